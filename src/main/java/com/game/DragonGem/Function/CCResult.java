/*
 * Runs the stage result screen. Stage_Init scores the stage once: the fraction of time left
 * becomes a bonus, which with the game score sets a 1-3 rating that is saved, and an interstitial
 * ad may be shown. Stage_Main then runs a state machine each frame, going INFO, COUNT, RATE, MENU.
 * Each SetState zeroes RunTime, so every state times itself from zero, and the Show methods draw
 * more of the screen as the state number grows.
 */
package com.game.DragonGem.Function;

import com.adControler.FyAdControler;
import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCResult {
	
	public static void Init() {
		Stage_Init();
	}
	
	public static void Main() {
		Stage_Main();
	}
	
	public static void Stage_Init() {
		RateNum = 0;
		CCResult.SetState(CCResult.RESULT_INFO);
		BestScore = CCGlobal.g_BestScore;
		float timeLastTime = CCProgressBar.getTimeLastPercent();
		// The bonus is up to 50000 points; a fraction of 0.4 gives 20000.
		TimeBouns = (int)(timeLastTime * TIMESUM);
		
		CCInfo.CountScoreB();
		YourScore = CCGlobal.g_GameScore;
		TotalScore = 0;
		// Example: a 20000 bonus plus a 30000 score is 50000, which is at least 35000 but below
		// 55000, so Rating is 2. Anything below 35000 gives 1.
		LastScore = TimeBouns + YourScore;
		Rating = 3;
		if(LastScore < RATETBL[2]) {
			Rating = 2;
		}
		if(LastScore < RATETBL[1]) {
			Rating = 1;
		}
		
		if(Rating > 3) Rating = 3;
		if(Rating < 1) Rating = 1;
		CCSave.UpDataStageInfo(CCGlobal.g_GameStage, LastScore, Rating);
		CCSave.UpdataData();
		
		m_AdDly = 0;
		m_AdShow = false;
		// With a max of 2, ads alternate. When the count is 0 the ad shows now and the count
		// becomes 1. When it is 1, AdShowCtrl shows the ad on the menu after a delay, the count
		// reaches 2, and it is reset on the next result screen.
		CCGlobal.g_AdsInterfaceMax = 2;
		if(CCGlobal.g_AdsInterfaceCount >= CCGlobal.g_AdsInterfaceMax) {
			CCGlobal.g_AdsInterfaceCount = 0;
		}
		if(CCGlobal.g_AdsInterfaceCount + 1 != CCGlobal.g_AdsInterfaceMax) {
			FyAdControler.showInterstitialAd();
			CCGlobal.g_AdsInterfaceCount++;
			m_AdShow = true;
		}
		
	}
	
	public static void Stage_Main() {
		CCPUB.setPauseSCR();
		Gbd.canvas.writeSprite(486, 240, 350, 6);
		
		switch(ResultState) {
		case RESULT_INFO:	MoveCtrl_Stage();break;
		case RESULT_COUNT:	CountCtrl_Stage();break;
		case RESULT_RATE:	Rate_Stage();break;
		case RESULT_MENU:	MenuCtrl_Stage();
							AdShowCtrl();
							break;
		}
		
		ShowTital_Stage();
		ShowScore_Stage();
		ShowStar_Stage();
		ShowMenu_Stage();
	}
	
	public static void Rate_Stage() {
		// A star is released each time RunTime passes 32, and RunTime is reset after each one so
		// the stars are evenly spaced. Message 40 gets the star's screen position.
		if(RateNum < Rating) {
			RunTime+=CCPUB.getDeltaTime_H(1);
			if(RunTime > 32) {
				RunTime = 0;
				CCGameRenderer.cMSG.SendMessage(40, 
						58, 
						0, 0, 
						240 + RateStarPos_X[RateNum], RateStarPos_Y);
				RateNum++;
			}
		} else {
			// After the last star, waits until RunTime reaches 64 before opening the menu.
			if(RunTime < 64) {
				RunTime+=CCPUB.getDeltaTime_H(1);
			} else {
				SetState(RESULT_MENU);
			}
		}
	}
	
	public static void CountCtrl_Stage() {
		// RunTime is not reset when this wait ends, so the later check against 48 adds only about
		// 16 more ticks after counting finishes.
		if(RunTime < 32) {
			RunTime+=CCPUB.getDeltaTime_H(1);
		} else {
	    	int add = CCPUB.getCountSpeed(0, TimeBouns);
	    	// Each step moves at most what is left, so both sources reach exactly zero and
	    	// TotalScore ends at their starting sum.
	    	if(add > TimeBouns) {add = TimeBouns;}
			TotalScore += add;
			TimeBouns -= add;
			add = CCPUB.getCountSpeed(0, YourScore);
			if(add > YourScore) {add = YourScore;}
			TotalScore += add;
			YourScore -= add;
			// A touch finishes the count at once.
			if(CCTouch.chkTouchDown()) {
				TotalScore += TimeBouns;
				TimeBouns = 0;
				TotalScore += YourScore;
				YourScore = 0;
			}
			if(TimeBouns != 0 || YourScore != 0) {
				CountTime+=CCPUB.getDeltaTime_H(1);
				if(CountTime > 3) {
					CountTime = 0;
					CCMedia.PlaySound(CCMedia.SFX_COUNT);
				}
			}
			if(TimeBouns == 0 && YourScore == 0) {
				if(RunTime < 48) {
					RunTime+=CCPUB.getDeltaTime_H(1);
				} else {
					SetState(RESULT_RATE);
				}
			}
		}
	}
	
	public static final int INFO_DLY = 6;
	public static void MoveCtrl_Stage() {
		RunTime+=CCPUB.getDeltaTime_H(1);
		// 24 ticks, matching the last row that ShowScore_Stage reveals.
		if(RunTime > INFO_DLY * 4) {
			CCResult.SetState(CCResult.RESULT_COUNT);
		}
	}
	
	public static void MenuCtrl_Stage() {}
	
	public static void ShowScore_Stage() {
		// During INFO the rows appear one by one at RunTime 6, 12, 18 and 24; in later states
		// every row shows.
		if(ResultState == RESULT_INFO && RunTime < INFO_DLY) {
			return;
		}
		Gbd.canvas.writeSprite(491, 180, 260, 6);
		CCPUB.ShowNum(BestScore, 270, 260, 12, 1, 1, CCTBL.BestScoreTBL, 6);
		if(ResultState == RESULT_INFO && RunTime < INFO_DLY * 2) {
			return;
		}
		Gbd.canvas.writeSprite(492, 180, 305, 6);
		CCPUB.ShowNum(TimeBouns, 270, 305, 13, 1, 1, CCTBL.TimeNumTBL, 6);
		if(ResultState == RESULT_INFO && RunTime < INFO_DLY * 3) {
			return;
		}
		Gbd.canvas.writeSprite(493, 180, 340, 6);
		CCPUB.ShowNum(YourScore, 270, 340, 13, 1, 1, CCTBL.TimeNumTBL, 6);
		if(ResultState == RESULT_INFO && RunTime < INFO_DLY * 4) {
			return;
		}
		Gbd.canvas.writeSprite(494, 180, 375, 6);
		CCPUB.ShowNum(TotalScore, 270, 375, 18, 1, 1, CCTBL.YourNumTBL, 6);
	}
	
	public static void ShowStar_Stage() {
		// Relies on the state order INFO 1, COUNT 2, RATE 3, MENU 4. The three star slots are
		// drawn from RATE onward.
		if(ResultState < RESULT_RATE) {
			return;
		}
		Gbd.canvas.writeSprite(490, RateStarPos_X[0] + 240, RateStarPos_Y, 6);
		Gbd.canvas.writeSprite(490, RateStarPos_X[1] + 240, RateStarPos_Y, 6);
		Gbd.canvas.writeSprite(490, RateStarPos_X[2] + 240, RateStarPos_Y, 6);
	}
	
	public static void ShowMenu_Stage() {
		if(ResultState < RESULT_MENU) {
			return;
		}
		CCBTN.BTNFun(105, 495, 496, 240, 510, 6, true, CCPUB.getScale(), CCPUB.getScale());
		CCBTN.BTNFun(102, 498, 499, 140, 560, 6, true, CCPUB.getScale(), CCPUB.getScale());
		CCBTN.BTNFun(6, 497, 499, 340, 560, 6, true, CCPUB.getScale(), CCPUB.getScale());
	}
	
	public static void ShowTital_Stage() {
		Gbd.canvas.writeSprite(487, 240, 200, 6);
	}
	
	public static void AdShowCtrl() {
		if(CCGlobal.g_AdsInterfaceCount + 1 != CCGlobal.g_AdsInterfaceMax) {
			return;
		}
		if(!m_AdShow) {
			m_AdDly += CCPUB.getDeltaTime_H(1);
			// The delayed ad waits until m_AdDly reaches 32 on the menu, and m_AdShow stops it
			// from showing twice.
			if(m_AdDly >= 32) {
				FyAdControler.showInterstitialAd();
				CCGlobal.g_AdsInterfaceCount++;
				m_AdShow = true;
			}
		}
	}
	
	/**
	 * Resetting RunTime here lets each state's thresholds start from zero.
	 */
	public static void SetState(int state) {
		CCResult.RunTime = 0;
		CCResult.ResultState = state;
	}
	
	public static final int RESULT_RATE = 3;
	public static final int RESULT_MENU = 4;
	public static final int RESULT_INFO = 1;
	public static final int RESULT_COUNT = 2;
	public static final int[] RATETBL = {0, 35000, 55000};
	public static final int RateStarPos_X[] = {-100, 0, 100};
	public static final int RateStarPos_Y = 430;
	public static final int TIMESUM = 50 * CCProgressBar.SS;
	public static int Rating;
	public static int ResultState;
	public static int RunTime;
	public static int LastScore;
	public static int TimeBouns;
	public static int BestScore;
	public static int YourScore;
	public static int TotalScore;

	public static int CountTime;
	public static int RateNum;
	
	public static int m_AdDly;
	public static boolean m_AdShow;
}
