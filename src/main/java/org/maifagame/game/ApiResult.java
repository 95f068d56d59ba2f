package org.maifagame.game;

/** The result codes that Lua reads, and the JSON texts that carry them back. */
public class ApiResult {

	public static final int successed = 1;

	public static final String json_successed = "{\"result\":" + successed + "}";
	public static final String json_failure = "{\"result\":0}";
	public static final String json_cancel = "{\"result\":2}";
}
