/*
 * Decides once per session whether to open a rating prompt, and draws it. Init records the start
 * time. chkRateCondition, polled by callers, switches the game state to 13 once enough play time
 * has passed. RateFun draws the box and its three buttons.
 */
package com.game.DragonGem.Function;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCRate {

    public static final int RATEBOX_X = 240;
    public static final int RATEBOX_Y = 380;

    public static void Init() {
	m_StartTime = System.currentTimeMillis();
	m_isRate = false;
    }

    public static boolean chkRateCondition() {

	// m_isRate makes the prompt fire only once until Init runs again.
	if (m_isRate) {
	    return false;
	}
	if (CCSave.g_RateFlag == CCSave.RATE_RATE) {
	    return false;
	}
	if (CCSave.g_RateFlag == CCSave.RATE_NOSHOW) {
	    return false;
	}
	long nowTime = System.currentTimeMillis();
	// Whole minutes since Init. The prompt appears once, after 30 minutes, and only when
	// g_RateFlag is neither RATE_RATE nor RATE_NOSHOW.
	int Minute = (int) ((nowTime - m_StartTime) / CCProgressBar.MM);
	if (Minute >= 30) {
	    m_isRate = true;
	    CCPUB.setGameState(13);
	    return true;
	}

	return false;

    }

    public static void RateFun() {
	// Sets the pause-screen flag while the box is shown; the buttons use ids 201 to 203.
	CCGlobal.g_IsPauseScr = true;
	Gbd.canvas.writeSprite(576, RATEBOX_X, RATEBOX_Y, 6);
	CCBTN.BTNFun(201, 577, 580, 130, 480, 6, true);
	CCBTN.BTNFun(202, 578, 580, 240, 480, 6, true);
	CCBTN.BTNFun(203, 579, 580, 350, 480, 6, true);
    }

    public static boolean m_isRate;
    public static long m_StartTime;
}
