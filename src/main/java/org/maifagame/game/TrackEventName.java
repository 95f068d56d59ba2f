package org.maifagame.game;

/** The event ids that Lua sends as "_id" with the player's data. */
public class TrackEventName {

	public static final String SUBMITEID_CREATEROLE = "create_role";
	public static final String SUBMITEID_LEVELUP = "level_up";
	public static final String SUBMITEID_ENTERSERVER = "enter_server";
}
