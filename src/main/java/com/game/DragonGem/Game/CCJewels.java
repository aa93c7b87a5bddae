/*
 * Holds one gem on the board: its type, control state, power-up, position, scale and a short
 * vertical shake, mirrored onto a node in CCNodeObj.mNodeJewels at m_NodeIdx. The constructor
 * reserves that node and sets the starting state. Each frame Main advances the shake, pushes ctrl,
 * prop, position and scale to the node and reads its cleared flag back, then draws any power-up
 * overlay sprite on top. Type and power-up changes go through setJewelsType and setJewelsProp, and
 * setJewelsType also passes the new type to the node.
 */
package com.game.DragonGem.Game;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Event.CCNodeObj;
import com.game.DragonGem.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCJewels {

	public static final int C_FALL = 0;
	public static final int C_WAIT = 1;
	public static final int C_SWAP = 2;
	public static final int C_CLEAR = 3;
	public static final int C_THROW = 4;
	public static final int[]   PROP_STAGE_TBL   = {  3,  4,  2 };
	public static final int[]   PROP_MINE_TBL    = {  3,  3,  4,  4 };
	public static final int[]   PROP_CLASSIC_TBL = {  3,  3,  4,  4 };
	/**
	 * Y offsets for the shake; getShake reads one entry per SHAKE_CNT ticks of m_ShakeIdx, so each
	 * entry lasts three ticks.
	 */
	public static final int[]   SHAKE_TBL  = {  0, -2, -4, -2,
                                                0, -4, -8, -4,
                                                0 };
	public int m_Flag;
	public int m_Type;
	public int m_Ctrl;
	public int m_NodeIdx;
	public int m_Prop;
	public int m_ShakeIdx;
	public float m_X;
	public float m_Y;
	public float m_Scale;
	public float m_Time_M; // 表盘时间分针的角度
	public float m_Time_S; // 表盘时间秒针的角度
	public  int m_Tar_R;
	public  boolean m_Cleared;
	public final int SHAKE_CNT=3;
	public final int SHAKE_FRM=9;
	public final int SHAKE_END=0;
	/**
	 * Works out to 0 + 3*9 - 1 = 26, the top of the shake countdown that setShake loads.
	 */
	public final int SHAKE_BEG=SHAKE_END+SHAKE_CNT*SHAKE_FRM-1;
	/**
	 * Counts m_ShakeIdx down toward 0 and clamps it there, so a gem that is not shaking stays at
	 * offset 0.
	 */
	private void Shake(){
		m_ShakeIdx-=CCPUB.getDeltaTime_H(1);
		if(m_ShakeIdx<0){
			m_ShakeIdx=0;
		}
	}
	private int getShake(){
		// Worked values: m_ShakeIdx 26 gives 26/3 = 8 and SHAKE_TBL[8] = 0, 18 gives 6 and -8, and
		// 0 to 2 give 0, so the gem dips and comes back to rest.
		return SHAKE_TBL[(m_ShakeIdx/SHAKE_CNT)%SHAKE_FRM];
	}
	private float getX(){
		return m_X;
	}
	private float getY(){
		return m_Y+getShake();
	}
	public void ClearNode(){
		CCNodeObj.mNodeJewels[m_NodeIdx].clean();
	}
	public void Main(){
		// Shake runs first so that the node update and the overlay in this frame both use the same
		// shaken Y from getY.
		Shake();
		UpDataNode();
		ShowProp();
	}

	public static final   int P_NULL    = 0;
	public static final   int P_BOMB    = 1;
	public static final   int P_TIME    = 2;
	public static final   int P_BLITZ_H = 3;
	public static final   int P_BLITZ_V = 4;
	public static final   int P_MAX     = 3;

	public final   int[][] BombTBL = {
            /*blue */ {  295, 296, 297, 298, 299, 300, 301, 302, 303, 304 },
            /*green*/ {  305, 306, 307, 308, 309, 310, 311, 312, 313, 314 },
            /*red  */ {  318, 319, 320, 321, 322, 323, 324, 325, 326, 327 },
            /*yello*/ {  328, 329, 330, 331, 332, 333, 334, 335, 336, 337 },
            /*puper*/ {  338, 339, 340, 341, 342, 343, 344, 345, 346, 347 },
            /*black*/ {  348, 349, 350, 351, 352, 353, 354, 355, 356, 357 },
            /*noweb*/ {   -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1 },
            /*noweb*/ {   -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1,  -1 },
    };
	public final   int[] Bomb_YTBL = {   0,   2,   0,   0,   3,   0,   0,   0,   0,   0,   0,   0 };
	public final   int[] Blitz_HTBL = { 163, 164, 165, 166, 167, 168, 169, 170 };
	public final   int[] Blitz_VTBL = { 155, 156, 157, 158, 159, 160, 161, 162 };
	public final   int[] Blitz_YTBL = {  -1,   2,   0,   0,   0,   0,   0,   0,   0,   0,   0,   0 };
	public final   int[] TimeTBL = { 243, 244, 245, 246, 247, 248, 249, 250, 251, 252 };
	public final int SPD_PROP  = 2;

	public CCJewels(){
	}

	public void ShowProp(){
		// Star and magic gems never carry a power-up, so any prop on them is dropped before
		// drawing.
		if(m_Type==T_STAR||m_Type==T_MAGIC){
			m_Prop=P_NULL;
		}
		if(m_Ctrl==C_CLEAR){
			return ;
		}
		if(m_Prop==P_NULL){
			return ;
		}
		if(m_Prop==P_BOMB){
			// Steps one frame every 3 run-time ticks through the 10 frames of a row. The row is
			// chosen by m_Type - T_JEWELBEG, so types 1 to 6 map to rows 0 to 5, and m_Type must
			// be at least T_JEWELBEG here.
			int idx=CCGlobal.g_RunTime/3%BombTBL[T_JEWELBEG].length;
			Gbd.canvas.writeSprite(BombTBL[m_Type-T_JEWELBEG][idx], getX(), getY()+Bomb_YTBL[m_Type-T_JEWELBEG], 2, 1, 1, 1, 1, m_Scale, m_Scale, 1, false, false);
		}
		if(m_Prop==P_TIME){
			int idx=CCGlobal.g_RunTime/4%TimeTBL.length;
			Gbd.canvas.writeSprite(TimeTBL[idx], getX(), getY(), 2, 1, 1, 1, 1, m_Scale, m_Scale, 1, false, false);
			// The minute and second hand angles build up each frame and wrap at 360. Sprites 254
			// and 253 are drawn with these angles, so the second hand turns three times as fast
			// (1.5 against 0.5).
			m_Time_M+=CCPUB.getDeltaTime_H(.5f);
			m_Time_M%=360;
			Gbd.canvas.writeSprite(254,getX(),getY(),2,1,1,1,1,1,1, m_Time_M,false,false);
			m_Time_S+=CCPUB.getDeltaTime_H(1.5f);
			m_Time_S%=360;
			Gbd.canvas.writeSprite(253,getX(),getY(),2,1,1,1,1,1,1, m_Time_S,false,false);
		}
		if(m_Prop==P_BLITZ_V){
			// With SPD_PROP 2, the frame steps every 8 ticks through the 8 lightning sprites, and
			// the Y nudge comes from Blitz_YTBL by jewel type.
			int idx=CCGlobal.g_RunTime/(4*SPD_PROP)%Blitz_VTBL.length;
			Gbd.canvas.writeSprite(Blitz_VTBL[idx],getX(),getY()+Blitz_YTBL[m_Type-T_JEWELBEG],2,1,1,1,1,1,1,1, false,false);
		}
		if(m_Prop==P_BLITZ_H){
			int idx=CCGlobal.g_RunTime/(4*SPD_PROP)%Blitz_HTBL.length;
			Gbd.canvas.writeSprite(Blitz_HTBL[idx],getX(),getY()+Blitz_YTBL[m_Type-T_JEWELBEG],2,1,1,1,1,1,1,1, false,false);
		}
	}
	public void UpDataNode(){
		CCNodeObj.mNodeJewels[m_NodeIdx].NodeUpData(m_Ctrl,m_Prop,getX(),getY(),m_Scale);
		// The node decides when the clear has finished, and this copies its flag back so m_Cleared
		// can be read on this object.
		m_Cleared=CCNodeObj.mNodeJewels[m_NodeIdx].mCleared;
	}
	public boolean isFall(){
		// WAIT counts as falling as well, so a waiting gem is treated the same as one still moving
		// down.
		return m_Ctrl==C_FALL||m_Ctrl==C_WAIT;
	}
	public void setJewelsCtrl(int ctrl){
		m_Ctrl=ctrl;
	}
	public void setJewelsProp(int prop){
		m_Prop=prop;
	}
	public void setJewelsType(int Type){
		// A star keeps its type: the call changes nothing, not even the prop.
		if(m_Type==T_STAR){
			return ;
		}
		m_Type=Type;
		// A new type always removes the power-up, and the node is told the new type along with its
		// own index.
		m_Prop=P_NULL;
		CCNodeObj.mNodeJewels[m_NodeIdx].setNodeType(m_Type,m_NodeIdx);
	}
	public void setShake(){
		m_ShakeIdx=SHAKE_BEG;
	}
	public static final int T_NULL    = 0x00;
	public static final int T_JEWELBEG = 1;
	public static final int T_JEWELA  = T_JEWELBEG;
	public static final int T_JEWELB  = 2;
	public static final int T_JEWELC  = 3;
	public static final int T_JEWELD  = 4;
	public static final int T_JEWELE  = 5;
	public static final int T_JEWELF  = 6;
	public static final int T_JEWELMAX = T_JEWELF;
	public static final int T_MAGIC   = 7;
	public static final int T_STAR    = 0x08; // 星星
	/**
	 * Equals 0x20|0x10|0x08|0x04|0x02, which covers every flag bit below.
	 */
	public static final int F_ATTR  = 0x3E;
	public static final int F_CTRL  = 0x20; // 控制标记
	public static final int F_MAGIC = 0x10; // 魔法标记
	public static final int F_BOMB  = 0x08; // 炸弹标记
	/**
	 * Equals F_CLR_V|F_CLR_H (0x04|0x02), so a cross clears both the row and the column.
	 */
	public static final int F_CROSS = 0x06; // 十字标记
	public static final int F_CLR_V = 0x04; // 清除垂直
	public static final int F_CLR_H = 0x02; // 清除水平
	public static final int TYPE_BIT = 0xFF;
	public static final int[] T_JEWELTBL = {
        T_JEWELA, T_JEWELB,  T_JEWELC, T_JEWELD,  T_JEWELE, T_JEWELF,T_MAGIC,T_STAR
	};

	public CCJewels(int x,int y,int TYPE){
		// The call on node 0 returns the index of the node reserved for this gem. On -1 the
		// constructor returns straight away, and every field keeps its Java default.
		int idx=CCNodeObj.mNodeJewels[0].CreatNodeJewels(TYPE,x,y);
        if(idx==-1){
            return ;
        }
		m_Flag = 0;
		m_Type = TYPE;
		m_Ctrl = C_FALL;
		m_NodeIdx = idx;
		m_Prop = P_NULL;
		m_ShakeIdx=0;
		m_X=x;
		m_Y=y;
		m_Scale = 1;
		m_Cleared=false;
	}
}
