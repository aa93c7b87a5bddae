/*
 * Double-buffers touch and back-key input. The _W methods record events as they arrive. ReadTouch,
 * called once per frame, copies them into the _R arrays and clears the write side, and every
 * getter reads only the _R copy, so a frame sees one steady snapshot. Because TOUCHBUF_MAX is 1,
 * each buffer holds only the latest down, move or up event, and every slot index is 0.
 */
package com.game.DragonGem.Function;

public class CCTouch {
	
	public static final int TOUCHBUF_MAX   = 1;
	
	/**
	 * Clears only the write side. isTouch_W is not reset, so a held finger stays reported until
	 * TouchUp_W.
	 */
	public static void InitTouch() {
		for(int i = 0; i < TOUCHBUF_MAX; i++) {
			CCTouch.TouchDown_W[i] = false;
			CCTouch.TouchDown_WX[i] = 0;
			CCTouch.TouchDown_WY[i] = 0;
			CCTouch.TouchMove_W[i] = false;
			CCTouch.TouchMove_WX[i] = 0;
			CCTouch.TouchMove_WY[i] = 0;
			CCTouch.TouchUp_W[i] = false;
			CCTouch.TouchUp_WX[i] = 0;
			CCTouch.TouchUp_WY[i] = 0;
		}
		CCTouch.TouchDownCount_W = 0;
		CCTouch.TouchMoveCount_W = 0;
		CCTouch.TouchUpCount_W = 0;
		// As a result, a back press shows up in just one snapshot per KeyBack(true).
		CCTouch.isKeyBack_W = false;
	}
	
	public static void ReadTouch() {
		CCTouch.TouchDownCount_R = CCTouch.TouchDownCount_W;
		CCTouch.TouchMoveCount_R = CCTouch.TouchMoveCount_W;
		CCTouch.TouchUpCount_R   = CCTouch.TouchUpCount_W;
		
		CCTouch.isKeyBack_R = CCTouch.isKeyBack_W;
		CCTouch.isTouch_R = CCTouch.isTouch_W;
		// Counts wrap to 0 after every event because TOUCHBUF_MAX is 1, so count + 1 copies
		// exactly the one slot.
		System.arraycopy(CCTouch.TouchDown_W, 0, CCTouch.TouchDown_R, 0, CCTouch.TouchDownCount_W + 1);
		System.arraycopy(CCTouch.TouchDown_WX, 0, CCTouch.TouchDown_RX, 0, CCTouch.TouchDownCount_W + 1);
		System.arraycopy(CCTouch.TouchDown_WY, 0, CCTouch.TouchDown_RY, 0, CCTouch.TouchDownCount_W + 1);
		
		System.arraycopy(CCTouch.TouchMove_W, 0, CCTouch.TouchMove_R, 0, CCTouch.TouchMoveCount_W + 1);
		System.arraycopy(CCTouch.TouchMove_WX, 0, CCTouch.TouchMove_RX, 0, CCTouch.TouchMoveCount_W + 1);
		System.arraycopy(CCTouch.TouchMove_WY, 0, CCTouch.TouchMove_RY, 0, CCTouch.TouchMoveCount_W + 1);
		
		System.arraycopy(CCTouch.TouchUp_W, 0, CCTouch.TouchUp_R, 0, CCTouch.TouchUpCount_W + 1);
 		System.arraycopy(CCTouch.TouchUp_WX, 0, CCTouch.TouchUp_RX, 0, CCTouch.TouchUpCount_W + 1);
		System.arraycopy(CCTouch.TouchUp_WY, 0, CCTouch.TouchUp_RY, 0, CCTouch.TouchUpCount_W + 1);
		// Clearing after the copy means each event is seen by exactly one snapshot.
		InitTouch();
	}
	
	public static void TouchDown_W(int x, int y) {
		CCTouch.isTouch_W = true;
		CCTouch.TouchDown_W[CCTouch.TouchDownCount_W] = true;
		CCTouch.TouchDown_WX[CCTouch.TouchDownCount_W] = x;
		CCTouch.TouchDown_WY[CCTouch.TouchDownCount_W] = y;
		// With TOUCHBUF_MAX at 1 the increment always wraps back to 0, so a second event before
		// ReadTouch overwrites the first.
		if(++CCTouch.TouchDownCount_W >= TOUCHBUF_MAX) {
			CCTouch.TouchDownCount_W = 0;
		}
	}
	
	public static void TouchMove_W(int x, int y) {
		CCTouch.isTouch_W = true;
		CCTouch.TouchMove_W[CCTouch.TouchMoveCount_W] = true;
		CCTouch.TouchMove_WX[CCTouch.TouchMoveCount_W] = x;
		CCTouch.TouchMove_WY[CCTouch.TouchMoveCount_W] = y;
		if(++CCTouch.TouchMoveCount_W >= TOUCHBUF_MAX) {
			CCTouch.TouchMoveCount_W = 0;
		}
	}
	
	public static void TouchUp_W(int x, int y) {
		// Clears the held state that down and move events set.
		CCTouch.isTouch_W = false;
		CCTouch.TouchUp_W[CCTouch.TouchUpCount_W] = true;
		CCTouch.TouchUp_WX[CCTouch.TouchUpCount_W] = x;
		CCTouch.TouchUp_WY[CCTouch.TouchUpCount_W] = y;
		if(++CCTouch.TouchUpCount_W >= TOUCHBUF_MAX) {
			CCTouch.TouchUpCount_W = 0;
		}
	}
	
	public static void KeyBack(boolean flag) {
		CCTouch.isKeyBack_W = flag;
	}
	
	public static boolean getisTouch() {
		return CCTouch.isTouch_R;
	}
	
	public static boolean chkTouchDown() {
		// Reads the slot at the snapshot count, which is always 0, so this says whether a down
		// happened before the last ReadTouch.
		return CCTouch.TouchDown_R[CCTouch.TouchDownCount_R];
	}
	
	public static int getTouchDownCount() {
		return CCTouch.TouchDownCount_R;
	}
	
	public static int getTouchDown_X() {
		return CCTouch.TouchDown_RX[CCTouch.TouchDownCount_R];
	}
	
	public static int getTouchDown_Y() {
		return CCTouch.TouchDown_RY[CCTouch.TouchDownCount_R];
	}
	
	public static boolean chkTouchMove() {
		return CCTouch.TouchMove_R[CCTouch.TouchMoveCount_R];
	}
	
	/**
	 * idx must be below TOUCHBUF_MAX, which allows only 0; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean chkTouchMove(int idx) {
		return CCTouch.TouchMove_R[idx];
	}
	
	public static int getTouchMoveCount() {
		return CCTouch.TouchMoveCount_R;
	}
	
	public static int getTouchMove_X() {
		return CCTouch.TouchMove_RX[CCTouch.TouchMoveCount_R];
	}
	
	public static int getTouchMove_X(int idx) {
		return CCTouch.TouchMove_RX[idx];
	}
	
	public static int getTouchMove_Y() {
		return CCTouch.TouchMove_RY[CCTouch.TouchMoveCount_R];
	}
	
	public static int getTouchMove_Y(int idx) {
		return CCTouch.TouchMove_RY[idx];
	}
	
	public static boolean chkTouchUp() {
		return CCTouch.TouchUp_R[CCTouch.TouchUpCount_R];
	}
	
	public static int getTouchUpCount() {
		return CCTouch.TouchUpCount_R;
	}
	
	public static int getTouchUp_X() {
		return CCTouch.TouchUp_RX[CCTouch.TouchUpCount_R];
	}
	
	public static int getTouchUp_Y() {
		return CCTouch.TouchUp_RY[CCTouch.TouchUpCount_R];
	}
	
	
	public static boolean getKeyBack() {
		return CCTouch.isKeyBack_R;
	}
	
	
	/**
	 * Next write slot for each event kind; always 0 because of the wrap.
	 */
	public static int TouchDownCount_W = 0;
	public static int TouchMoveCount_W = 0;
	public static int TouchUpCount_W = 0;
	/**
	 * Copies of the write counts taken by ReadTouch; the getters use them as the slot index.
	 */
	public static int TouchDownCount_R = 0;
	public static int TouchMoveCount_R = 0;
	public static int TouchUpCount_R = 0;
	
	public static boolean isKeyBack_R = false;
	public static boolean isKeyBack_W = false;
	public static boolean isTouch_R = false;
	public static boolean isTouch_W = false;
	
	/** TouchBufer **/
	public static boolean[] TouchDown_W = new boolean[TOUCHBUF_MAX];
	public static int[] TouchDown_WX = new int[TOUCHBUF_MAX];
	public static int[] TouchDown_WY = new int[TOUCHBUF_MAX];
	public static boolean[] TouchMove_W = new boolean[TOUCHBUF_MAX];
	public static int[] TouchMove_WX = new int[TOUCHBUF_MAX];
	public static int[] TouchMove_WY = new int[TOUCHBUF_MAX];
	public static boolean[] TouchUp_W = new boolean[TOUCHBUF_MAX];
	public static int[] TouchUp_WX = new int[TOUCHBUF_MAX];
	public static int[] TouchUp_WY = new int[TOUCHBUF_MAX];
	
	/**
	 * Snapshot arrays read by the getters; only ReadTouch rewrites them.
	 */
	public static boolean[] TouchDown_R = new boolean[TOUCHBUF_MAX];
	public static int[] TouchDown_RX = new int[TOUCHBUF_MAX];
	public static int[] TouchDown_RY = new int[TOUCHBUF_MAX];
	public static boolean[] TouchMove_R = new boolean[TOUCHBUF_MAX];
	public static int[] TouchMove_RX = new int[TOUCHBUF_MAX];
	public static int[] TouchMove_RY = new int[TOUCHBUF_MAX];
	public static boolean[] TouchUp_R = new boolean[TOUCHBUF_MAX];
	public static int[] TouchUp_RX = new int[TOUCHBUF_MAX];
	public static int[] TouchUp_RY = new int[TOUCHBUF_MAX];
}
