/*
 * Shows the main menu. `Init` resets the state and fades in from black with the menu texture. Each
 * frame, `Main` reads buffered touch input, then steps a small state machine: state 32 moves
 * straight to 33, where the buttons are live, and state 34 carries out the chosen action. After
 * that it draws and polls the buttons, runs ads and media, and calls `Exit`. Once `g_NexMode` no
 * longer equals `g_CurMode`, `Exit` starts a fade-out only once and calls `setMode` after the
 * listener reports the screen dark. Touch events are handed to `CCTouch` under a lock on this
 * object, and `Main` reads them under the same lock.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.CCUtils;
import com.adControler.FyAdControler;
import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCAd;
import com.game.DragonGem.Function.CCBTN;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCMenu implements CCObject{

	/**
	 * True only in state 33; passed to each button so presses register only while the menu is
	 * idle.
	 */
	public boolean TouchFlag;
	/**
	 * Id of the action to carry out in state 34; the back key stores 16 here.
	 */
	public int m_BTNExec;

	public CCMenu(){}

	public void Init() {
		Initialize();
		ViewOpen();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
			m_BTNExec = 16;
			// The next `Scene3` call sees 16 and requests mode 12, which `CCMain.setMode` handles
			// by exiting the app.
			CCPUB.setGameState(34);
			return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            int nTouchX = (int) event.getX();
            int nTouchY = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchDown_W(nTouchX, nTouchY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            int nTouchX = (int) event.getX();
            int nTouchY = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchMove_W(nTouchX, nTouchY);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP){
            int nTouchX = (int) event.getX();
            int nTouchY = (int) event.getY();
            synchronized (this) {
                CCTouch.TouchUp_W(nTouchX, nTouchY);
            }
        }
		return false;
    }

	@Override
	public void onUpdate(float fDeltaTime) {
		Main();
	}

	private void Initialize() {
		TouchFlag = false;
		CCGlobal.g_RunTime = 0;
		// Adopting the next mode as current stops `Exit` from starting another switch.
		CCGlobal.g_CurMode = CCGlobal.g_NexMode;
		CCBTN.InitBTN();
		CCTouch.InitTouch();
		CCPUB.setGameState(32);
	}

	private void Main() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		switch (CCGlobal.g_CurState) {
		case 32:
			Scene1();
			break;
		case 33:
			Scene2();
			break;
		case 34:
			Scene3();
			break;
		default:
			break;
		}

		// Updates the pulsing scale that `BTNMain` reads through `CCPUB.getScale`.
		CCPUB.ScaleRun(0.1f, 0.0006f);
		CCPUB.RunTime();
		BTNMain();
		BTNSel();
		CCAd.Ad();
		CCMedia.MediaContrl();
		Exit();
	}

	private void Scene1() {
		CCPUB.setGameState(33);
	}

	private void Scene2() {
		
	}

	private void Scene3() {
		// Id 1 selects play mode 1 and opens the world screen (mode 13). Id 4 opens more games and
		// calls `Initialize`, which returns the menu to state 32. Id 5 opens help, passing the
		// menu's mode number 3. Id 16 exits. Other ids routed here by `BTNSel` (2, 3, 13, 14, 105)
		// change nothing in this method.
		switch (m_BTNExec) {
		case 1:
			CCGlobal.g_PlayMode = 1;
			CCPUB.setGameMode(13);
			break;


		case 4:
			CCUtils.moreGames();
			Initialize();
			break;

		case 5:
			CCHelp.setEnterMode(3, CCHelp.BTN_BACK);
			CCPUB.setGameMode(11);
			break;
	
		case 16:
			CCPUB.setGameMode(12);
			break;
			
		default:
			break;
		}
	}

	private void ViewDark() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.g_ViewExec = 2;
	}

	private void ViewOpen() {
		Gbd.canvas.loadText("menua.tex", 0, 0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack, 0, 0.3f);
		CCGlobal.g_ViewExec = 1;
	}

	private void Exit() {
		if (CCGlobal.g_CurMode == CCGlobal.g_NexMode) return;
		if (CCGlobal.g_ViewExec != 2) ViewDark();
		if (CCGlobal.g_IsViewDark) CCGameRenderer.cMain.setMode(CCGlobal.g_NexMode);
	}
	
	/*************************************************************************
	 BTN
	 *************************************************************************/
	private void BTNMain() {
		TouchFlag = (CCGlobal.g_CurState == 33);
		float scale = CCPUB.getScale();
		// The first argument is the id that `BTNSel` later reads from `m_ExecBTN`; ids 1, 4 and
		// 201 sit in a column at x 390, spaced 90 apart from y 300.
		CCBTN.BTNFun(1, 409, 412, 390, 300, 3, TouchFlag, scale, scale);

		CCBTN.BTNFun(4, 410, 412, 390, 390, 3, TouchFlag, scale, scale);

		CCBTN.BTNFun(201, 411, 412, 390, 480, 3, TouchFlag, scale, scale);

		// move the bottom row out of the way when a banner is shown
		int ExitY = FyAdControler.isBannerReceived() ? -48 : 680;
		CCBTN.BTNFun(5, 415, 418, 50, ExitY, 3, TouchFlag);
		// Sound and music share the bottom row's y value, so they move with the help button when a
		// banner is shown.
		CCPUB.SoundBTN(120, ExitY, 3, TouchFlag);
		CCPUB.MusicBTN(190, ExitY, 3, TouchFlag);

	}

	private void BTNSel() {
		CCBTN.BTNRun();
		// `BTNRun` leaves the pressed id in `m_ExecBTN`; ids 7 and 8 toggle sound and music at
		// once, while play-type ids go through state 34.
		switch (CCBTN.m_ExecBTN) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 13:
		case 14:
		case 105:
			m_BTNExec = CCBTN.m_ExecBTN;
			CCPUB.setGameState(34);
			break;

	
		case 8:
			CCPUB.setMusicStatus();
			break;
		case 7:
			CCPUB.setSoundStatus();
			break;

		case 201:
			CCPUB.Rate();
			break;
		default:
			break;
		}
		// Clearing the id to -1 makes each press act on one frame only.
		CCBTN.m_ExecBTN = -1;
	}

}
