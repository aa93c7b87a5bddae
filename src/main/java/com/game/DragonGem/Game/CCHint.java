/*
 * Looks for one swap that would create a match and draws an animated marker between the two cells
 * once the board has been idle long enough. Each Main first runs CHKCondition, which resets
 * everything through init whenever the board is not made, the level is passed or over, or any
 * jewel is not waiting. After CHKDLY, CHKHint searches through IsHint and CHKCell, and the first
 * move found is stored by RecordCell. ShowHint draws it once the counter reaches SHOWDLY. ExecHint
 * pushes the counter straight to SHOWDLY so the hint appears without waiting.
 */
package com.game.DragonGem.Game;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCPUB;
import com.rabbit.gbd.Gbd;

public class CCHint {
	public CCMaze cMaze;
	/**
	 * Neighbour snapshots refreshed by CHKCell. Lock_* tells whether the cell one step away may
	 * not move, and off-board counts as locked. Type_*1 and Type_*2 hold the types one and two
	 * steps away, or -1 when the cell is unusable.
	 */
	public boolean Lock_L1;
	public boolean Lock_R1;
	public boolean Lock_U1;
	public boolean Lock_D1;
	public int Type_L1;
	public int Type_R1;
	public int Type_U1;
	public int Type_D1;
	public int Type_L2;
	public int Type_R2;
	public int Type_U2;
	public int Type_D2;
	public int m_Map_R;
	public int m_Map_C;	
	
	/**
	 * Ticks since the board last settled. init zeroes it and Main grows it only until SHOWDLY.
	 */
	public int m_HintChkDly;
	public boolean m_isHint;
	public int m_Hint_X;
	public int m_Hint_Y;	
	public float m_Angle;
			
	public final int CHKDLY=60*1; //检查提示的延迟
	public final int SHOWDLY =60*5; //显示提示的延迟
			
	public CCHint(CCMaze cCMaze){
		this.cMaze = cCMaze;
	}
	
	private void CHKCondition() {
		
		// init also copies the board size, so m_Map_R and m_Map_C are refreshed every time the
		// state resets.
		if(!cMaze.m_IsMaked || CCMaze.m_IsPass || CCMaze.m_IsOver){
			init();
			return ;
		}
		for (int Row = 0; Row < m_Map_R; Row++) {
			for (int Coln = 0; Coln < m_Map_C; Coln++) {
				if(CCMaze.cJewels[Row][Coln]==null ){
					continue;
				}
				// A jewel whose m_Ctrl is not C_WAIT means the board is still changing, so the hint
				// is cleared.
				if (CCMaze.cJewels[Row][Coln].m_Ctrl != CCJewels.C_WAIT) {
					init();
					return ;
				}
			}
		}
	}
	
	private void CHKHint() {
		// A found hint is kept, and no new search runs, until init clears it.
		if (m_isHint) {
			return ;
		}
		
		if(m_HintChkDly<CHKDLY){
			return ;
		}
		
		// When no move exists, m_isHint stays false, so the search repeats on every later Main.
		if (!IsHint()) {
			// 无可提示的消除时发送消息
			if (CCGlobal.g_CurState == 6) {
				CCGameRenderer.cMSG.SendMessage(40, 56, 0);
			}			
		}
	}
	
	private boolean CHKCell(int Row,int Coln){
					
		int type_m = getJewelsType(Row, Coln);
		if (type_m == - 1) {
			return false;
		}
		// 是否是锁定的道具
		if(cMaze.cScrMap.IsScrLock(Row,Coln)){
			return false;
		}		
		
		Lock_L1 = IsScrLock(Row, Coln - 1);
		Lock_R1 = IsScrLock(Row, Coln + 1);
		Lock_U1 = IsScrLock(Row - 1, Coln);
		Lock_D1 = IsScrLock(Row + 1, Coln);
		
		Type_L1 = getJewelsType(Row, Coln - 1);
		Type_R1 = getJewelsType(Row, Coln + 1);
		Type_U1 = getJewelsType(Row - 1, Coln);
		Type_D1 = getJewelsType(Row + 1, Coln);
		Type_L2 = getJewelsType(Row, Coln - 2);
		Type_R2 = getJewelsType(Row, Coln + 2);
		Type_U2 = getJewelsType(Row - 2, Coln);
		Type_D2 = getJewelsType(Row + 2, Coln);
		
		//彩石优先
		if (type_m == CCJewels.T_MAGIC) {
			if (Type_L1 != - 1 && !Lock_L1) {
				RecordCell(Row, Coln, Row, Coln - 1); // 左消
				return true;
			}
			if (Type_R1 != - 1 && !Lock_R1) {
				RecordCell(Row, Coln, Row, Coln + 1); //右消			
				return true;
			}
			if (Type_U1 != - 1 && !Lock_U1) {
				RecordCell(Row, Coln, Row - 1, Coln); 	//上填			
				return true;
			}
			if (Type_D1 != - 1 && !Lock_D1) {
				RecordCell(Row, Coln, Row + 1, Coln); //下填			
				return true;
			}
		}
		
		// The left and right neighbours already match, so moving the up neighbour into the centre
		// completes a row of three.
		if (Type_L1 != - 1 && Type_L1 == Type_R1 && Type_L1 == Type_U1) {
			if (!Lock_U1) {
				RecordCell(Row, Coln, Row - 1, Coln); //上填							
				return true;
			}
		}
		if (Type_L1 != - 1 && Type_L1 == Type_R1 && Type_L1 == Type_D1) {
			if (!Lock_D1) {
				RecordCell(Row, Coln, Row + 1, Coln); //下填						
				return true;
			}
		}
		
		if (Type_U1 != - 1 && Type_U1 == Type_D1 && Type_U1 == Type_L1) {
			if (!Lock_L1) {
				RecordCell(Row, Coln, Row, Coln - 1); //左消							
				return true;
			}
		}
		if (Type_U1 != - 1 && Type_U1 == Type_D1 && Type_U1 == Type_R1) {
			if (!Lock_R1) {
				RecordCell(Row, Coln, Row, Coln + 1); //右消							
				return true;
			}
		}		
		
		// Two equal types to the left need a third at the centre. For example, with types 4,4 at
		// Coln-2 and Coln-1 and a 4 at Coln+1, the hint swaps with the right neighbour.
		if (Type_L1 == Type_L2 && Type_L1 != - 1) {
			if (Type_L1 == Type_R1) {
				if (!Lock_R1) {
					RecordCell(Row, Coln, Row, Coln + 1); //右消							
					return true;
				}
			}
			if (Type_L1 == Type_U1) {
				if (!Lock_U1) {
					RecordCell(Row, Coln, Row - 1, Coln); //上填							
					return true;
				}
			}
			if (Type_L1 == Type_D1) {
				if (!Lock_D1) {
					RecordCell(Row, Coln, Row + 1, Coln); //下填						
					return true;
				}
			}
		}
		if (Type_R1 == Type_R2 && Type_R1 != - 1) {
			if (Type_R1 == Type_L1) {
				if (!Lock_L1) {
					RecordCell(Row, Coln, Row, Coln - 1); //左消							
					return true;
				}
			}
			if (Type_R1 == Type_U1) {
				if (!Lock_U1) {
					RecordCell(Row, Coln, Row - 1, Coln); //上填							
					return true;
				}
			}
			if (Type_R1 == Type_D1) {
				if (!Lock_D1) {
					RecordCell(Row, Coln, Row + 1, Coln); //下填						
					return true;
				}
			}
		}
		if (Type_U1 == Type_U2 && Type_U1 != - 1) {
			if (Type_U1 == Type_D1) {
				if (!Lock_D1) {
					RecordCell(Row, Coln, Row + 1, Coln); //下填							
					return true;
				}
			}
			if (Type_U1 == Type_L1) {
				if (!Lock_L1) {
					RecordCell(Row, Coln, Row, Coln - 1); //左消							
					return true;
				}
			}
			if (Type_U1 == Type_R1) {
				if (!Lock_R1) {
					RecordCell(Row, Coln, Row, Coln + 1); //右消							
					return true;
				}
			}
		}
		if (Type_D1 == Type_D2 && Type_D1 != -1) {
			if (Type_D1 == Type_U1) {
				if (!Lock_U1) {
					RecordCell(Row, Coln, Row - 1, Coln); //上填			
					return true;
				}
			}
			if (Type_D1 == Type_L1) {
				if (!Lock_L1) {
					RecordCell(Row, Coln, Row, Coln - 1); //左消							
					return true;
				}
			}
			if (Type_D1 == Type_R1) {
				if (!Lock_R1) {
					RecordCell(Row, Coln, Row, Coln + 1); //右消							
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * The marker sits halfway between the two cell centres; for example, centre X values 100 and
	 * 140 give 120. The angle is 0 for a horizontal pair and 90 for a vertical pair.
	 */
	private void RecordCell(int Row,int Coln,int Row1,int Coln1){
		m_isHint = true;
		m_Hint_X = (cMaze.getCell_CX(Coln)+cMaze.getCell_CX(Coln1))/2;
		m_Hint_Y = (cMaze.getCell_CY(Row) + cMaze.getCell_CY(Row1))/2;
		
		if (Row == Row1) {
			m_Angle = 0;
		} else {
			m_Angle =90;
		}
	}
			
	private boolean IsHint() {
		
		// The random offset, wrapped with modulo, still visits every cell once but starts at a
		// random cell, so repeated searches can suggest different moves. For example, with 8 rows
		// and bRow 5, rows are scanned 5,6,7,0,…,4.
		int bRow = CCPUB.Random(m_Map_R);
		int bColn = CCPUB.Random(m_Map_C);
		for (int Row = 0; Row < m_Map_R; Row++) {
			for (int Coln = 0; Coln < m_Map_C; Coln++) {
				if (CHKCell((Row+bRow)%m_Map_R,(Coln+bColn)%m_Map_C)) {
					return true;
				}
			}
		}
		
		return false;
	}
	private void ShowHint(){
		
		if(!m_isHint){
			return ;
		}
		if(m_HintChkDly <SHOWDLY){
			return ;
		}
		
		// Each of the six frames holds for 3 ticks, giving an 18-tick ping-pong cycle through the
		// sprite ids.
		int pos=(CCGlobal.g_RunTime/3)%HintACTTBL.length;
		Gbd.canvas.writeSprite(HintACTTBL[pos], m_Hint_X, m_Hint_Y, 3, 1.f, 1.f, 1f, 1f, 1f, 1f, m_Angle, false, false);
	}
	public void ExecHint(){
		
		// The hint shows at once on the next Main.
		m_HintChkDly=SHOWDLY;
		// IsHint's result is not used here. If it finds nothing, m_isHint stays false and nothing
		// is drawn.
		if(!m_isHint){
			IsHint();
		}	
	}
	public void Main(){
		CHKCondition();
		CHKHint();
		ShowHint();
		// The counter stops once it reaches SHOWDLY, so it cannot overflow while the board stays
		// idle.
		if(m_HintChkDly<SHOWDLY){
			m_HintChkDly += CCPUB.getDeltaTime_H(1);
		}
	}
	public int getJewelsType(int Row,int col){
		if (cMaze.getCellType(Row,col,true,false) == -1) {
			return -1 ;
		}
		if (CCMaze.cJewels[Row][col].m_Ctrl != CCJewels.C_WAIT) {
			return -1;
		}
		
	return CCMaze.cJewels[Row][col].m_Type;
	}
	/**
	 * Positions outside the board count as locked, so edge cells never suggest a swap off the
	 * board.
	 */
	public boolean IsScrLock(int Row,int col){
		if(Row< 0 || Row >=m_Map_R){
			return true;
		}
		if(col< 0 || col >=m_Map_C){
			return true;
		}
		return cMaze.cScrMap.IsScrLock(Row,col);
	}
	public void init(){
		m_Map_R=CCMaze.m_Map_R;
		m_Map_C=CCMaze.m_Map_C;
		
		m_isHint=false;
		m_Hint_X=0;
		m_Hint_Y=0;
		m_Angle=0;
		m_HintChkDly=0;
	}
	
	public static final int[] HintACTTBL = {358,359,360,361,360,359};
}
