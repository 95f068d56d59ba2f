package com.brasafen.plugin.guopan;

import android.app.Activity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Start: does the Lua host's part under Robolectric, as the game's activity and Lua bridge do.
 * mvn -B -q test -Dtest=LuaHostExample -Dcalls=FILE, where FILE has one Lua call a line: the
 * method name and its arguments, separated by tabs. Lua's answers are the lines "lua HANDLE TEXT".
 */
@RunWith(RobolectricTestRunner.class)
public class LuaHostExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GUOPANHelper.init(activity, activity);
		ShadowLog.stream = System.out;
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			String[] call = line.split("\t");
			System.out.println("> " + line);
			Method target = null;
			for (Method method : GUOPANHelper.class.getMethods()) {
				if (method.getName().equals(call[0]) && method.getParameterCount() == call.length - 1) {
					target = method;
				}
			}
			if (target == null) {
				System.out.println("no such call");
				continue;
			}
			Class<?>[] types = target.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < args.length; i++) {
				args[i] = types[i] == int.class ? (Object) Integer.valueOf(call[i + 1]) : call[i + 1];
			}
			target.invoke(null, args);
		}
	}
}
