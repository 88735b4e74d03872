package org.cocos2dx.lib;

/** Stand-in for the cocos2d-x engine helper: end() only marks the engine as ended. */
public class Cocos2dxHelper {
	public static boolean ended;

	public static void end() {
		ended = true;
	}
}
