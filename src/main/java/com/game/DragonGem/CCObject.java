package com.game.DragonGem;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * A scene or node: takes input and one update a frame.
 */
public interface CCObject {
	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onKeyUp(int keyCode, KeyEvent event);

	/**
	 * Comes on the UI thread, not onUpdate's render thread.
	 */
	boolean onTouchEvent(MotionEvent event);

	void onUpdate(float fDeltaTime);
}
