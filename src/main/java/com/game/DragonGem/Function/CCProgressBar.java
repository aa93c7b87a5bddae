/*
 * Runs a stage countdown against the wall clock and draws it as a shrinking bar. InitTime picks
 * the stage total and starts the clock. Each frame, unless g_CurState is 10, Main applies pending
 * bonus time, works out the time and fraction left in TimeRun, sets blink flags, draws the bar,
 * and marks the maze over once the bar is empty. Pauses and bonus time push m_StartTime forward
 * instead of stopping a clock. The flags m_IsPause, m_IsTimeWarning and m_IsTimePrise are cleared
 * at the end of Main, so callers must set them again each frame.
 */
package com.game.DragonGem.Function;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Game.CCMaze;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCSprite;

public class CCProgressBar {

	public static final int STAGE_X = 76;
	public static final int STAGE_Y = 680;
	
	/**
	 * Millisecond units. STAGE_SPEED is half a second and is passed to CCPUB.getDeltaTime_H when
	 * bonus time is drained.
	 */
	public static final int HH = 3600000;
	public static final int MM = 60000;
	public static final int SS = 1000;
	public static final int STAGE_SPEED = SS / 2;
	public static final int STAGE_A_SUN = 330 * SS;
	public static final int STAGE_B_SUN = 300 * SS;
	public static final int STAGE_C_SUN = 288 * SS;
	public static final int STAGE_D_SUN = 240 * SS;
	public static final int STAGE_A_SETOFF = 300;
	public static final int STAGE_B_SETOFF = 300;
	public static final int STAGE_C_SETOFF = 300;
	public static final int STAGE_D_SETOFF = 300;
	
	public static void Main() {
		if(CCGlobal.g_CurState == 10) {
			return;
		}
		TimePrice();
		TimeRun();
		TimeWaring();
		TimeShow();
		TimeOver();
		// These are cleared after TimeShow has read them, so a pause or blink lasts only for the
		// frame that asked for it. setTimePause must be called on every frame that should stay
		// frozen.
		m_IsPause = false;
		m_IsTimeWarning = false;
		m_IsTimePrise = false;
	}
	
	/**
	 * Maps the fraction of time left to 1-3: 0.25 gives 1, 0.45 gives 2, and 0.6 or more gives 3.
	 */
	public static int GetTimeRating() {
		if(m_Percent < 0.3f) {
			return 1;
		} else if(m_Percent < 0.6f) {
			return 2;
		} else {
			return 3;
		}
	}
	
	public static void TimeOver() {
		if(CCGlobal.g_CurState == 6) {
			if(CCMaze.m_IsOver == false && 
			   CCMaze.m_IsPass == false) {
				if(!m_IsPause) {
					// An exact compare works because TimeRun clamps m_Percent to 0f once time runs
					// out. Pending bonus time delays the end until TimePrice has drained it.
					if(m_Percent == 0f && m_TimePrise == 0) {
						CCMaze.setIsOver(true);
					}
				}
			}
		}
	}
	
	//-----------------------------------------------------------------------------------------
	//Prize Proc
	public static void PriceTimeSubmit() {
		if(CCMaze.m_IsOver) {
			return;
		}
		// The bonus is one thirty-sixth of the stage total, using integer division: 327000 / 12 =
		// 27250, then / 3 = 9083 ms.
		m_TimePrise += (m_TimeSum / 12) / 3;
	}
	
	public static void TimePrice() {
		if(CCGlobal.g_CurState != 6) {
			return;
		}
		if(m_TimePrise != 0) {
			// The start moves forward by the same amount the bonus shrinks, so the time is added
			// back to the countdown bit by bit, not all at once.
			m_TimePrise -= CCPUB.getDeltaTime_H(STAGE_SPEED);
			m_StartTime += CCPUB.getDeltaTime_H(STAGE_SPEED);
			if(m_TimePrise < 0) {
				m_TimePrise = 0;
			}
			// The flag is raised only when g_RunTime mod 8 is 5, 6 or 7, which makes the bonus bar
			// blink.
			if(CCGlobal.g_RunTime % 8 > 4) {
				m_IsTimePrise = true;
			}
		}
	}
	
	//-----------------------------------------------------------------------------------------
	//Pause Proc
	public static void onSysResume() {
		// On return, the whole gap since m_PreTime is treated as paused time and added to
		// m_StartTime, so time spent away is not charged against the countdown.
		m_IsPause = true;
		getCurSysTime();
		TimePause();
		m_IsPause = false;
	}
	
	public static void setTimePause() {
		m_IsPause = true;
	}
	
	public static void TimePause() {
		if(!m_IsPause) {
			// Not paused: the elapsed slice counts as played time in m_RunTime.
			m_RunTime += m_CurSysTime - m_PreTime;
			m_PreTime  = m_CurSysTime;
		} else {
			// Paused: the slice is added to the start instead, so m_UsedTime in TimeRun does not
			// grow during the pause.
			m_StartTime += m_CurSysTime - m_PreTime;
			m_PreTime = m_CurSysTime;
		}
	}
	
	/**
	 * True when no bonus is pending and there are either 26 to 29 whole seconds left or fewer than
	 * 10.
	 */
	public static boolean IsTimeWaring() {
		if(m_TimePrise == 0) {
			int uiSec = (int) (m_LastTime / SS);
			if((uiSec < 30 && 
			    uiSec > 25) ||
			    uiSec < 10) {
				return true;				
			}
		}
		return false;
	}
	
	public static final int TIME_SPD = 5;
	public static void InitTime() {
		m_TimeWarning = 0;

		m_RunTime = 0;
		switch(CCGlobal.g_SelWorld) {
			// The stage total shrinks by 300 ms per stage index. Example: world 1, stage 10 gives
			// 330000 - 3000 = 327000 ms. If g_SelWorld is not 1-4, the previous m_TimeSum is kept.
			case 1 : m_TimeSum = STAGE_A_SUN - STAGE_A_SETOFF * CCGlobal.g_GameStage;break;
			case 2 : m_TimeSum = STAGE_B_SUN - STAGE_B_SETOFF * CCGlobal.g_GameStage;break;
			case 3 : m_TimeSum = STAGE_C_SUN - STAGE_C_SETOFF * CCGlobal.g_GameStage;break;
			case 4 : m_TimeSum = STAGE_D_SUN - STAGE_D_SETOFF * CCGlobal.g_GameStage;break;
		}
		// setTimeMax resets the start to now, so the full m_TimeSum is available. It must come
		// after m_TimeSum is set.
		setTimeMax();
	}
	
	public static void TimeRun() {
		getCurSysTime();
		TimePause();
		// TimePause must run first so any paused slice is already folded into m_StartTime.
		m_UsedTime = m_CurSysTime - m_StartTime;
		m_LastTime = m_TimeSum - m_UsedTime;
		// Example: a 300000 ms total with 120000 ms used leaves 180000 ms, a fraction of 0.6.
		m_Percent = (float)m_LastTime / (float)m_TimeSum;
		if(m_Percent < 0f) {
			m_Percent = 0f;
			// Pins the start so exactly m_TimeSum has been used, which keeps later frames at zero.
			// It also discards any pending bonus time.
			setTimeMin();
		}
		if(m_Percent > 1f) {
			m_Percent = 1f;
			setTimeMax();
		}
	}
	
	public static void setTimeMin() {
		m_TimePrise = 0;
		m_StartTime = System.currentTimeMillis() - m_TimeSum;
		m_PreTime = System.currentTimeMillis();
	}
	
	public static void setTimeMax() {
		m_TimePrise = 0;
		m_StartTime = System.currentTimeMillis();
		m_PreTime = System.currentTimeMillis();
	}
	
	public static void TimeShow() {
		Gbd.canvas.writeSprite(118, STAGE_X, STAGE_Y, 5);
		int mspid = 119;
		if(m_IsTimePrise) {
			 mspid = 120;
		}
		CCSprite sp = Gbd.canvas.getSprite(mspid);
		float sw = sp.getWidth();
		// The bar is clipped from the right. With a 200-pixel sprite and 0.25 left, disx is 150
		// and 50 pixels are drawn.
		float disx = sw * (1.0f - m_Percent);
		Gbd.canvas.writeSprite(mspid, STAGE_X, STAGE_Y, 5, 
				sp.getOriginX(), sp.getOriginY(),
				sp.getSrcX(), sp.getSrcY(),
				(int)(sp.getWidth() - disx), (int)sp.getHeight(),
				1.0f, 1.0f,
				1.0f, 1.0f, 1.0f, 1.0f,
				0, false, false);
		if(m_IsTimeWarning) {
			Gbd.canvas.writeSprite(121, STAGE_X, STAGE_Y, 5);
		}
	}
	
	public static void TimeWaring() {
		if(CCGlobal.g_CurState != 6) {
			return;
		}
		if(IsTimeWaring()) {
			// The flag is raised when g_RunTime mod 16 is 9 to 15, which makes the warning overlay
			// blink.
			if(CCGlobal.g_RunTime % 16 > 8) {
				m_IsTimeWarning = true;
			}
			TimeWaring_Sound();
		}
	}
	
	public static void TimeWaring_Sound() {
		int uiSec = (int) (m_LastTime / SS);
		// Only the 26-29 second window plays a sound; the final ten seconds show just the blinking
		// overlay.
		if(uiSec < 10) {
			return;			
		}
		m_TimeWarning += CCPUB.getDeltaTime_H(1);
		// The counter adds CCPUB.getDeltaTime_H(1) each call, plays the sound once it passes 24,
		// then starts over.
		if(m_TimeWarning > 24) {
			m_TimeWarning = 0;
			CCMedia.PlaySound(CCMedia.SFX_TIMEWARNING);
		}
	}
	
	public static void getCurSysTime() {
		m_CurSysTime = System.currentTimeMillis();
	}
	
	public static long getRunTime() {
		return m_RunTime;
	}
	
	public static float getTimeLastPercent() {
		return m_Percent;
	}
	
	/**
	 * Wall-clock time of the last TimePause sample; each call measures the slice since this value.
	 */
	public static long m_PreTime   		= 0;
	
	public static long m_RunTime   		= 0;							//time accumulated while not paused
	public static long m_LastTime  		= 0;							//leftover time
	public static long m_UsedTime  		= 0;							//used time

	public static long m_CurSysTime		= 0;							//system-time
	/**
	 * Bonus milliseconds still to be fed into the countdown by TimePrice.
	 */
	public static long m_TimePrise  		= 0;
	/**
	 * Wall-clock start of the countdown; pauses and bonus time move it forward.
	 */
	public static long m_StartTime 		= 0;
	public static long m_TimeWarning		= 0;
	public static long m_TimeSum			= 0;
	public static float m_Percent			= 0f;
	public static boolean m_IsPause  		= false;
	public static boolean m_IsTimeWarning  = false;
	public static boolean m_IsTimePrise 	= false;
}
