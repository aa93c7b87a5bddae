/*
 * Runs short-lived visual effects on a fixed pool of slots, each paired with a CCNode in a shared
 * node array at an offset of CCNodeObj.NODE_EFF_BEG. CreatNodeEff claims the first free slot,
 * stores the type, position and up to two caller values, activates the node and installs that
 * type's frame and timing tables through setNodeType. The node's onUpdate then drives NodeRun,
 * which runs the type's one-time setup on the first update and the type's per-update routine after
 * that; several routines are small state machines keyed on mNode.mCtrl. An effect ends by calling
 * clean(), which frees the slot for reuse. Some effects also change the game state, play sounds or
 * report to other game systems when they finish.
 */
package com.game.DragonGem.Event;

import android.view.MotionEvent;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCTBL;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Function.CCRate;
import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCStar;
import com.rabbit.gbd.Gbd;

/**
 * Each instance is both a pool slot and the CCNodeFun of its node. CreatNodeEff on any instance
 * searches the whole mNodeEffList it was given, not only itself.
 */
public class CCNodeEff implements CCNodeFun
{

	/**
	 * False until InitNodePara has run for the current use of the slot. CreatNodeEff resets it, so
	 * setup happens on the next update after activation has placed the node.
	 */
	public boolean m_Init;
	/**
	 * The node this slot drives. CreatNodeEff rebinds it to mNodeList(i) for slot i each time the
	 * slot is claimed.
	 */
	public CCNode mNode;
	/**
	 * Shared node array. Effect nodes start at CCNodeObj.NODE_EFF_BEG; see mNodeList(int).
	 */
	public CCNode[] mNodeList;
	/**
	 * The whole effect pool, searched in order for a slot whose mIsVisible is false.
	 */
	public CCNodeEff[] mNodeEffList;
	/**
	 * Copy of the node position. It is refreshed at the start of each update, and LevelExe
	 * refreshes it again after it moves the node.
	 */
	public float m_XVal;
	public float m_YVal;
	/**
	 * First caller value, used by type: sprite id for T_SCRCLR, first beam column for the blitz
	 * lines, shown number for T_SCORE and T_COMBO, maze column for T_JEWELSSTAR_IN and control
	 * state for T_SCRLOCK. NoMoreMoveExe reuses it as a counter.
	 */
	public int m_Para1;
	/**
	 * Second caller value: the last beam column, inclusive, for the blitz lines, and the maze row
	 * for T_JEWELSSTAR_IN.
	 */
	public int m_Para2;
	/**
	 * Zeroed on each claim. It holds the spin per update for debris types and the drawn scale of
	 * T_RATESTAR, whose first frame is detected by the zero.
	 */
	public float m_Para3;
	public int m_Type;
	/**
	 * Slot-in-use flag. CreatNodeEff sets it and clean() clears it.
	 */
	public boolean mIsVisible;

	/**
	 * Fixed 300-degree angle along which the T_BLITZ sprite slides in; see BlitzExe.
	 */
	public final float BLITZROTATION = 360 - 60;
	/**
	 * Effect type codes for CreatNodeEff. A code that setNodeType and NodeRun do not list gets no
	 * tables and no per-update behavior.
	 */
	public static final int T_SCRCLR = 2, T_LEVEL = 1, T_BOMB = 3, T_BLITZ = 4, T_BLITZ_H = 5, T_BLITZ_V = 6, T_SCRLOCK = 7, T_SCRICE = 8, T_SCRSTONE = 9, T_SCRSTONEA = 10, T_SCRSTONEB = 11, T_JEWELSSTAR_IN = 12, T_JEWELSSTAR_OUT = 13,
			T_NOMOREMOVE = 14, T_SCORE = 15, T_COMBO = 16, T_RATESTAR = 17, T_TIMESTAR = 18;

	/**
	 * A new slot starts free. The arrays are stored by reference, so slots built from the same
	 * arrays share one pool.
	 */
	public CCNodeEff(CCNode[] pNodeList, CCNodeEff[] pNodeEffList, CCNode pNode)
	{
		mNode = pNode;
		mNodeList = pNodeList;
		mNodeEffList = pNodeEffList;
		mIsVisible = false;
	}

	/**
	 * Sets the depth and the frame and timing tables for the node of slot pNum. Depth starts at 4.
	 * The level banner and the three blitz types add 1 to reach 5, and the star, no-more-move,
	 * score, combo and time-star types set it outright to a value from 4 to 6. Unknown types keep
	 * depth 4 and get no tables.
	 */
	private void setNodeType(int pType, int pNum)
	{
		mNodeList(pNum).mDepth = 4;

		switch (pType)
		{
			case T_LEVEL:
				mNodeList(pNum).setFrameList(NodeLevel);
				mNodeList(pNum).setNodeDataList(NodeLevelFun);
				mNodeList(pNum).mDepth++;
				break;

			case T_SCRCLR:
				mNodeList(pNum).setFrameList(NodeScrClr);
				mNodeList(pNum).setNodeDataList(NodeScrClrFun);
				break;

			case T_BOMB:
				mNodeList(pNum).setFrameList(NodeBomb);
				mNodeList(pNum).setNodeDataList(NodeBombFun);
				break;

			case T_BLITZ:
				mNodeList(pNum).setFrameList(NodeBlitz);
				mNodeList(pNum).setNodeDataList(NodeBlitzFun);
				mNodeList(pNum).mDepth++;
				break;

			case T_BLITZ_H:
				mNodeList(pNum).setFrameList(NodeBlitz_H);
				mNodeList(pNum).setNodeDataList(NodeBlitz_HFun);
				mNodeList(pNum).mDepth++;
				break;

			case T_BLITZ_V:
				mNodeList(pNum).setFrameList(NodeBlitz_V);
				mNodeList(pNum).setNodeDataList(NodeBlitz_VFun);
				mNodeList(pNum).mDepth++;
				break;

			case T_SCRLOCK:
				mNodeList(pNum).setFrameList(NodeScrLock);
				mNodeList(pNum).setNodeDataList(NodeScrLockFun);
				break;

			case T_SCRICE:
				mNodeList(pNum).setFrameList(NodeScrIce);
				mNodeList(pNum).setNodeDataList(NodeScrIceFun);
				break;

			case T_SCRSTONE:
				mNodeList(pNum).setFrameList(NodeScrStone);
				mNodeList(pNum).setNodeDataList(NodeScrStoneFun);
				break;

			case T_SCRSTONEA:
				mNodeList(pNum).setFrameList(NodeScrStoneA);
				mNodeList(pNum).setNodeDataList(NodeScrStoneAFun);
				break;

			case T_SCRSTONEB:
				mNodeList(pNum).setFrameList(NodeScrStoneB);
				mNodeList(pNum).setNodeDataList(NodeScrStoneBFun);
				break;

			case T_JEWELSSTAR_IN:
				mNodeList(pNum).setFrameList(NodeJewelsStarIn);
				mNodeList(pNum).setNodeDataList(NodeJewelsStarInFun);
				mNodeList(pNum).mDepth = 6;
				break;

			case T_JEWELSSTAR_OUT:
				mNodeList(pNum).setFrameList(NodeJewelsStarOut);
				mNodeList(pNum).setNodeDataList(NodeJewelsStarOutFun);
				mNodeList(pNum).mDepth = 6;
				break;

			case T_NOMOREMOVE:
				mNodeList(pNum).setFrameList(NodeNoMoreMove);
				mNodeList(pNum).setNodeDataList(NodeNoMoreMoveFun);
				mNodeList(pNum).mDepth = 5;
				break;

			case T_SCORE:
				mNodeList(pNum).setFrameList(NodeScore);
				mNodeList(pNum).setNodeDataList(NodeScoreFun);
				mNodeList(pNum).mDepth = 4;
				break;

			case T_COMBO:
				mNodeList(pNum).setFrameList(NodeCombo);
				mNodeList(pNum).setNodeDataList(NodeComboFun);
				mNodeList(pNum).mDepth = 5;
				break;

			case T_RATESTAR:
				mNodeList(pNum).setFrameList(NodeRateStar);
				mNodeList(pNum).setNodeDataList(NodeRateStarFun);
				mNodeList(pNum).mDepth = 6;
				break;

			case T_TIMESTAR:
				mNodeList(pNum).setFrameList(NodeTimeStar);
				mNodeList(pNum).setNodeDataList(NodeTimeStarFun);
				mNodeList(pNum).mDepth = 5;
				break;
		}
	}

	/**
	 * Claims the first free slot in the allowed range and starts the effect there. When every slot
	 * in range is busy, the request is dropped without notice. Example: with a 30-slot pool, a
	 * T_SCORE request searches slots 0 to 19, while T_BOMB may use 0 to 29. With fewer than 10
	 * slots, the limited types find no slot at all.
	 */
	public void CreatNodeEff(int pType, int pX, int pY, int pVal1, int pVal2)
	{
		int pEnd = mNodeEffList.length;
		// the last 10 slots are kept free for the other effect types
		if (chkMakeNodeType(pType))
			 pEnd = mNodeEffList.length - 10;

		for (int i = 0; i < pEnd; i++)
		{
			if (mNodeEffList[i].mIsVisible)
				continue;

			mNodeEffList[i].mIsVisible = true;
			// Clearing m_Init makes the next onUpdate run InitNodePara for the new type instead of
			// keeping setup from the slot's last use.
			mNodeEffList[i].m_Init = false;
			mNodeEffList[i].m_Type = pType;
			mNodeEffList[i].m_XVal = pX;
			mNodeEffList[i].m_YVal = pY;
			mNodeEffList[i].m_Para1 = pVal1;
			mNodeEffList[i].m_Para2 = pVal2;
			mNodeEffList[i].m_Para3 = 0;
			// Slot i and node i + NODE_EFF_BEG are paired one to one, so the node array must reach
			// NODE_EFF_BEG plus the pool size.
			mNodeEffList[i].mNode = mNodeList(i);
			mNodeList(i).activation(pX, pY, 0);
			// Installs this slot as the node's CCNodeFun, whose onUpdate drives NodeRun.
			mNodeList(i).setNodeFun(mNodeEffList[i]);
			setNodeType(pType, i);
			// Stops after one slot, so each call starts at most one effect.
			break;
		}
	}

	/**
	 * Frees the slot for the next CreatNodeEff and clears the node. Per-type routines call it when
	 * they finish. Code after clean() in the same update still runs unless the routine returns, as
	 * ComboExe does.
	 */
	public final void clean()
	{
		mIsVisible = false;
		mNode.cleanNode();
	}

	/**
	 * Maps effect slot pNum to its node in the shared array. The method shares its name with the
	 * field; calls with parentheses reach this method.
	 */
	public CCNode mNodeList(int pNum)
	{
		return mNodeList[pNum + CCNodeObj.NODE_EFF_BEG];
	}

	// 初始化參數
	private void InitNodePara()
	{
		// Set first, so setup runs once per claim even for types that need none. Setup runs on the
		// first update rather than in CreatNodeEff, so the node is already at its start position
		// when directions are computed.
		m_Init = true;

		switch (m_Type)
		{
			case T_SCRCLR:
				InitScrClr();
				break;

			case T_SCRLOCK:
				InitLock();
				break;

			case T_SCRSTONEB:
				// Each motion value draws its own index, so speeds mix freely. For example,
				// indices 1, 3 and 0 give mXInc -90, mYInc -330 and mYAdc 720. ScrStoneBExe frees
				// the piece once its Y passes 850.
				mNode.mXInc = StoneXIncTBL[CCPUB.Random(STONETBLMAX)] * 60;
				mNode.mYInc = -StoneYIncTBL[CCPUB.Random(STONETBLMAX)] * 60;
				mNode.mYAdc = StoneYAdcTBL[CCPUB.Random(STONETBLMAX)] * 60;
				// Random start frame among the five sprites of NodeScrStoneB00. ScrStoneBExe keeps
				// drawing that entry.
				mNode.mCurFrame = CCPUB.Random(5);
				// KeepFrame is also set for T_SCRCLR debris. There, KeepInc and KeepAdc are cleared
				// first.
				mNode.mStatus |= CCNode.KeepFrame;
				break;

			case T_TIMESTAR:
			{
				// Aims at the fixed point (240, 680) from the start position, with 5 * 60 along
				// the line. Example: from (40, 480), atan2 gives pi/4, so both steps are 212 after
				// int truncation. From (240, 380), they are 0 and 300.
				float pTargetX = 240;
				float pTargetY = 680;

				double pDegree = Math.atan2((pTargetY - mNode.mYVal), (pTargetX - mNode.mXVal));
				mNode.mXInc = (int) (Math.cos(pDegree) * 5.0 * 60.0);
				mNode.mYInc = (int) (Math.sin(pDegree) * 5.0 * 60.0);
			}
				break;

			case T_SCORE:
				// Score and combo pop-ups start at zero scale and grow in their state 0.
				mNode.mScaleX = 0;
				mNode.mScaleY = 0;
				break;

			case T_COMBO:
				mNode.mScaleX = 0;
				mNode.mScaleY = 0;
				break;

			case T_RATESTAR:
				m_Para1 = 7;
				break;
		}
	}

	private void BlitzExe()
	{
		// Rotation is set again on every update, so the sprite keeps the fixed angle.
		mNode.mRotation = BLITZROTATION;

		// Frame 0 gets no offset. Frame f uses NodeSetOff00[f - 1], which shrinks through 180, 90,
		// 30, 10 and then 0, so the sprite slides along the 300-degree line into place. At frame
		// 1, cos 300° = 0.5 and sin 300° ≈ -0.866, which gives an offset of about (90, -156).
		if (mNode.mCurFrame >= 1)
		{
			mNode.mSetOffX = (float) (Math.cos(CCPUB.AngleToRadian(BLITZROTATION)) * NodeSetOff00[(mNode.mCurFrame - 1)]);
			mNode.mSetOffY = (float) (Math.sin(CCPUB.AngleToRadian(BLITZROTATION)) * NodeSetOff00[(mNode.mCurFrame - 1)]);
		}

		if (mNode.animationComplete())
			clean();
	}

	private void Blitz_Hexe()
	{
		// Called on every update while the beam is shown.
		CCPUB.setPauseSCR();

		// Draws columns m_Para1 to m_Para2 of row mCurFrame % 4, so the four rows cycle with the
		// frame; frame 6, for example, uses row 2. Columns must stay within 0 to 7, the row length
		// of Blitz_HTBL, or the array lookup throws.
		for (int i = m_Para1; i <= m_Para2; i++)
			Gbd.canvas.writeSprite(Blitz_HTBL[mNode.mCurFrame % 4][i], 240, mNode.mYVal, mNode.mDepth);

		if (mNode.animationComplete())
			clean();
	}

	private void Blitz_Vexe()
	{
		CCPUB.setPauseSCR();

		// Works like the horizontal beam but uses Blitz_VTBL, whose rows hold ten entries (columns
		// 0 to 9). Pieces are anchored at the node's X and a fixed Y of 370.
		for (int i = m_Para1; i <= m_Para2; i++)
			Gbd.canvas.writeSprite(Blitz_VTBL[mNode.mCurFrame % 4][i], mNode.mXVal, 370, mNode.mDepth);

		if (mNode.animationComplete())
			clean();
	}

	/**
	 * Random launch for a lock piece. With Random(10) rolls of 3, 5 and 2, the speeds are (0.3 +
	 * 1) * 60 = 78, (0.5 + 4) * 60 = 270 and (0.2 + 8) * 60 = 492. A coin flip mirrors the X
	 * direction. m_Para3 becomes the rotation that ScrLockExe adds each update.
	 */
	private void InitLock()
	{
		float pXSpeed = (CCPUB.Random(10) / (float) 10 + 1) * 60;
		float pYSpeed = (CCPUB.Random(10) / (float) 10 + 4) * 60;
		float pAdcSpeed = (CCPUB.Random(10) / (float) 10 + 8) * 60;

		m_Para3 = CCPUB.Random(4) + 1;

		mNode.mXInc = CCPUB.getDeltaTime_H(pXSpeed);
		if (CCPUB.Random(2) == 1)
		{
			m_Para2 = -m_Para2;
			mNode.mXInc = -CCPUB.getDeltaTime_H(pXSpeed);
		}
		mNode.mYInc = -CCPUB.getDeltaTime_H(pYSpeed);
		mNode.mYAdc = CCPUB.getDeltaTime_H(pAdcSpeed);

		// The caller's pVal1 becomes the control state; NodeScrLock and NodeScrLockFun have rows 0
		// to 2. KeepInc and KeepAdc are passed here, whereas InitScrClr clears them.
		mNode.switchCtrl(m_Para1, CCNode.KeepInc | CCNode.KeepAdc);
	}

	private void ScrLockExe()
	{
		// Spin is added per update without getDeltaTime_H scaling. The piece is freed once its Y
		// passes 800.
		mNode.mRotation += m_Para3;

		if (mNode.mYVal > 800)
			clean();
	}

	private void ScrIceExe()
	{
		if (mNode.animationComplete())
			clean();
	}

	private void ScrStoneAExe()
	{
		if (mNode.animationComplete())
			clean();
	}

	private void ScrStoneBExe()
	{
		// The sprite is read again from row 0 on every update, at the frame chosen in
		// InitNodePara.
		mNode.mSpriteId = mNode.mFrameList[0][mNode.mCurFrame];

		if (mNode.mYVal > 850)
			clean();
	}

	private void ScrStoneExe()
	{
		if (mNode.animationComplete())
			clean();
	}

	private void InitScrClr()
	{
		// Four independent table picks. For example, indices 2, 0, 4 and 1 give speeds 84, 270 and
		// 570 and a spin of 6. One coin flip sets both the X direction and the spin sign, so the
		// two always share a sign.
		float pXSpeed = ScrXIncTBL[CCPUB.Random(SCRTBLMAX)] * 60;
		float pYSpeed = ScrYIncTBL[CCPUB.Random(SCRTBLMAX)] * 60;
		float pAdcSpeed = ScrYAdcTBL[CCPUB.Random(SCRTBLMAX)] * 60;
		float pRotSpeed = RotationTBL[CCPUB.Random(SCRTBLMAX)];

		if (CCPUB.Random(2) == 1)
		{
			m_Para3 = pRotSpeed;
			mNode.mXInc = CCPUB.getDeltaTime_H(pXSpeed);
		}
		else
		{
			m_Para3 = -pRotSpeed;
			mNode.mXInc = -CCPUB.getDeltaTime_H(pXSpeed);
		}

		mNode.mYInc = -CCPUB.getDeltaTime_H(pYSpeed);
		mNode.mYAdc = CCPUB.getDeltaTime_H(pAdcSpeed);

		// KeepInc and KeepAdc are cleared before KeepFrame is set.
		mNode.mStatus &= ~(CCNode.KeepInc | CCNode.KeepAdc);
		mNode.mStatus |= CCNode.KeepFrame;
	}

	private void ScrClrExe()
	{
		// The frame table holds only -1, so the sprite comes from the caller's pVal1, set on every
		// update.
		mNode.mSpriteId = m_Para1;
		mNode.mRotation += CCPUB.getDeltaTime_H(m_Para3);

		if (mNode.mYVal > 850)
			clean();
	}

	private void LevelExe()
	{
		// State 0 moves X up, capped at 180, until the animation ends. State 1 moves it back, and
		// past -80 it sets game state 6 and frees the slot.
		switch (mNode.mCtrl)
		{
			case 0:
				mNode.mXVal += CCPUB.getDeltaTime_H(15);
				if (mNode.mXVal > 180)
					mNode.mXVal = 180;

				if (mNode.animationComplete())
					mNode.switchCtrl(1, 0);
				break;
			case 1:
				mNode.mXVal -= CCPUB.getDeltaTime_H(15);

				if (mNode.mXVal < -80)
				{
					CCPUB.setGameState(6);
					clean();
				}

				break;
		}

		// Copied again because the copy in NodeRun was taken before this update's move.
		m_XVal = mNode.mXVal;
		m_YVal = mNode.mYVal;

		// The shown number is g_GameStage plus one, split into two digits. For example, 11 shows 1
		// and 2, and 105 shows 0 and 6 because hundreds are dropped.
		int pStageNum = CCGlobal.g_GameStage + 1;

		int pTensPlace = ((pStageNum / 10) % 10);
		int pOnesPlace = pStageNum % 10;

		if (pStageNum < 10)
			pTensPlace = 0;

		// Digits are mirrored about X 240, so they move opposite to the node. At m_XVal 180, they
		// sit at X 300 and 340.
		Gbd.canvas.writeSprite(CCTBL.LevelBNumTBL[pTensPlace], 480 - m_XVal + 0, m_YVal, 4);
		Gbd.canvas.writeSprite(CCTBL.LevelBNumTBL[pOnesPlace], 480 - m_XVal + 40, m_YVal, 4);
	}

	private void NoMoreMoveExe()
	{
		// State 0 resets. State 1 eases the height toward full scale while m_Para1 counts up to
		// 128, and then state 3 shrinks it; there is no state 2. When the node vanishes, message
		// 40, 57, 0 is sent only if the current state is 6.
		switch (mNode.mCtrl)
		{
			case 0:
				mNode.mScaleY = 0;
				m_Para1 = 0;
				mNode.switchCtrl(1, 0);
				break;

			case 1:// 放大+停留
				mNode.mScaleY += CCPUB.getOffset(mNode.mScaleY, 1.0, CCPUB.getDeltaTime_H(0.05f));

				m_Para1 += CCPUB.getDeltaTime_H(1);
				if (m_Para1 >= 128)
					mNode.switchCtrl(3, 0);
				break;

			case 3:// 刪除

				mNode.mScaleY -= CCPUB.getDeltaTime_H(0.05f);

				if (mNode.mScaleY < 0)
				{
					clean();
					if (CCGlobal.g_CurState == 6)
						CCGameRenderer.cMSG.SendMessage(40, 57, 0);
				}
				break;
		}
	}

	private void ScoreExe()
	{
		// Grows by getDeltaTime_H(0.05f) per update up to scale 1, waits for the animation in
		// state 1, then fades in state 2. The number rises by 0.5 per update in every state.
		switch (mNode.mCtrl)
		{
			case 0:// 放大
				mNode.mScaleY += CCPUB.getDeltaTime_H(0.05f);

				if (mNode.mScaleY >= 1)
				{
					mNode.mScaleY = 1;
					mNode.switchCtrl(1, 0);
				}

				mNode.mAlpha = 1.0f;
				break;

			case 1:// 原位置
				if (mNode.animationComplete())
					mNode.switchCtrl(2, 0);
				break;

			case 2:// 淡出、刪除

				mNode.mAlpha -= CCPUB.getDeltaTime_H(0.05f);
				if (mNode.mAlpha <= 0.0f)
				{
					mNode.mAlpha = 0.0f;
					clean();
				}
				break;
		}

		mNode.mScaleX = mNode.mScaleY;
		mNode.mYVal -= CCPUB.getDeltaTime_H(0.5f);

		// The number is drawn here, not by the node, whose frames are all -1. The 12 passed on
		// shrinks with the pop-in, for example to 6 at half scale.
		CCPUB.ShowNumScale(m_Para1, mNode.mXVal, mNode.mYVal, (int) (12 * mNode.mScaleY), 1, 5, CCTBL.ClrScoreTBL, mNode.mDepth, mNode.mAlpha, mNode.mScaleY, -1);
	}

	private void ComboExe()
	{
		// Overshoots to scale 1.5, settles back to 1, then fades by getDeltaTime_H(0.02f) per
		// update while rising. The early return skips drawing once the slot is freed.
		mNode.mYVal -= CCPUB.getDeltaTime_H(1);

		switch (mNode.mCtrl)
		{
			case 0:// 放大
				mNode.mScaleY += CCPUB.getDeltaTime_H(0.08f);

				if (mNode.mScaleY > 1.5f)
				{
					mNode.mScaleY = 1.5f;
					mNode.switchCtrl(1, 0);
				}
				break;
			case 1:// 原位置
				mNode.mScaleY -= CCPUB.getDeltaTime_H(0.08f);

				if (mNode.mScaleY < 1)
				{
					mNode.mScaleY = 1;
					mNode.switchCtrl(2, 0);
				}
				break;
			case 2:// 淡出、刪除
				mNode.mAlpha -= CCPUB.getDeltaTime_H(0.02f);
				if (mNode.mAlpha < 0)
				{
					mNode.mAlpha = 0;
					clean();
					return;
				}
				break;
		}

		mNode.mScaleX = mNode.mScaleY;
		float pPosY = mNode.mYVal;
		float pPosX = mNode.mXVal;

		// The first line is centered by shifting left half of 140 * scale. At scale 1 and X 240,
		// sprite 581 sits at 170, sprite 582 at 265 and the combo count at 280.
		float pPosNumX = 140 * mNode.mScaleY / 2;
		float pFrontPos = 95 * mNode.mScaleX;
		float pEndPos = 110 * mNode.mScaleX;

		Gbd.canvas.writeSprite(581, pPosX + 0 - pPosNumX, pPosY, mNode.mDepth, 1, 1, 1, mNode.mAlpha, mNode.mScaleX, mNode.mScaleY, 0, false, false);
		Gbd.canvas.writeSprite(582, pPosX + pFrontPos - pPosNumX, pPosY, mNode.mDepth, 1, 1, 1, mNode.mAlpha, mNode.mScaleX, mNode.mScaleY, 0, false, false);

		float pComboX = pPosX + pEndPos - pPosNumX;
		CCPUB.ShowNumScale(m_Para1, pComboX, pPosY, 20, 1, 1, CCTBL.ComboNumATBL, mNode.mDepth, mNode.mAlpha, mNode.mScaleY, -1);

		// The second line sits 25 * scale lower and is centered on half of 100 * scale. At scale 1
		// and X 240, sprite 583 is at 190 and its number at 210.
		pEndPos = 100 * mNode.mScaleY;
		pFrontPos = pPosY + 25 * mNode.mScaleY;

		Gbd.canvas.writeSprite(583, pPosX + 0 - pEndPos / 2, pFrontPos, mNode.mDepth, 1, 1, 1, mNode.mAlpha, mNode.mScaleX, mNode.mScaleY, 0, false, false);

		// The second number is the combo count times 50, so a combo of 3 shows 150.
		int ScrTblNum = m_Para1 * 50;

		pComboX = pPosX + 20 * mNode.mScaleX - pEndPos / 2;

		CCPUB.ShowNumScale(ScrTblNum, pComboX, pFrontPos, 20, 1, 1, CCTBL.ComboNumATBL, mNode.mDepth, mNode.mAlpha, mNode.mScaleY, -1);
	}

	private void RateStarExe()
	{
		switch (mNode.mCtrl)
		{
			case 0:
				// m_Para3 == 0 marks the first frame. The star starts at scale 7 and shrinks by
				// 0.4 per tick to 1, then plays the dash sound. m_Para3 is the drawn scale.
				if (m_Para3 == 0)
					m_Para3 = 7;
				else
				{
					m_Para3 -= CCPUB.getDeltaTime_H(0.4f);
					if (m_Para3 < 1)
					{
						m_Para3 = 1;
						mNode.switchCtrl(1, 0);
						CCMedia.PlaySound(CCMedia.SFX_DASH);
					}
				}
				break;
			case 1:
				if (mNode.animationComplete())
					mNode.switchCtrl(2, 0);
				break;
		}

		// Drawn one layer above the node at scale m_Para3 in every state. This method never calls
		// clean(), so in state 2 the star stays at scale 1.
		Gbd.canvas.writeSprite(489, mNode.mXVal, mNode.mYVal, (mNode.mDepth + 1), 1, 1, 1, 1, m_Para3, m_Para3, 0, false, false);
	}

	private void JewelsStarInExe()
	{
		// Starts at scale 10. While spinning, it shrinks by 0.1 per step and homes on the center
		// of the maze cell given by m_Para1 and m_Para2. At scale 1 it calls CCStar.setJewelsStar
		// with m_Para2 before m_Para1, the reverse of the cell lookup below, then plays the dash
		// sound. State 2 frees the slot after the animation.
		switch (mNode.mCtrl)
		{
			case 0:
				mNode.mScaleY = 10;
				mNode.mScaleX = 10;
				mNode.switchCtrl(1, 0);
				break;
			case 1:
				mNode.mRotation += CCPUB.getDeltaTime_H(4);

				mNode.mScaleX -= CCPUB.getDeltaTime_H(0.1f);
				if (mNode.mScaleX < 1)
				{
					mNode.mScaleX = 1;
					CCPUB.setSceneDash();
					CCStar.setJewelsStar(m_Para2, m_Para1, 0);
					mNode.switchCtrl(2, 0);
					CCMedia.PlaySound(CCMedia.SFX_DASH);
				}

				mNode.mScaleY = mNode.mScaleX;

				int pTargetX = CCMaze.getCell_CX(m_Para1);
				int pTargetY = CCMaze.getCell_CY(m_Para2);
				// Both axes step toward the cell center through CCPUB.getOffset, and the target is
				// recomputed on every update.
				mNode.mXVal += CCPUB.getOffset(mNode.mXVal, pTargetX, CCPUB.getDeltaTime_H(5));
				mNode.mYVal += CCPUB.getOffset(mNode.mYVal, pTargetY, CCPUB.getDeltaTime_H(5));
				break;
			case 2:
				if (mNode.animationComplete())
					clean();
				break;
		}
	}

	/**
	 * Spins while moving toward Y 680. Above Y 630 it fades by a fixed 0.1 per update, without
	 * delta scaling, so it reaches zero in ten updates. Past Y 680 it calls
	 * CCProgressBar.PriceTimeSubmit and frees itself; X is not checked.
	 */
	private void TimeStar()
	{
		mNode.mRotation += CCPUB.getDeltaTime_H(3.0f);

		if (mNode.mYVal > 680 - 50)
		{
			mNode.mAlpha -= 0.1f;
			if (mNode.mAlpha < 0)
				mNode.mAlpha = 0;
		}

		if (mNode.mYVal > 680)
		{
			CCProgressBar.PriceTimeSubmit();
			clean();
		}
	}

	/**
	 * State 0 triggers the scene dash once. State 1 spins, grows to 8 and homes on (240, 400).
	 * State 2 keeps growing while it fades. When the animation ends, it picks game state 13 if
	 * CCRate.chkRateCondition() holds, otherwise 10, then frees itself.
	 */
	private void JewelsStarOutExe()
	{
		switch (mNode.mCtrl)
		{
			case 0:
				CCPUB.setSceneDash();

				mNode.switchCtrl(1, 0);
				break;

			case 1:
				mNode.mRotation += CCPUB.getDeltaTime_H(4);

				mNode.mScaleX += CCPUB.getDeltaTime_H(0.1f);
				if (mNode.mScaleX > 8)
				{
					mNode.mScaleX = 8;
					mNode.switchCtrl(2, 0);
				}

				mNode.mXVal += CCPUB.getOffset(mNode.mXVal, 240.0, CCPUB.getDeltaTime_H(5));
				mNode.mYVal += CCPUB.getOffset(mNode.mYVal, 400.0, CCPUB.getDeltaTime_H(5));
				break;

			case 2:
				mNode.mRotation += CCPUB.getDeltaTime_H(2);

				mNode.mScaleX += CCPUB.getDeltaTime_H(0.05f);

				mNode.mAlpha -= CCPUB.getDeltaTime_H(0.021f);
				if (mNode.mAlpha < 0)
					mNode.mAlpha = 0;

				if (mNode.animationComplete())
				{
					if (CCRate.chkRateCondition())
						CCPUB.setGameState(13);
					else
						CCPUB.setGameState(10);
					clean();
				}
				break;
		}

		// Both axes use mScaleX, so the star scales evenly.
		mNode.mScaleY = mNode.mScaleX;
	}

	private void NodeRun()
	{
		// Setup runs before the state-9 check, so a slot claimed during that state is still
		// initialized.
		if (!m_Init)
			InitNodePara();
		// In state 9 the node is hidden and per-type logic is skipped, so no effect advances or
		// frees itself here while that state lasts.
		if (CCGlobal.g_CurState == 9)
		{
			mNode.mSpriteId = -1;
			return;
		}

		m_XVal = mNode.mXVal;
		m_YVal = mNode.mYVal;

		switch (m_Type)
		{
			case T_LEVEL:
				LevelExe();
				break;

			case T_SCRCLR:
				ScrClrExe();
				break;

			case T_BOMB:
				// Bombs need no routine of their own: the slot is freed once animationComplete()
				// reports true.
				if (mNode.animationComplete())
					clean();
				break;

			case T_BLITZ:
				BlitzExe();
				break;

			case T_BLITZ_H:
				Blitz_Hexe();
				break;

			case T_BLITZ_V:
				Blitz_Vexe();
				break;

			case T_SCRLOCK:
				ScrLockExe();
				break;

			case T_SCRICE:
				ScrIceExe();
				break;

			case T_SCRSTONE:
				ScrStoneExe();
				break;

			case T_SCRSTONEA:
				ScrStoneAExe();
				break;

			case T_SCRSTONEB:
				ScrStoneBExe();
				break;

			case T_JEWELSSTAR_IN:
				JewelsStarInExe();
				break;

			case T_JEWELSSTAR_OUT:
				JewelsStarOutExe();
				break;

			case T_NOMOREMOVE:
				NoMoreMoveExe();
				break;

			case T_SCORE:
				ScoreExe();
				break;

			case T_COMBO:
				ComboExe();
				break;

			case T_RATESTAR:
				RateStarExe();
				break;

			case T_TIMESTAR:
				TimeStar();
				break;
		}
	}

	@Override
	public void onUpdate(float interval)
	{
		NodeRun();
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{

	}

	/**
	 * True for the debris types and T_SCORE, which CreatNodeEff keeps out of the last ten slots.
	 */
	private boolean chkMakeNodeType(int pType)
	{
		if (pType == T_SCRCLR || pType == T_SCORE)
			return true;
		
		switch (pType)
		{
			case T_SCRLOCK:
			case T_SCRICE:
			case T_SCRSTONE:
			case T_SCRSTONEA:
			case T_SCRSTONEB:
				return true;
		}
		return false;
	}

	/**
	 * Bounds passed to CCPUB.Random when indexing the five-entry launch tables below.
	 */
	public final static int SCRTBLMAX = 5;
	public final static int STONETBLMAX = 5;

	/**
	 * Stone launch values for each axis, each multiplied by 60 in InitNodePara.
	 */
	public static final float[] StoneXIncTBL = new float[]
	{ -1, -1.5f, 1, 1.5f, 0 };
	public static final float[] StoneYIncTBL = new float[]
	{ 4, 4.5f, 5, 5.5f, 6 };
	public static final float[] StoneYAdcTBL = new float[]
	{ 12, 13, 14, 15, 16 };

	public static final int[] NodeLevel00 = new int[]
	{ 436, 436, 436, 436, 436, 436, 436, 436 };
	public static final int[][] NodeLevel =
	{ NodeLevel00, NodeLevel00, };
	public static final int[][] NodeLevelFun =
	{
			{ 0, 0, 0, 0, 0, 0, 32768, 5 },

	{ 0, 0, 0, 0, 0, 0, 10922, 8 }, };

	/**
	 * Debris launch tables for InitScrClr, indexed independently. Speeds are multiplied by 60;
	 * spin is used as it stands.
	 */
	public final static float[] ScrXIncTBL = new float[]
	{ 1, 1.2f, 1.4f, 1.6f, 1.8f };
	public final static float[] ScrYIncTBL = new float[]
	{ 4.5f, 5, 5.5f, 6, 6.5f };
	public final static float[] ScrYAdcTBL = new float[]
	{ 7.5f, 8, 8.5f, 9, 9.5f };
	public final static float[] RotationTBL = new float[]
	{ 5, 6, 7, 8, 9 };

	public final static int COMBO_LV = 50;

	/**
	 * The -1 entries leave the sprite to ScrClrExe, which sets it from m_Para1.
	 */
	public static final int[] NodeScrClr00 = new int[]
	{ -1 };
	public static final int[][] NodeScrClr =
	{ NodeScrClr00, NodeScrClr00, };
	public static final int[][] NodeScrClrFun =
	{
			{ 0, 0, 0, 0, 0, 0, 10922, 1 }, };

	public static final int[] NodeBomb00 = new int[]
	{ 255, 256, 257, 258, 259, 260, 261, 262, 263, 264,
			265, 266, 267, 268 };
	public static final int[][] NodeBomb =
	{ NodeBomb00, };
	public static final int[][] NodeBombFun =
	{
			{ 0, 0, 0, 0, 0, 0, 4369, 14 }, };

	public static final int[] NodeBlitz00 = new int[]
	{ 284, 285, 286, 287, 288, 289, 290, 291, 292,
			293, 294 };

	/**
	 * Slide-in offset for T_BLITZ, indexed by frame minus one.
	 */
	public static final int[] NodeSetOff00 = new int[]
	{ 180, 90, 30, 10, 0, 0, 0, 0, 0, 0, 0 };

	public static final int[][] NodeBlitz =
	{ NodeBlitz00, };

	public static final int[][] NodeBlitzFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 11 }, };

	public static final int[] NodeBlitz_H00 = new int[]
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] NodeBlitz_H =
	{ NodeBlitz_H00, };
	public static final int[][] NodeBlitz_HFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 8 }, };

	/**
	 * Four animation rows of eight beam pieces. Blitz_Hexe picks the row by frame modulo 4 and the
	 * columns by the caller's range.
	 */
	public static final int[][] Blitz_HTBL = new int[][]
	{
	{ 171, 175, 179, 183, 187, 191, 195, 199 },
	{ 172, 176, 180, 184, 188, 192, 196, 200 },
	{ 173, 177, 181, 185, 189, 193, 197, 201 },
	{ 174, 178, 182, 186, 190, 194, 198, 202 } };

	public static final int[] NodeBlitz_V00 = new int[]
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] NodeBlitz_V =
	{ NodeBlitz_V00, };
	public static final int[][] NodeBlitz_VFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 10 }, };

	/**
	 * Four animation rows of ten beam pieces, used the same way by Blitz_Vexe.
	 */
	public static final int[][] Blitz_VTBL = new int[][]
	{
	{ 203, 204, 205, 206, 207, 208, 209, 210, 211, 212 },
	{ 213, 214, 215, 216, 217, 218, 219, 220, 221, 222 },
	{ 223, 224, 225, 226, 227, 228, 229, 230, 231, 232 },
	{ 233, 234, 235, 236, 237, 238, 239, 240, 241, 242 } };

	public static final int[] NodeScrLock00 = new int[]
	{ 363, 363, 363, 363 };
	public static final int[] NodeScrLock01 = new int[]
	{ 364, 364, 364, 364 };
	public static final int[] NodeScrLock02 = new int[]
	{ 365, 365, 365, 365 };
	/**
	 * Three lock rows, one sprite each. The control state set in InitLock chooses among rows 0 to
	 * 2.
	 */
	public static final int[][] NodeScrLock =
	{ NodeScrLock00, NodeScrLock01, NodeScrLock02 };
	public static final int[][] NodeScrLockFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 4 },
			{ 0, 0, 0, 0, 0, 0, 3276, 4 },
			{ 0, 0, 0, 0, 0, 0, 3276, 4 }, };

	public static final int[] NodeScrIce00 = new int[]
	{ 367, 368, 369, 370, 371, 372, 373, 374, 375,
			376, 377, 378 };
	public static final int[][] NodeScrIce =
	{ NodeScrIce00, };
	public static final int[][] NodeScrIceFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 12 }, };

	public static final int[] NodeScrStone00 = new int[]
	{ 382, 383, 384, 385, 386, 387, 388, 389, 390,
			391 };
	public static final int[][] NodeScrStone =
	{ NodeScrStone00, };
	public static final int[][] NodeScrStoneFun =
	{
			{ 0, 0, 0, 0, 0, 0, 4369, 10 }, };

	public static final int[] NodeScrStoneA00 = new int[]
	{ 392, 393, 394, 395, 396, 397, 398, 399, 400,
			401 };
	public static final int[][] NodeScrStoneA =
	{ NodeScrStoneA00, };
	public static final int[][] NodeScrStoneAFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 10 }, };

	public static final int[] NodeScrStoneB00 = new int[]
	{ 402, 403, 404, 405, 406 };
	public static final int[][] NodeScrStoneB =
	{ NodeScrStoneB00, };
	public static final int[][] NodeScrStoneBFun =
	{
			{ 0, 0, 0, 0, 0, 0, 6553, 5 }, };

	public static final int[] NodeJewelsStarIn00 = new int[]
	{ 407, 407, 407, 407, 407, 407 };
	public static final int[][] NodeJewelsStarIn =
	{ NodeJewelsStarIn00, NodeJewelsStarIn00, NodeJewelsStarIn00, NodeJewelsStarIn00 };
	public static final int[][] NodeJewelsStarInFun =
	{
			{ 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 }, };

	public static final int[] NodeJewelsStarOut00 = new int[]
	{ 407, 407 };
	public static final int[][] NodeJewelsStarOut =
	{ NodeJewelsStarOut00, NodeJewelsStarOut00, NodeJewelsStarOut00, NodeJewelsStarOut00 };
	public static final int[][] NodeJewelsStarOutFun =
	{
			{ 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 1 }, { 0, 0, 0, 0, 0, 0, 65536, 2 }, };

	public static final int[] NodeNoMoreMove00 = new int[]
	{ 575 };
	public static final int[][] NodeNoMoreMove =
	{ NodeNoMoreMove00, NodeNoMoreMove00, NodeNoMoreMove00, NodeNoMoreMove00 };
	public static final int[][] NodeNoMoreMoveFun =
	{
			{ 0, 0, 0, 0, 0, 0, 8192, 1 }, { 0, 0, 0, 0, 0, 0, 8192, 1 }, { 0, 0, 0, 0, 0, 0, 8192, 1 },
			{ 0, 0, 0, 0, 0, 0, 8192, 1 }, };

	public static final int[] NodeScore00 = new int[]
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	public static final int[][] NodeScore =
	{ NodeScore00, NodeScore00, NodeScore00 };

	public static final int[][] NodeScoreFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 10 },
			{ 0, 0, 0, 0, 0, 0, 4369, 10 },
			{ 0, 0, 0, 0, 0, 0, 3276, 10 }, };

	public static final int[] NodeCombo00 = new int[]
	{ -1 };
	public static final int[][] NodeCombo =
	{ NodeCombo00, NodeCombo00, NodeCombo00 };

	public static final int[][] NodeComboFun =
	{
			{ 0, 0, 0, 0, 0, 0, 10922, 1 },
			{ 0, 0, 0, 0, 0, 0, 10922, 1 },
			{ 0, 0, 0, 0, 0, 0, 10922, 1 }, };

	public static final int[] NodeRateStar00 = new int[]
	{ -1 };
	public static final int[] NodeRateStar01 = new int[]
	{ -1, 594, 595, 596, 597, 598, 599,
			600, 601, 602, 603 };
	public static final int[] NodeRateStar02 = new int[]
	{ -1 };
	public static final int[][] NodeRateStar =
	{ NodeRateStar00, NodeRateStar01, NodeRateStar02 };
	public static final int[][] NodeRateStarFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 1 }, { 0, 0, 0, 0, 0, 0, 3276, 10 },
			{ 0, 0, 0, 0, 0, 0, 3276, 1 }, };

	public static final int[] NodeTimeStar00 = new int[]
	{ 604, 605, 606, 607, 608, 609, 610, 611 };
	public static final int[][] NodeTimeStar =
	{ NodeTimeStar00 };
	public static final int[][] NodeTimeStarFun =
	{
			{ 0, 0, 0, 0, 0, 0, 3276, 8 }, };

}
