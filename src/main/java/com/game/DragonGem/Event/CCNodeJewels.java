/*
 * Gives each pooled jewel its per-frame behaviour as the pFun of a CCNode. CreatNodeJewels claims
 * the first free entry of mNodeJewels, pairs it with the node at that index plus
 * CCNodeObj.NODE_JEWELS_BEG, activates the node and installs the tables for the jewel type.
 * NodeUpData pushes position, scale and ctrl into the node, while NodeRun, called from the node's
 * update before it draws, follows the scene offset, ends clear and throw ctrls and draws extra
 * magic and star sprites.
 */
package com.game.DragonGem.Event;

import android.view.MotionEvent;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCPUB;
import com.rabbit.gbd.Gbd;

//宝石的实体类
public class CCNodeJewels implements CCNodeFun {
	public int mType;
	public float m_Angle;
	public float m_Scale;

	public CCNode mNode;
	public CCNode[] mNodeList;
	public CCNodeJewels[] mNodeJewels;
	public boolean mIsVisible;
	/**
	 * Set once the clear animation ends; CreatNodeJewels clears it on reuse.
	 */
	public boolean mCleared;

	public static final int C_FALL = 0; // 下落
	public static final int C_WAIT = 1; // 等待
	public static final int C_SWAP = 2; // 交换
	public static final int C_CLEAR = 3; // 清除
	public static final int C_THROW = 4; // 抛出

	public static final int T_JEWELA = 1;
	public static final int T_JEWELB = 2;
	public static final int T_JEWELC = 3;
	public static final int T_JEWELD = 4;
	public static final int T_JEWELE = 5;
	public static final int T_JEWELF = 6;
	public static final int T_MAGIC = 7;
	public static final int T_STAR = 8;

	/**
	 * Rows are indexed by the C_ ctrl numbers. Only the clear row animates: 13 frames, each
	 * lasting 2184 timer units.
	 */
	static final public int NodeJewelFun[][] = {
			// mXInc,mYInc,mZInc,mXAdc,mYAdc,
			// mZAdc,mFrameRateMax,mFrameMax
			{
			 0,
			 0,
			 0,
			 0,
			 0,
			 0,
			 6553,
			 1 },
			{
			 0,
			 0,
			 0,
			 0,
			 0,
			 0,
			 6553,
			 1 },
			{
			 0,
			 0,
			 0,
			 0,
			 0,
			 0,
			 6553,
			 1 },
			{
			 0,
			 0,
			 0,
			 0,
			 0,
			 0,
			 2184,
			 13 },
			{
			 0,
			 0,
			 0,
			 0,
			 0,
			 0,
			 6553,
			 1 } };

	static final public int NodeJewelA00[] = { 21 };
	/**
	 * Holds 14 ids, but the clear row's count of 13 shows only the first 13, here 27 to 39.
	 */
	static final public int NodeJewelAClr[] = { 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40 };
	static final public int NodeJewelA[][] = { NodeJewelA00, NodeJewelA00, NodeJewelA00,
			NodeJewelAClr, NodeJewelA00 };

	static final public int NodeJewelB00[] = { 22 };
	static final public int NodeJewelBClr[] = { 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54 };
	static final public int NodeJewelB[][] = { NodeJewelB00, NodeJewelB00, NodeJewelB00,
			NodeJewelBClr, NodeJewelB00 };

	static final public int NodeJewelC00[] = { 23 };
	static final public int NodeJewelCClr[] = { 55, 56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68 };
	static final public int NodeJewelC[][] = { NodeJewelC00, NodeJewelC00, NodeJewelC00,
			NodeJewelCClr, NodeJewelC00 };

	static final public int NodeJewelD00[] = { 24 };
	static final public int NodeJewelDClr[] = { 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82 };
	static final public int NodeJewelD[][] = { NodeJewelD00, NodeJewelD00, NodeJewelD00,
			NodeJewelDClr, NodeJewelD00 };

	static final public int NodeJewelE00[] = { 25 };
	static final public int NodeJewelEClr[] = { 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96 };
	static final public int NodeJewelE[][] = { NodeJewelE00, NodeJewelE00, NodeJewelE00,
			NodeJewelEClr, NodeJewelE00 };

	static final public int NodeJewelF00[] = { 26 };
	static final public int NodeJewelFClr[] = { 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110 };
	static final public int NodeJewelF[][] = { NodeJewelF00, NodeJewelF00, NodeJewelF00,
			NodeJewelFClr, NodeJewelF00 };

	static final public int NodeMagic00[] = { 270, 271, 272, 273, 274, 275, 276, 277, 278, 279,
			280, 281, 282, 283 };
	/**
	 * Magic jewels animate 14 frames while falling, waiting or swapping, hold frame 0 when thrown,
	 * and borrow jewel E's clear frames.
	 */
	static final public int NodeMagic[][] = { NodeMagic00, NodeMagic00, NodeMagic00,
			NodeJewelEClr, NodeMagic00 };
	static final public int NodeMagicFun[][] = { {
																								0,
																								0,
																								0,
																								0,
																								0,
																								0,
																								3276,
																								14 },
			{ 0, 0, 0, 0, 0, 0, 3276, 14 },
			{ 0, 0, 0, 0, 0, 0, 3276, 14 },
			{ 0, 0, 0, 0, 0, 0, 2184, 13 },
			{ 0, 0, 0, 0, 0, 0, 6553, 1 } };

	static final public int NodeStar00[] = { 407, 407, 407, 407, 407, 407, 407, 407, 407, 407, 407,
			407, 407, 407, 407, 407, 407, 407, 407, 407, 407 };
	/**
	 * Every row but clear has a count of 1, so the star sprite itself stays still and its motion
	 * comes from StarExe; clear borrows jewel C's frames.
	 */
	static final public int NodeStar[][] = { NodeStar00, NodeStar00, NodeStar00, NodeJewelCClr,
			NodeStar00 };
	static final public int NodeStarFun[][] = {
			{ 0, 0, 0, 0, 0, 0, 3276, 1 },
			{ 0, 0, 0, 0, 0, 0, 3276, 1 },
			{ 0, 0, 0, 0, 0, 0, 3276, 1 },
			{ 0, 0, 0, 0, 0, 0, 2184, 13 },
			{ 0, 0, 0, 0, 0, 0, 1092, 1 } };
	
	public CCNodeJewels(CCNode[] pNodeList, CCNodeJewels[] pNodeJewels, CCNode pNode) {
		m_Angle = 0;
		// CreatNodeJewels never resets m_Angle or m_Scale, so a reused entry keeps its star
		// rotation and pulse phase.
		m_Scale = 0;
		//存放所有节点
		mNodeList = pNodeList;
		//存放所有宝石
		mNodeJewels = pNodeJewels;
		//设置为不显示
		mIsVisible = false;
		mCleared = false;
		mNode = pNode;
	}

	public CCNode mNodeList(int index) {
		// mNodeList must hold NODE_JEWELS_BEG more entries than mNodeJewels, or a high index runs
		// past its end.
		return mNodeList[index + CCNodeObj.NODE_JEWELS_BEG];
	}

	//给空闲的精灵对象设置参数，显示出宝石精灵
	public int CreatNodeJewels(int type, int x, int y) {
		int i;
		int size = mNodeJewels.length;
		// Scans the whole pool whatever instance it runs on; -1 means every entry is in use.
		for (i = 0; i < size; i++) {
			if (mNodeJewels[i].mIsVisible == false) {
				mNodeJewels[i].mIsVisible = true;
				mNodeJewels[i].mCleared = false;

				mNodeJewels[i].mNode = mNodeList(i);
				// activation must come first: its init zeroes mDepth, which setNodeType then sets,
				// and the tables setNodeType installs are read on the node's next switchStatus.
				mNodeList(i).activation(x, y, 0);
				//将节点和CCNodeJewels相关联
				mNodeList(i).setNodeFun(mNodeJewels[i]);
				//设置节点的类型
				setNodeType(type, i);
				return i;
			}
		}
		return -1;
	}

	public boolean NodeUpData(int ctrl, int prop, float x, float y, float s) {
		mNode.mXVal = x;
		mNode.mYVal = y;

		mNode.mScaleX = s;
		mNode.mScaleY = s;

		if (prop != 0) {
			mNode.mDepth = 1;
		}

		// switchCtrl only queues the change, so mNode.mCtrl keeps the old ctrl until the node's
		// next update, and the clear check below first applies on a later call.
		if (mNode.mCtrl != ctrl) {
			mNode.switchCtrl(ctrl, 0);
		}
		if (mNode.mCtrl == C_CLEAR) {
			// false means the node is clearing and its last Animation call wrapped the frame list.
			if (mNode.animationComplete()) {
				return false;
			}
		}
		// Each call with C_THROW picks a new random horizontal direction; mYInc takes a negated
		// getDeltaTime_H result and mYAdc a plain one. The switchCtrl with KeepInc and KeepAdc
		// replaces any status queued above, so switchStatus keeps these values instead of the
		// table's zeros.
		if (ctrl == C_THROW) {
			if (CCPUB.Random(2) == 1) {
				mNode.mXInc = CCPUB.getDeltaTime_H(90.0f);
			} else {
				mNode.mXInc = -CCPUB.getDeltaTime_H(90.0f);
			}
			mNode.mYInc = -CCPUB.getDeltaTime_H(600);
			mNode.mYAdc = CCPUB.getDeltaTime_H(1440);

			mNode.switchCtrl(ctrl, CCNode.KeepInc | CCNode.KeepAdc);
		}

		return true;
	}

	//设置宝石类型
	public void setNodeType(int type, int index) {
		mNodeJewels[index].mType = type;
		//设宝石的画面层深
		mNodeList(index).mDepth = 0;
		switch (type) {
		case T_JEWELA:
			mNodeList(index).setFrameList(NodeJewelA);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_JEWELB:
			mNodeList(index).setFrameList(NodeJewelB);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_JEWELC:
			mNodeList(index).setFrameList(NodeJewelC);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_JEWELD:
			mNodeList(index).setFrameList(NodeJewelD);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_JEWELE:
			mNodeList(index).setFrameList(NodeJewelE);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_JEWELF:
			mNodeList(index).setFrameList(NodeJewelF);
			mNodeList(index).setNodeDataList(NodeJewelFun);
			break;
		case T_MAGIC:
			mNodeList(index).setFrameList(NodeMagic);
			mNodeList(index).setNodeDataList(NodeMagicFun);
			mNodeList(index).mDepth = 1;
			break;
		case T_STAR:
			mNodeList(index).setFrameList(NodeStar);
			mNodeList(index).setNodeDataList(NodeStarFun);
			mNodeList(index).mDepth = 1;
			break;

		}

		// Queues a switchStatus load with no Keep flags; a type outside T_JEWELA to T_STAR leaves
		// the node's tables as they were.
		mNodeList(index).mStatus = CCNode.SwitchCtrl;
		mNodeList(index).mSpriteId = mNodeList(index).mFrameList[mNodeList(index).mCtrl][mNodeList(index).mCurFrame];
	}

	//清除精灵
	final public void clean() {
		mIsVisible = false;
		mNode.cleanNode();
	}

	//对节点进行逻辑处理
	private void NodeRun() {
		if (CCGlobal.g_CurState != 6) {
			// Outside state 6 the sprite id is forced to -1 every update and nothing else runs;
			// since the node calls this before draw, it applies to this frame. Back in state 6 the
			// id is restored from the current frame.
			mNode.mSpriteId = -1;
			return;
		} else if (mNode.mSpriteId == -1) {
			mNode.mSpriteId = mNode.mFrameList[mNode.mCtrl][mNode.mCurFrame];
		}

		//将节点关联移动场景的x,y坐标
		mNode.mSetOffX = CCGlobal.g_SceneDash_X;
		mNode.mSetOffY = CCGlobal.g_SceneDash_Y;

		switch (mNode.mCtrl) {
		case C_FALL:
		case C_WAIT:
		case C_SWAP:
			break;
		case C_CLEAR:
			if (mNode.animationComplete()) {
				mNode.mSpriteId = -1;
				// After the clear animation, KeepFrame stops Animation, so sprite -1 is not
				// overwritten.
				mNode.mStatus |= CCNode.KeepFrame;
				mCleared = true;
			}
			break;
		case C_THROW:
			// Past y 800 the thrown jewel is released; clean hides the node, so the node's
			// onUpdate skips drawing it.
			if (mNode.mYVal > 800) {
				clean();
			}
			break;
		}

		// Each returns false at once unless the jewel has its type, and neither runs outside state
		// 6.
		MagicExe();
		StarExe();
	}

	private boolean MagicExe() {
		if (mType != T_MAGIC) {
			return false;
		}

		switch (mNode.mCtrl) {
		case C_FALL:
		case C_WAIT:
		case C_SWAP:
			Gbd.canvas.writeSprite(269, mNode.mXVal, mNode.mYVal, mNode.mDepth);
			break;
		case C_CLEAR:
			break;
		case C_THROW:
		default:
			break;
		}

		return true;
	}

	//宝石星星闪烁动画
	private boolean StarExe() {
		if (mType != T_STAR) {
			return false;
		}

		switch (mNode.mCtrl) {
		case C_FALL:
		case C_WAIT:
		case C_SWAP:
			m_Angle += CCPUB.getDeltaTime_H(3); //星星旋转
			m_Scale +=CCPUB.getDeltaTime_H(0.01f);
			// s is |frac - 0.5| + 1, a triangle wave from 1.0 to 1.5: m_Scale 0.25 gives 1.25, 0.5
			// gives 1.0, 0.75 gives 1.25.
			float s = Math.abs(m_Scale%1.0f-0.5f)- 0.5f + 1.5f; //缩放比率
			Gbd.canvas.writeSprite(408, mNode.mXVal, mNode.mYVal, mNode.mDepth, 1.0f, 1.0f, 1.0f, 1.0f, s, s, m_Angle,
					false, false);
			break;
		case C_CLEAR:
			break;
		case C_THROW:
		default:
			break;
		}

		return true;
	}

	@Override
	public void onUpdate(float deltatime) {// 管理节点精灵
		NodeRun();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
	}
}
