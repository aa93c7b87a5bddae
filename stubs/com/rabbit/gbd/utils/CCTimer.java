// Stand-in for the engine's frame timer: the view sets each frame's delta; the game may override it for the frame.
package com.rabbit.gbd.utils;

public class CCTimer {
	private static float sDeltaTime = 1f / 60f;

	public static float getDeltaTime() {
		return sDeltaTime;
	}

	public static void setDeltaTime(float deltaTime) {
		sDeltaTime = deltaTime;
	}
}
