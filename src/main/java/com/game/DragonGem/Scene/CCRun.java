/*
 * Runs gameplay for the selected world and stage. `Init` prepares a fresh run and `Resume` returns
 * to one; either way the background is chosen from `WorldASCRTBL` and faded in. Each frame, `Main`
 * reads buffered touch input and steps a state machine on `g_CurState`. State 1 resets scores and
 * the maze and moves to 5. State 2 rebuilds the maze and moves to 6 or 5. State 6 runs the maze;
 * states 9, 10, 11 and 13 are pause, result, over and rating. It then runs the shared subsystems
 * and buttons, back-key and app-pause handling, and the same fade-then-`setMode` `Exit` used by
 * the menu.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Event.CCNodeObj;
import com.game.DragonGem.Function.CCAd;
import com.game.DragonGem.Function.CCBTN;
import com.game.DragonGem.Function.CCInfo;
import com.game.DragonGem.Function.CCMSG;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCOver;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Function.CCRate;
import com.game.DragonGem.Function.CCResult;
import com.game.DragonGem.Function.CCTouch;
import com.game.DragonGem.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;
import com.rabbit.gbd.utils.CCTimer;

public class CCRun implements CCObject{

	public CCMaze cMaze = new CCMaze();
	/**
	 * Rows are worlds 1 to 3 and columns are stage groups 0 to 3; in each row the last two columns
	 * name the same texture.
	 */
	public static final String[][] WorldASCRTBL = {{"scene1.tex",	"scene2.tex",	"scene3.tex",		"scene3.tex"		},
		{"scene4.tex",		"scene5.tex",	"scene6.tex",		"scene6.tex"	      },
		{"scene7.tex",		"scene8.tex",	"scene9.tex",		"scene9.tex"	     }};
	public CCRun(){}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
        	CCTouch.KeyBack(true);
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


	/**
	 * Returns false when it has sent the player to help instead, so `CCMain.setMode` does not make
	 * this scene current.
	 */
	public boolean Init() {
		CCGlobal.g_CurMode = CCGlobal.g_NexMode;
		CCGlobal.g_isonPause = false;
		CCGlobal.g_isonResume = false;
		CCPUB.setGameState(1);
		CCTouch.InitTouch();
		CCNodeObj.InitNode();
		CCMedia.PlayGameMusic(false);

		// the very first stage opens the help screen first
		if (CCGlobal.g_SelWorld == 1
				&& CCGlobal.g_GameStage == 0) {
			// After help, the `BTN_START` entry leads back into play; here 4 is this scene's mode
			// number.
			CCHelp.setEnterMode(4, CCHelp.BTN_START);
			CCGameRenderer.cMain.setMode(11);
			return false;
		} else {
			ViewOpen();
		}
		return true;
	}
	
	/**
	 * Leaves `g_CurState` and the node objects untouched, so play continues in the state it was in
	 * before help.
	 */
	public void Resume() {
		CCGlobal.g_CurMode = CCGlobal.g_NexMode;
		CCGlobal.g_isonPause = false;
		CCGlobal.g_isonResume = false;
		CCTouch.InitTouch();
		ViewOpen();
	}

	private void Main() {
		synchronized (this) {
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		switch (CCGlobal.g_CurState) {
		case 1:
			// Full restart: nodes, scores, maze and timer are all reset before waiting in state 5.
			CCNodeObj.InitNode();
			InitAgain();
			cMaze.Init();
			cMaze.InitAgain();
			CCProgressBar.InitTime();
			CCPUB.setGameState(5);
			break;
		case 2:
			// Moves to state 6 when `CCMaze.m_IsNoMoreMoved` is set, otherwise back to state 5;
			// nodes and maze are re-initialised either way.
			if(CCMaze.m_IsNoMoreMoved){
				CCPUB.setGameState(6);
			}else{
				CCPUB.setGameState(5);
			}
			CCNodeObj.InitNode();
			cMaze.InitAgain();
			break;
		case 5:
			CCProgressBar.setTimePause();
			break;
		case 6:
			cMaze.Main();
			break;
		case 13:
			CCRate.RateFun();
			break;
		case 11:
			CCOver.Main();
			break;
		case 10:
			CCResult.Main();
			break;	
		case 9:	// Pause
			// Pause holds the progress timer and zeroes the frame delta so time-based updates
			// stand still.
			CCProgressBar.setTimePause();
			CCTimer.setDeltaTime(0);
			CCPUB.setPauseSCR();
			break;
		}


		CCPUB.ScaleRun(0.2f, 0.001f);
		
		CCInfo.Main();
		CCProgressBar.Main();
		
		BTNMain();
		BTNSel();
		CCAd.Ad();
		CCMedia.MediaContrl();

		CCPUB.SceneDashCtrl();
		CCPUB.showPauseSCR();
		
		// Node objects and messages run after the buttons, so effects that the state handlers and
		// buttons queued this frame get processed.
		CCNodeObj.ExecNode();
		CCMSG.MsgLoop();

		KeyBackFun();
		SystemResponse();
		
		Test();
		Exit();
	}
	private void Test(){
	}
	/**
	 * Maps the back key to the id of that state's on-screen control: 100 pauses play, 101 resumes
	 * from pause, 6 leaves result or over for the level list, and 202 closes the rating prompt.
	 * States 2 and 5 ignore the key.
	 */
	private void KeyBackFun() {
		if(CCTouch.getKeyBack()){
			switch (CCGlobal.g_CurState) {

			case 13:
				CCBTN.ExecBTN(202);
				break;
			case 11:
				CCBTN.ExecBTN(6);
				break;
			case 10:
				CCBTN.ExecBTN(6);
				break;
			case 9:
				CCBTN.ExecBTN(101);
				break;
			case 2:
					break;
			case 5:
						break;
			case 6:
				CCBTN.ExecBTN(100);
				break;
			default:
				break;
			}
		}
	}
	private void InitAgain(){
		CCGlobal.g_RunTime = 0;
		CCGlobal.g_CurScore = 0;
		CCGlobal.g_GameScore = 0;
		// The best score is loaded for the current `g_GameStage`, so it follows stage changes made
		// before state 1.
		CCGlobal.g_BestScore = CCSave.getBestScores(CCGlobal.g_GameStage);
	}
	private void ViewDark() {
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack, 0, 0.3f);
		CCGlobal.g_ViewExec = 2;
	}
	
	private void SystemResponse() {
		// An app pause is honoured only during play (state 6); both flags are cleared every frame,
		// so a pause reported in any other state is dropped.
		if(CCGlobal.g_isonPause){
			if(CCGlobal.g_CurState == 6){
				CCPUB.setGameState(9);
			}
		}
		CCGlobal.g_isonPause = false;
		CCGlobal.g_isonResume = false;
	}
	
	private void ViewOpen() {
		// Each background covers 33 stages, cycling through four groups: stage 70 gives 70/33 = 2,
		// and 2 % 4 = 2. g_SelWorld must be 1 to 3 or the row lookup throws.
		int Group = CCGlobal.g_GameStage/33 %4;
		int World = CCGlobal.g_SelWorld - 1;
		Gbd.canvas.loadText(WorldASCRTBL[World][Group], 0, 0);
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
		// The pause button (id 100) is drawn in every state but responds only in state 6.
		if(CCGlobal.g_CurState == 6)CCBTN.BTNFun(100,419, 420, 440, 28, 3, true);
		else CCBTN.BTNFun(100,419, 420, 440, 28, 3, false);
		// The pause overlay offers resume 101, restart 102, level list 6, help 5, and the music
		// and sound toggles.
		if(CCGlobal.g_CurState == 9){
			Gbd.canvas.writeSprite(425, 240, 370, 6);
			CCBTN.BTNFun(101,421, 424, 240, 270, 6, true);
			CCBTN.BTNFun(102,  422, 424, 240, 350, 6, true);
			CCBTN.BTNFun(6, 	423, 424, 240, 430, 6, true);
			
			CCPUB.MusicBTN(325, 504, 6, true);
			CCPUB.SoundBTN(240, 504, 6, true);
			CCBTN.BTNFun(5, 415, 418, 155, 504, 6, true);
		}
	}

	private void BTNSel() {
		CCBTN.BTNRun();
		switch (CCBTN.m_ExecBTN) {
		case 100:
			if (CCGlobal.g_CurState == 6) CCPUB.setGameState(9);
			break;
		case 101:
			if (CCGlobal.g_CurState == 10) {
				CCPUB.setGameState(6);
			}
			CCPUB.setGameState(6);
			break;
		case 102:
			// Restart goes through state 1, which also resets the score and the timer.
			CCPUB.setGameState(1);
			break;
		case 6:
			CCPUB.setGameMode(10);
			break;
		case 201:
			// The rating choice is saved before the rating page opens, then play moves on to the
			// result state.
			CCSave.UpDataRateFlag(CCSave.RATE_RATE);
			CCSave.UpdataData();
			CCPUB.Rate();
			CCPUB.setGameState(10);
			break;
		case 202:
			CCPUB.setGameState(10);
			break;
		case 7:
			CCPUB.setSoundStatus();
			break;
		case 8:
			CCPUB.setMusicStatus();
			break;
		case 107:
			// Next stage without the end-of-world check that id 105 applies.
			CCGlobal.g_GameStage++;
			CCPUB.setGameState(1);
			break;
		case 5:
			CCHelp.setEnterMode(4, CCHelp.BTN_BACK);
			CCPUB.setGameMode(11);
			break;
		case 203:
			CCSave.UpDataRateFlag(CCSave.RATE_NOSHOW);
			CCSave.UpdataData();
			CCPUB.setGameState(10);
			break;
		case 105:
				// The pre-increment checks the new stage: if the world maximum is 100 and stage 98
				// is finished, 99 == 100 - 1 opens the world screen (mode 13); otherwise state 1
				// loads the next stage.
				if (++CCGlobal.g_GameStage == (CCSave.getWorldLevelMax(CCGlobal.g_SelWorld) - 1)) {
					CCPUB.setGameMode(13);
				 } else {
					 CCPUB.setGameState(1);
				 }
			break;
		case 17:
				cMaze.ExecHint();
			break;
		case 106:
			CCMaze.m_IsExecedHelp = true;
			break;
		default:
			break;
		}
		// Clearing the id to -1 keeps a press from acting again on later frames.
		CCBTN.m_ExecBTN = -1;
	}
}
