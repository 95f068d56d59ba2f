// Stand-in for the Cocos2d-x engine's Lua bridge, which only a game on a device has: it prints each
// call as one line and keeps the calls for the tests.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

	/** Each call as "handle<TAB>value", oldest first. */
	public static final List<String> calls = new ArrayList<String>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		String call = luaFunctionId + "\t" + value;
		System.out.println("lua " + call);
		calls.add(call);
		return 0;
	}
}
