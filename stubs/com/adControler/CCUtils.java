// Stand-in for the ad library's "more games" page: nothing is opened; the call is counted.
package com.adControler;

public class CCUtils {
	public static int moreGamesCalls;

	public static void moreGames() {
		moreGamesCalls++;
	}
}
