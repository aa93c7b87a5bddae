// Stand-in for the 2D engine's entry point (the real engine cannot be had): the shared app, canvas and audio.
package com.rabbit.gbd;

import com.rabbit.gbd.audio.CCAudio;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class Gbd {
	public static CCApp app;
	public static CCCanvas canvas;
	public static CCAudio audio;
}
