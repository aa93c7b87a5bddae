/*
 * Runs the game's scene switching: it builds one instance of each scene, and `setMode` picks one
 * by its mode number, calls its setup method and makes it the current object. Key, touch and
 * per-frame update calls are forwarded to that current scene only. The canvas fade listener writes
 * the global open and dark flags, and the scenes' `Exit` methods wait on the dark flag before
 * calling `setMode` with the next mode.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Event.CCNodeObj;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCRate;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.OnActionCompleted;
import com.rabbit.gbd.utils.CCTimer;

public class CCMain implements CCObject{

	public CCInterfaceListerner cListerner;
	public CCLogo cLogo;
	public CCHelp cHelp;
	public CCMenu cMenu;
	public CCLevel cLevel;
	public CCRun cRun_Stage;
	public CCWorld cWorld;
	
	/**
	 * Scene that receives input and updates; while it is null, events are ignored and the key
	 * handlers return false.
	 */
	public CCObject mCurRunObj = null;

	/**
	 * Fade-in sets the open flag; fade-out sets the dark flag that the scenes' `Exit` checks
	 * before switching mode.
	 */
	private class CCInterfaceListerner implements OnActionCompleted{

		@Override
		public void fadeInCompleted() {
			CCGlobal.g_IsViewOpen = true;
			CCGlobal.g_IsViewDark = false;
		}

		@Override
		public void fadeOutCompleted() {
			CCGlobal.g_IsViewDark = true;
			CCGlobal.g_IsViewOpen = false;
			// Texts at indices 0 and 1 are closed while the screen is fully black, so the next
			// scene can load its own.
			Gbd.canvas.closeText(0);
			Gbd.canvas.closeText(1);
		}
	}

	/**
	 * Loads sprite.act and initialises entries 0 through 47 inclusive (48 entries) between the
	 * begin and end calls.
	 */
	public static void LoadAct(){
		Gbd.canvas.loadACTBegin("image/sprite.act");
		for (int index = 0; index <= 47; index++)
			Gbd.canvas.initACT(index);
		Gbd.canvas.loadACTEnd();
	}

	public CCMain() {
		cListerner = new CCInterfaceListerner();
		CCNodeObj.MakeNodeObj();

		cLogo = new CCLogo();
		cHelp = new CCHelp();
		cMenu = new CCMenu();
		cLevel = new CCLevel();
		cRun_Stage = new CCRun();
		cWorld = new CCWorld();
	}

	public void init() {
		CCSave.LoadData();
		CCMedia.InitSound();
		CCMedia.setMediaState();
		// The listener is registered before `setMode(2)`, so any fade the first scene starts can
		// report back.
		Gbd.canvas.setCompletionListener(cListerner);
		setMode(2);
		FyAdControler.showBannerBottom();
		CCRate.Init();
		CCGlobal.g_IsHelp = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mCurRunObj != null){
			return mCurRunObj.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mCurRunObj != null){
			return mCurRunObj.onKeyUp(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCurRunObj != null){
			// The scene's result is discarded; this method always returns false.
			mCurRunObj.onTouchEvent(event);
		}
		return false;
	}

	public final void onDrawFrame() {
		// Takes its delta time from `CCTimer` itself, unlike `onUpdate`, which is handed one.
		float dt = CCTimer.getDeltaTime();
		if (mCurRunObj != null){
			mCurRunObj.onUpdate(dt);
		}
	}

	@Override
	public void onUpdate(float fDeltaTime) {
		if (mCurRunObj != null){
			mCurRunObj.onUpdate(fDeltaTime);
		}
	}

	public final void setMode(int Mode) {
		CCGlobal.g_GameMode = Mode;
		// Mode 4 switches only when `CCRun.Init` returns true; on false, `Init` has already called
		// `setMode(11)`, so help stays current. Mode 5 resumes the run scene without a fresh
		// `Init`, mode 12 exits the app, and other values only change `g_GameMode`.
		switch (Mode) {
		case 2:
			cLogo.Init();
			setObject(cLogo);
			break;
		case 11:
			cHelp.Init();
			setObject(cHelp);
			break;
		case 3:
			cMenu.Init();
			setObject(cMenu);
			break;
		case 10:
			cLevel.Init();
			setObject(cLevel);
			break;
		case 4:
			if (cRun_Stage.Init())
			setObject(cRun_Stage);
			break;
		case 5:
			cRun_Stage.Resume();
			setObject(cRun_Stage);
			break;
		case 13:
			cWorld.Init();
			setObject(cWorld);
			break;
		case 12:
			Gbd.app.onExit();
			break;
		}
	}

	public final void setObject(CCObject cNewObj) {
		mCurRunObj = cNewObj;
	}

}
