package com.game.DragonGem.Event;

import android.view.MotionEvent;

/**
 * The per-frame work a node hands on to the jewel or effect that owns it.
 */
public interface CCNodeFun {
	void onUpdate(float deltatime);

	/**
	 * Unlike CCObject, returns nothing: a node cannot mark a touch as taken.
	 */
	void onTouchEvent(MotionEvent event);
}
