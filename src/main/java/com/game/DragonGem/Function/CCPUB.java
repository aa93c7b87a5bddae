/*
 * Shared static helpers that every scene calls. They set the play state and next mode, and take
 * the frame time once a frame, which scales speeds. They also test touches against sprite hit
 * boxes, track vertical drags and draw digit sprites. The rest covers the pause overlay, screen
 * shake, the sound and music toggles and the store link. RunTime must run each frame before the
 * other timed helpers, because they read the m_FrameTime it stores.
 */
package com.game.DragonGem.Function;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.utils.CCTimer;

import java.util.Random;

/**
 * Helpers shared by every scene: states and modes, frame time, touches, numbers, buttons.
 */
public class CCPUB {
	/**
	 * DASH_TIME is counted in frames of shake, DASH_SIZE is the largest shake offset in units, and
	 * MOVE_CLICK is how far a press may travel and still count as a click.
	 */
	public static final int DASH_TIME = 20, DASH_SIZE = 4, MOVE_CLICK = 8;
	public static final int PAUSE_SCR = 484;

	private static final Random m_Random = new Random();
	/**
	 * Starts at one 60th of a second, so the scaling helpers give their plain values before the
	 * first RunTime.
	 */
	public static float m_FrameTime = 1 / 60F, m_ScaleCount, m_Scale = 1;
	public static int m_DashTime;
	public static int m_TouchY, m_TouchDownY, m_MoveArea;
	public static boolean m_IsMoved;

	//====狀態====
	public static void setGameState(int state) {
		CCGlobal.g_CurState = state;
		// Only states 5, 10 and 11 have side effects; any other state is just recorded.
		switch (state) {
		case 5:
			//關卡標題
			CCGameRenderer.cMSG.SendMessage(40, 63, 0);
			break;
		case 10:
			CCResult.Init();
			break;
		case 11:
			CCOver.Init();
			break;
		}
	}

	public static void setGameMode(int mode) {
		CCGlobal.g_NexMode = mode;
	}

	//====時間====
	/** One tick a frame; it also takes the frame's time before a pause can zero the timer's. */
	public static void RunTime() {
		CCGlobal.g_RunTime++;
		m_FrameTime = CCTimer.getDeltaTime();
	}

	/** v per 1/60 s, scaled to this frame's time. */
	public static float getDeltaTime_H(float v) {
		// For example, v = 2 on a frame of 1/30 s gives 2 * (1/30) * 60 = 4, twice the per-frame
		// step at 60 fps.
		return v * m_FrameTime * 60;
	}

	public static int getDeltaTime_H(int v) {
		return Math.round(getDeltaTime_H((float) v));
	}

	/** The step from cur toward target, never past it. */
	public static double getOffset(double cur, double target, double step) {
		// Example: cur 0, target 5, step 2 gives 2; cur 4, target 5, step 2 gives 1, landing
		// exactly on target.
		double d = target - cur;
		if (Math.abs(d) <= step) {
			return d;
		}
		return d > 0 ? step : -step;
	}

	public static int Random(int n) {
		// Guards nextInt, which throws on a bound of zero or less.
		if (n <= 0) {
			return 0;
		}
		return m_Random.nextInt(n);
	}

	public static double AngleToRadian(double angle) {
		return angle * Math.PI / 180;
	}

	//====按鈕縮放====
	public static void ScaleRun(float size, float speed) {
		size /= 2.0F;
		m_ScaleCount += getDeltaTime_H(speed);
		// A triangle wave: with size 0.1 the half is 0.05, and the scale swings between 1 (count
		// at a multiple of 0.1) and 0.95 (count halfway between).
		m_Scale = Math.abs(m_ScaleCount % (size * 2) - size) - size + 1;
	}

	public static float getScale() {
		return m_Scale;
	}

	//====觸碰====
	public static boolean CHKTouchDown(int sprite, int x, int y) {
		return CCTouch.chkTouchDown() && IsInside(sprite, x, y, CCTouch.getTouchDown_X(), CCTouch.getTouchDown_Y());
	}

	public static boolean CHKTouchUp(int sprite, int x, int y) {
		return CCTouch.chkTouchUp() && IsInside(sprite, x, y, CCTouch.getTouchUp_X(), CCTouch.getTouchUp_Y());
	}

	private static boolean IsInside(int sprite, int x, int y, int tx, int ty) {
		// The hit box edges from the canvas are offsets from the sprite's drawn position x, y, and
		// the edges count as inside.
		return tx >= x + Gbd.canvas.getXHitL(sprite) && tx <= x + Gbd.canvas.getXHitR(sprite)
				&& ty >= y + Gbd.canvas.getYHitU(sprite) && ty <= y + Gbd.canvas.getYHitD(sprite);
	}

	public static void InitTouchMove() {
		m_MoveArea = 0;
		m_IsMoved = false;
	}

	/** Follows the finger: getMoveArea is how far it went up this frame. */
	public static void CHKTouchMove_Y() {
		// Cleared first so a frame with no move reports zero travel.
		m_MoveArea = 0;
		if (CCTouch.chkTouchDown()) {
			m_TouchY = m_TouchDownY = CCTouch.getTouchDown_Y();
			m_IsMoved = false;
		}
		if (CCTouch.chkTouchMove()) {
			int y = CCTouch.getTouchMove_Y();
			// Positive when the finger moves up the screen, since y falls.
			m_MoveArea = m_TouchY - y;
			m_TouchY = y;
			// Measured from the press point, not the last frame, so a slow drag still stops
			// counting as a click once it has gone more than 8 units.
			if (Math.abs(y - m_TouchDownY) > MOVE_CLICK) {
				m_IsMoved = true;
			}
		}
	}

	public static int getMoveArea() {
		return m_MoveArea;
	}

	/** A press that was not dragged. */
	public static boolean IsClick() {
		return !m_IsMoved;
	}

	//====數字====
	public static void ShowNum(int num, int x, int y, int gap, int digits, int align, int[] table, int depth) {
		ShowNumScale(num, x, y, gap, digits, align, table, depth, 1, 1, -1);
	}

	/** align 1: x is the left edge; 5: x is the centre. sign -1: no sign drawn. */
	public static void ShowNumScale(int num, float x, float y, int gap, int digits, int align, int[] table, int depth,
			float alpha, float scale, int sign) {
		// Negatives are drawn as 0, and zeros are padded on the left: 7 with digits 3 becomes
		// "007".
		String text = Integer.toString(Math.max(0, num));
		while (text.length() < digits) {
			text = "0" + text;
		}
		float left = x;
		if (align == 5) {
			// Centres the run of digits: three digits with gap 18 start 18 units left of x.
			left = x - (text.length() - 1) * gap / 2.0F;
		}
		for (int i = 0; i < text.length(); i++) {
			// Each character's digit picks its sprite from table, so the table must hold ten ids
			// for 0 to 9.
			Gbd.canvas.writeSprite(table[text.charAt(i) - '0'], left + i * gap, y, depth, 1, 1, 1, alpha, scale, scale,
					0, false, false);
		}
	}

	/** The step of a count-up from value toward target. */
	public static int getCountSpeed(int target, int value) {
		int d = value - target;
		int step = d / 10;
		// A tenth of the gap, but at least 1 so the count always ends: value 105, target 100 gives
		// 1, and value 250, target 100 gives 15; the sign follows value - target.
		if (step == 0 && d != 0) {
			step = d > 0 ? 1 : -1;
		}
		return step;
	}

	//====暫停畫面====
	public static void setPauseSCR() {
		CCGlobal.g_IsPauseScr = true;
	}

	public static void showPauseSCR() {
		if (CCGlobal.g_IsPauseScr) {
			Gbd.canvas.writeSprite(PAUSE_SCR, 0, 0, 5);
		}
		// Reset after every call, so the overlay is drawn on one frame for each setPauseSCR.
		CCGlobal.g_IsPauseScr = false;
	}

	//====畫面震動====
	public static void setSceneDash() {
		m_DashTime = DASH_TIME;
	}

	public static void SceneDashCtrl() {
		CCGlobal.g_SceneDash_X = 0;
		CCGlobal.g_SceneDash_Y = 0;
		// Offsets are zeroed before this check, so the scene sits still once the timer runs out or
		// shaking is turned off in the settings.
		if (m_DashTime <= 0 || !CCSave.g_ShakeStatus) {
			return;
		}
		m_DashTime--;
		// Random(9) - 4 gives an offset from -4 to 4.
		CCGlobal.g_SceneDash_X = Random(DASH_SIZE * 2 + 1) - DASH_SIZE;
		CCGlobal.g_SceneDash_Y = Random(DASH_SIZE * 2 + 1) - DASH_SIZE;
	}

	//====聲音、音樂====
	public static void SoundBTN(int x, int y, int layer, boolean touchable) {
		// Button id 7 shows the on or off picture by the saved setting; 418 is the same for both
		// states.
		CCBTN.BTNFun(7, CCSave.g_SoundStatus ? 413 : 414, 418, x, y, layer, touchable);
	}

	public static void MusicBTN(int x, int y, int layer, boolean touchable) {
		CCBTN.BTNFun(8, CCSave.g_MusicStatus ? 416 : 417, 418, x, y, layer, touchable);
	}

	public static void setSoundStatus() {
		CCSave.g_SoundStatus = !CCSave.g_SoundStatus;
		// The flag is flipped first so the media state and the save both see the new value.
		CCMedia.setMediaState();
		CCSave.UpdataData();
	}

	public static void setMusicStatus() {
		CCSave.g_MusicStatus = !CCSave.g_MusicStatus;
		CCMedia.setMediaState();
		CCSave.UpdataData();
	}

	//====評分====
	public static void Rate() {
		Activity activity = (Activity) Gbd.app;
		try {
			// Goes through the store's market scheme for this package; with no app to open it the
			// press does nothing.
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException e) {
		}
	}
}
