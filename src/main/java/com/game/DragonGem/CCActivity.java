/*
 * Hosts the game as an Android Activity. On creation it registers itself as the engine's app,
 * builds a surface view driven by a new CCGameRenderer and shows it. Touches and keys go to the
 * scene in CCGameRenderer.cMain once that exists. Pause and resume set shared flags in CCGlobal
 * and are passed on to the view.
 */
package com.game.DragonGem;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCProgressBar;
import com.rabbit.gbd.CCApp;
import com.rabbit.gbd.CCSurfaceView;
import com.rabbit.gbd.Gbd;

/**
 * The game's start: shows the engine view and hands it touches and keys.
 */
public class CCActivity extends Activity implements CCApp {
	private CCSurfaceView m_View;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// CCPUB.Rate casts Gbd.app back to an Activity to start the store page, so this must be
		// the activity.
		Gbd.app = this;
		m_View = new CCSurfaceView(this, new CCGameRenderer());
		setContentView(m_View);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// cMain is only made in the renderer's onSurfaceCreated, so touches arriving before the
		// first surface are refused.
		if (CCGameRenderer.cMain == null) {
			return false;
		}
		// The view converts the event to game units first, so scenes compare touches against the
		// 480 x 800 layout.
		CCGameRenderer.cMain.onTouchEvent(m_View.toGameUnits(event));
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (CCGameRenderer.cMain != null && CCGameRenderer.cMain.onKeyDown(keyCode, event)) {
			return true;
		}
		// Keys the scene does not take, and every key before the scene exists, fall back to the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (CCGameRenderer.cMain != null && CCGameRenderer.cMain.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CCGlobal.g_isonPause = true;
		m_View.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CCGlobal.g_isonResume = true;
		CCProgressBar.onSysResume();
		m_View.onResume();
	}

	@Override
	public void onExit() {
		finish();
	}
}
