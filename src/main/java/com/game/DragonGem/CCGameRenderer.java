package com.game.DragonGem;

import android.opengl.GLSurfaceView;

import com.game.DragonGem.Scene.CCMain;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Frame renderer: builds the game when the surface is made and runs one frame per draw.
 */
public class CCGameRenderer implements GLSurfaceView.Renderer {
	/**
	 * Stays null until the surface is created; CCActivity checks for that before passing input.
	 */
	public static CCMain cMain;
	public static C_MSG cMSG;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Each call replaces both, so a recreated surface starts the game over. cMSG comes first
		// because CCPUB.setGameState posts to it.
		cMSG = new C_MSG();
		cMain = new CCMain();
		cMain.init();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		cMain.onDrawFrame();
	}
}
