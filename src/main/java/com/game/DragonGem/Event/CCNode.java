/*
 * Moves, animates and draws one pooled sprite node from per-ctrl tables: mNodeDataList gives
 * speeds, accelerations and frame timing, and mFrameList gives a sprite id per frame. activation
 * places the node and flags a pending load of ctrl 0, and switchCtrl queues later changes the same
 * way. Each onUpdate applies a pending change in switchStatus, integrates position, steps the
 * frame timer, runs the optional pFun and draws unless pFun hid the node. Keep bits in mStatus
 * tell these steps which values to leave alone.
 */
package com.game.DragonGem.Event;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.CCObject;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

public class CCNode implements CCObject {
	public int mNodeType;
	public int mStatus;

	public int mSpriteId;
	public int mCtrl;
	public int mNextCtrl;
	public int mFrameRateMax;
	public int mFrameMax;

	public int mCurFrame;
	/**
	 * Frame timer in units of deltatime times 65536; Animation steps one frame each time it
	 * reaches mFrameRateMax.
	 */
	public int mCurFrameRate;

	public int mOriginX;
	public int mOriginY;
	public float mXVal;
	public float mYVal;
	public float mZVal;
	public float mXInc;
	public float mYInc;
	public float mZInc;
	public float mXAdc;
	public float mYAdc;
	public float mZAdc;

	public float mSetOffX;
	public float mSetOffY;

	public int mXHitL; // 点击范围
	public int mXHitR;
	public int mYHitU;
	public int mYHitD;
	public int mZHitF;
	public int mZHitB;
	public int mDepth; // 渲染层级
	public float mScaleX; // x轴缩放
	public float mScaleY; // y轴缩放
	public float mRotation; // 角度旋转
	public float mRed;
	public float mGreen; // rgba，rgb颜色和alpha透明度
	public float mBlue;
	public float mAlpha;

	public boolean mIsAssignOrigin;
	public boolean mFlipX; // 是否反转
	public boolean mFlipY;
	public boolean mIsVisible;
	public boolean mIsFrameEnd;

	static final public int KeepFrame = 0x4000; // sprite编号 0 不改变
	static final public int KeepInc = 0x2000; // 速度 0 不改变
	static final public int KeepAdc = 0x1000; // 加速度 0 不改变
	static final public int KeepHit = 0x0800; // 点击范围 0 不改变
	static final public int SwitchCtrl = 0x8000; // 是否需要行为转移

	/**
	 * Indexed as mFrameList[mCtrl][mCurFrame]. Each row must hold at least mFrameMax entries for
	 * that ctrl, or Animation indexes past its end.
	 */
	public int[][] mFrameList = null;
	/**
	 * Indexed by ctrl; switchStatus reads eight entries per row: X/Y/Z speed, X/Y/Z acceleration,
	 * frame period, frame count.
	 */
	public int[][] mNodeDataList = null;

	public CCNodeFun pFun = null;

	// 初始化节点
	public CCNode() {
		init();
	}

	// 读取精灵的动画的组数列表
	final public void setFrameList(int[][] framelist) {
		mFrameList = framelist;
	}

	// 设置节点数据
	final public void setNodeDataList(int[][] nodedataList) {
		mNodeDataList = nodedataList;
	}

	final public void setNodeFun(CCNodeFun pfun) {
		pFun = pfun;
	}

	// 清除节点
	final public void cleanNode() {
		mIsVisible = false;
		pFun = null;
	}

	// 节点激活
	@SuppressWarnings("static-access")
	final public boolean activation(float x, float y, float z) {
		if (mIsVisible) {
			return false;
		}

		// A visible node is refused above. init resets the motion, frame, hit and colour fields
		// but keeps both tables and pFun; mNextCtrl is then 0, so the first onUpdate loads row 0.
		init();

		mIsVisible = true;
		mStatus = SwitchCtrl;
		mXVal = x;
		mYVal = y;
		mZVal = z;

		return true;
	}

	// 更新动画画面
	final public void Animation(float deltatime) {
		// mIsFrameEnd holds only from the call where the frame wraps until the next call, which
		// clears it even while KeepFrame is set.
		mIsFrameEnd = false;
		if ((mStatus & KeepFrame) == 0) {
			// The int sum is truncated each call: with mFrameRateMax 6553 and deltatime 0.05 the
			// timer goes 3276, 6552, 9828, so the third call advances and 3275 carries over. With
			// mFrameMax 1 every step wraps and ends the animation.
			mCurFrameRate += deltatime * 0x10000;
			if (mCurFrameRate >= mFrameRateMax) // 换画面
			{
				mCurFrameRate -= mFrameRateMax;

				mCurFrame++;
				if (mCurFrame >= mFrameMax) {
					mCurFrame = 0;
					mIsFrameEnd = true;
				}

				mSpriteId = mFrameList[mCtrl][mCurFrame];

				getHitRange();
			}
		}
	}

	// 检测行为是否已经完成
	final public boolean animationComplete() {
		if (mIsFrameEnd) {
			return true;
		}
		return false;
	}

	// 节点更新位置
	final public void updatePosition(float deltatime) {
		if ((mStatus & KeepInc) == 0) {
			mXInc += mXAdc * deltatime;
			mYInc += mYAdc * deltatime;
			mZInc += mZAdc * deltatime;
		}

		mXVal += mXInc * deltatime;
		mYVal += mYInc * deltatime;
		mZVal += mZInc * deltatime;
	}

	// 转变节点行为
	@SuppressWarnings("static-access")
	final public void switchCtrl(int newCtrl, int resetFlag) {
		// The mask has every bit set except the five flags, so afterwards the set flags are
		// exactly SwitchCtrl and the Keep bits in resetFlag; pass 0 to reload speed, acceleration,
		// frame and hit data. Nothing changes until the next switchStatus.
		mStatus =
				resetFlag | SwitchCtrl | (~SwitchCtrl & ~KeepInc & ~KeepAdc & ~KeepFrame & ~KeepHit);
		mNextCtrl = newCtrl;
	}

	// 转变节点状态
	@SuppressWarnings("static-access")
	final public void switchStatus() {
		if ((mStatus & SwitchCtrl) != 0) {
			mCtrl = mNextCtrl;

			int c = mCtrl;

			if ((mStatus & KeepInc) == 0) {
				mXInc = mNodeDataList[c][0];
				mYInc = mNodeDataList[c][1];
				mZInc = mNodeDataList[c][2];
			}
			if ((mStatus & KeepAdc) == 0) {
				mXAdc = mNodeDataList[c][3];
				mYAdc = mNodeDataList[c][4];
				mZAdc = mNodeDataList[c][5];
			}

			mFrameRateMax = mNodeDataList[c][6];
			mFrameMax = mNodeDataList[c][7];

			if ((mStatus & KeepFrame) == 0) {
				mCurFrame = 0;
				// Starting the timer at the full period makes the next Animation step at once, to
				// frame 1.
				mCurFrameRate = mFrameRateMax;
			}

			if ((mStatus & KeepHit) == 0) {
				// Shows the new ctrl's current frame now instead of waiting for Animation.
				mSpriteId = mFrameList[mCtrl][mCurFrame];
				getHitRange();
			}

			// Clears all five flags, so everything updates normally until the next switchCtrl.
			mStatus = (~SwitchCtrl & ~KeepInc & ~KeepAdc & ~KeepFrame & ~KeepHit);
		}
	}

	//初始化节点默认值
	final public void init() {
		mIsVisible = false;

		mNodeType = 0;
		mStatus = 0;

		mSpriteId = 0;
		mCtrl = 0;
		mNextCtrl = 0;
		mFrameMax = 0;

		mCurFrame = 0;
		mCurFrameRate = 0;

		mIsAssignOrigin = false;
		mOriginX = 0;
		mOriginY = 0;

		mXVal = 0.0f;
		mYVal = 0.0f;
		mZVal = 0.0f;
		mXInc = 0.0f;
		mYInc = 0.0f;
		mZInc = 0.0f;
		mXAdc = 0.0f;
		mYAdc = 0.0f;
		mZAdc = 0.0f;

		mSetOffX = 0.0f;
		mSetOffY = 0.0f;

		mXHitL = 0;
		mXHitR = 0;
		mYHitU = 0;
		mYHitD = 0;
		mZHitF = 0;
		mZHitB = 0;
		mDepth = 0;
		mScaleX = 1.0f;
		mScaleY = 1.0f;
		mFlipX = false;
		mFlipY = false;
		mRotation = 0.0f;

		mRed = 1.0f;
		mGreen = 1.0f;
		mBlue = 1.0f;
		mAlpha = 1.0f;

		mIsFrameEnd = false;
	}

	final public void setVisible(boolean v) {
		mIsVisible = v;
	}

	@SuppressWarnings("static-access")
	final public void getHitRange() {
		CCCanvas canvas = Gbd.canvas;

		// Flipping swaps the sprite's left and right, or up and down, hit extents; the Z extents
		// are never mirrored.
		if ((mStatus & KeepHit) != KeepHit) {
			if (!mFlipX) {
				mXHitL = canvas.getXHitL(mSpriteId);
			} else {
				mXHitL = canvas.getXHitR(mSpriteId);
			}
			if (!mFlipX) {
				mXHitR = canvas.getXHitR(mSpriteId);
			} else {
				mXHitR = canvas.getXHitL(mSpriteId);
			}

			if (!mFlipY) {
				mYHitU = canvas.getYHitU(mSpriteId);
			} else {
				mYHitU = canvas.getYHitD(mSpriteId);
			}
			if (!mFlipY) {
				mYHitD = canvas.getYHitD(mSpriteId);
			} else {
				mYHitD = canvas.getYHitU(mSpriteId);
			}

			mZHitF = canvas.getZHitF(mSpriteId);
			mZHitB = canvas.getZHitB(mSpriteId);
		}
	}

	// 把节点显示在屏幕上
	final public void draw() {
		// The scene offset moves only the drawn image; mXVal and mYVal stay unchanged.
		if (!mIsAssignOrigin) {
			Gbd.canvas.writeSprite(mSpriteId, mXVal + mSetOffX, mYVal + mSetOffY, mDepth,
					mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY, mRotation, mFlipX, mFlipY);
		} else {
			Gbd.canvas.writeSprite(mSpriteId, mXVal + mSetOffX, mYVal + mSetOffY, mDepth,
					mOriginX, mOriginY, mRed, mGreen, mBlue, mAlpha, mScaleX, mScaleY,
					mRotation, mFlipX, mFlipY);
		}
	}

	@Override
	public void onUpdate(float deltatime) {
		if (!mIsVisible) {
			return;
		}

		//检测节点行为是否需要再更换
		switchStatus();
		// The pending change is applied first, so the new row's speeds already move the node in
		// this update.
		updatePosition(deltatime);

		Animation(deltatime);
		//如果拥有 设置的方法 则跳转到该类处理
		if (pFun != null) {
			pFun.onUpdate(deltatime);
		}

		// pFun may release the node through cleanNode; this check keeps a released node from being
		// drawn.
		if (!mIsVisible) {
			return;
		}
		//绘制节点
		draw();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The callback's result is ignored; this method always returns false.
		if (pFun != null) {
			pFun.onTouchEvent(event);
		}

		if ((event.getAction() == MotionEvent.ACTION_DOWN)) {

		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg) {
		return false;
	}
}
