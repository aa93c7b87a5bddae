/*
 * Turns touches into jewel swaps on the maze grid and animates them, with up to two swaps in
 * flight at once. Main runs once per frame unless the level is over or passed: TouchCtrl feeds
 * touch-down and touch-move cells into AddSwap, SwapExec moves the jewels and resolves finished
 * swaps, and SwapShow draws a pulsing marker on the pending selection. Each row of SwapBuff is one
 * swap slot holding a state, a direction and two cells. A swap that makes no run of three plays a
 * second, reverse pass before its slot is freed.
 */
package com.game.DragonGem.Game;

import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCTouch;
import com.rabbit.gbd.Gbd;

public class CCSwapCtrl {

	/**
	 * Each slot row holds S_C values indexed by the SWAP_ constants, and S_R slots exist;
	 * m_SwapIdx wraps modulo S_R.
	 */
	public static final int S_C = 6 ;
	public static final int S_R = 2 ;
	/**
	 * S_SWAP1 is the first pass of a swap, and S_SWAP2 the reverse pass played when no run formed.
	 */
	public static final int S_SWAP1 = 2 ;
	public static final int S_SWAP2 = 3 ;
	
	public static final int S_NULL = 0 ;
	public static final int S_SEL = 1 ; 
	
 
 
	
	/**
	 * Passed to CCPUB.getDeltaTime_H each frame to get the distance both jewels move.
	 */
	public static final int SWAPPEED = 5 ;
	
	
	public static final int SWAP_F = 0 ;
	public static final int SWAP_POS = 1 ;
	public static final int SWAP_R1 = 2 ;
	public static final int SWAP_C1 = 3 ;
	public static final int SWAP_R2 = 4 ;
	public static final int SWAP_C2 = 5 ;
	
	
	/**
	 * Direction codes from chkNext, saying where cell 2 lies from cell 1 (left-right, right-left,
	 * up-down, down-up).
	 */
	public static final int POS_LR = 1 ;
	public static final int POS_RL = 2 ;
	public static final int POS_UD = 3 ;
	public static final int POS_DU = 4 ;
	
	
	/**
	 * Scratch cells overwritten by both AddSwap and SwapExec, so their values only hold within one
	 * call.
	 */
	public int m_R1,m_C1,m_R2,m_C2 ;
	public int m_Pos ;

	public int m_TouchX,m_TouchY ;
	public int[][] SwapBuff = new int[S_R][S_C] ;
	public int C,R ;
	/**
	 * Slot that takes new input; it advances only when a swap starts, so one selection and one
	 * running swap can exist together.
	 */
	public int m_SwapIdx ;
	public CCMaze cMaze = null ;
	/**
	 * Holds the array reference that CCMaze.cJewels has when this object is constructed.
	 */
	public CCJewels[][] cJewels = CCMaze.cJewels ; 
	/**
	 * m_Count keeps growing while a selection shows; m_scale is derived from it in SwapShow.
	 */
	public float m_Count,m_scale ;
	public CCSwapCtrl(CCMaze cMaze){
		this.cMaze = cMaze ;		
	}
	
	public void Init(){
		m_SwapIdx = 0 ;
		for(R = 0 ; R < S_R ; R++){
			InitSwap_R(R) ;
		}	
		
	}
	
	public void InitSwap_R(int r){
		SwapBuff[r][SWAP_F] = S_NULL ;
	}
	
	public void Main(){
		
		if(CCMaze.m_IsOver){
			return ;
		}
		
		if(CCMaze.m_IsPass){
			return ;
		}
		TouchCtrl();
		SwapExec();
		SwapShow();
		
	}
	
	/**
	 * Returns the jewel type only if the cell is valid and its jewel is idle (C_WAIT), otherwise
	 * -1. It differs from getJewelsTypeB only in the last flag passed to getCellType.
	 */
	public int getJewelsTypeA(int r,int c){
		int celltype = cMaze.getCellType(r, c, true, true) ;
		if(celltype == -1){
			return -1 ;
		}
		if(CCMaze.cJewels[r][c].m_Ctrl != CCJewels.C_WAIT){
			return -1 ; 
		}	
		return CCMaze.cJewels[r][c].m_Type ;
	}
	
	public int getJewelsTypeB(int r,int c){				
		int celltype = cMaze.getCellType(r, c, true, false) ;			
		if(celltype == -1){
			return -1 ;
		}		
		if(CCMaze.cJewels[r][c].m_Ctrl != CCJewels.C_WAIT){
			return -1 ; 
		}	
		return CCMaze.cJewels[r][c].m_Type ;	
	}	
	
	/**
	 * Counts matching jewels outward from (r,c), taking at most two on each side, and stops at the
	 * first miss. Example: one match on the left and one on the right gives 1+1+1 = 3, which is
	 * enough for true.
	 */
	private boolean chkSwapResult(int r,int c){		
		
		int nowtype = cMaze.getCellType(r, c, true, false) ;
		if(nowtype == -1){
			return false ;
		}
		
		int ln = 3 ;
		/*
		 * 判斷左右連珠
		 */
		
		int r_count = 1 ;		
		// The jewel two cells away is only checked if the nearer one matches, so a gap ends the
		// run.
		if(getJewelsTypeB(r, c-1) == nowtype){		
			if(getJewelsTypeB(r, c-2) == nowtype){				
				r_count++ ;
			}	
			r_count++ ;
		}			
		
		if(getJewelsTypeB(r, c+1) == nowtype){			
			if(getJewelsTypeB(r, c+2) == nowtype){					
				r_count++ ;					
			}
			r_count++ ;
		}					
		
		if(r_count >= ln){
			return true ;
		}			

		
		/*
		 * 判断上下连珠
		 */
		
		int l_count = 1 ;
		if(getJewelsTypeB(r-1, c) == nowtype){		
			if(getJewelsTypeB(r-2, c) == nowtype){				
				l_count++ ;
			}	
			l_count++ ;
		}			
		
		if(getJewelsTypeB(r+1, c) == nowtype){			
			if(getJewelsTypeB(r+2, c) == nowtype){					
				l_count++ ;					
			}	
			l_count++ ;
		}
		
		if(l_count >= ln){
			return true ;
		}
		
		return false ;	
	}
	
	/**
	 * Input is read only when m_IsTouch is set. The flag is then set again, so a clear set from
	 * elsewhere blocks input for just one frame.
	 */
	private void TouchCtrl(){	
		if(cMaze.m_IsTouch){
			if(CCTouch.chkTouchDown()){
				m_TouchX = CCTouch.getTouchDown_X() ;
				m_TouchY = CCTouch.getTouchDown_Y() ;
				int r = cMaze.getCell_Row(m_TouchY) ;
				int c = cMaze.getCell_Col(m_TouchX) ;
				AddSwap(4, r, c);
			}	
			
			if(CCTouch.chkTouchMove()){
				m_TouchX = CCTouch.getTouchMove_X() ;
				m_TouchY = CCTouch.getTouchMove_Y() ;				
				int r = cMaze.getCell_Row(m_TouchY) ;
				int c = cMaze.getCell_Col(m_TouchX) ;
				AddSwap(16, r, c);
			}				
		}		
		cMaze.m_IsTouch = true ;
	}
	
	/*
	 * 加入交換佇列
	 */
	public void AddSwap(int Type_In ,int r , int c){
		// A slot in S_SWAP1 or S_SWAP2 falls to default, so input is ignored while that slot
		// animates.
		switch(SwapBuff[m_SwapIdx][SWAP_F]){
		case S_NULL:	
			// A drag (16) can't start a selection; only a touch-down on an idle jewel can.
			if(Type_In == 16){
				return ;
			}
			if(getJewelsTypeA(r, c) == -1){
				return ;
			}
			SwapBuff[m_SwapIdx][SWAP_F] = S_SEL ;
			SwapBuff[m_SwapIdx][SWAP_R1] = r ;
			SwapBuff[m_SwapIdx][SWAP_C1] = c ;		
			break ;
		case S_SEL:   //進行交換
			m_R1 = SwapBuff[m_SwapIdx][SWAP_R1] ;
			m_C1 = SwapBuff[m_SwapIdx][SWAP_C1] ;
			// Pulls a target two cells away back one step toward the first cell. Example: a=3, b=5
			// gives 4. A target three or more cells away is kept as is and fails chkNext.
			m_R2 = chkArea(m_R1,r) ;
			m_C2 = chkArea(m_C1,c) ;		
			if(getJewelsTypeA(m_R2, m_C2) == -1){
				return ;
			}
			m_Pos = chkNext(m_R1, m_C1, m_R2, m_C2) ;	
			if(cJewels[m_R1][m_C1] == null){
				m_Pos = -1 ;
			}
			// If the target is not orthogonally adjacent (diagonal, far away, or the same cell),
			// the selection moves to it instead.
			if(m_Pos != -1){
				SwapBuff[m_SwapIdx][SWAP_F] = S_SWAP1 ;
				SwapBuff[m_SwapIdx][SWAP_R2] = m_R2 ;
				SwapBuff[m_SwapIdx][SWAP_C2] = m_C2 ;
				SwapBuff[m_SwapIdx][SWAP_POS] = m_Pos ;
				// Both jewels get C_SWAP while they animate. getJewelsTypeA returns -1 for any
				// jewel whose control is not C_WAIT, so neither jewel can be picked again until the
				// swap ends.
				cJewels[m_R1][m_C1].setJewelsCtrl(CCJewels.C_SWAP);
				cJewels[m_R2][m_C2].setJewelsCtrl(CCJewels.C_SWAP);
				m_SwapIdx++ ;	
			}else{
				SwapBuff[m_SwapIdx][SWAP_F] = S_SEL ;
				SwapBuff[m_SwapIdx][SWAP_R1] = m_R2 ;
				SwapBuff[m_SwapIdx][SWAP_C1] = m_C2 ;
			}
			break ;
			default: break ;
		}	
		m_SwapIdx %= S_R ;
	}
	
	/**
	 * Returns b unless b is exactly two away from a.
	 */
	private int chkArea(int a,int b){
		if(a == b - 2){
			return b -1 ;
		}
		if(a == b + 2){
			return b + 1 ;
		}	
		return b ;
	}
	
	/**
	 * Returns -1 for a diagonal, distant or identical cell.
	 */
	private int chkNext(int r1,int c1,int r2,int c2){	
		if(c1 + 1 == c2 && r1 == r2){
			return POS_LR ;
		}
		
		if(c1 == c2 + 1 && r1 == r2){
			return POS_RL ;
		}		
		
		if(c1 == c2 &&  r1 + 1== r2){
			return POS_UD ;
		}
		
		if(c1 == c2 &&  r1 == r2 + 1){
			return POS_DU ;
		}
		
		return -1 ;
	}
	
	
	private void SwapExec(){	
		for(int idx = 0 ; idx < S_R ; idx++){
			int Flag = SwapBuff[idx][SWAP_F] ;			
			// Cell fields are read even for an empty slot, so stale or zero coordinates are
			// checked against null here.
			m_R1 = SwapBuff[idx][SWAP_R1] ;
			m_C1 = SwapBuff[idx][SWAP_C1] ;
			m_R2 = SwapBuff[idx][SWAP_R2] ;
			m_C2 = SwapBuff[idx][SWAP_C2] ;
			
			if(cJewels[m_R1][m_C1] == null){
				InitSwap_R(idx) ;				
				continue ;
			}
			
			switch(Flag){
			case S_NULL: InitSwap_R(idx) ;break ;
			case S_SEL:
				// A pending selection is dropped once its jewel's control is no longer C_WAIT.
				if(cMaze.getCellCtrl(m_R1, m_C1) != CCJewels.C_WAIT){
					InitSwap_R(idx) ;
				}
				break ;
			case S_SWAP1:
			case S_SWAP2:
				boolean isFinAnm = false ;
				switch(SwapBuff[idx][SWAP_POS]){
				case POS_LR:
					cJewels[m_R1][m_C1].m_X += CCPUB.getDeltaTime_H(SWAPPEED);
					cJewels[m_R2][m_C2].m_X -= CCPUB.getDeltaTime_H(SWAPPEED);
					// The pass ends once the first jewel crosses the centre of the target cell,
					// then positions are snapped exactly.
					if(cJewels[m_R1][m_C1].m_X > CCMaze.getCell_CX(m_C2)){
						isFinAnm = true ;
					}
					break ;
				case POS_RL:
					cJewels[m_R1][m_C1].m_X -= CCPUB.getDeltaTime_H(SWAPPEED);
					cJewels[m_R2][m_C2].m_X += CCPUB.getDeltaTime_H(SWAPPEED);
					if(cJewels[m_R1][m_C1].m_X < CCMaze.getCell_CX(m_C2)){
						isFinAnm = true ;
					}
					break ;
				case POS_UD:
					cJewels[m_R1][m_C1].m_Y += CCPUB.getDeltaTime_H(SWAPPEED);
					cJewels[m_R2][m_C2].m_Y -= CCPUB.getDeltaTime_H(SWAPPEED);
					if(cJewels[m_R1][m_C1].m_Y > CCMaze.getCell_CY(m_R2)){
						isFinAnm = true ;
					}
					break ;
				case POS_DU:
					cJewels[m_R1][m_C1].m_Y -= CCPUB.getDeltaTime_H(SWAPPEED);
					cJewels[m_R2][m_C2].m_Y += CCPUB.getDeltaTime_H(SWAPPEED);
					if(cJewels[m_R1][m_C1].m_Y < CCMaze.getCell_CY(m_R2)){
						isFinAnm = true ;
					}
					break ;
					default: break ;
				}
				if(isFinAnm){
					// Each jewel is placed at the other's cell centre before SwapCell updates the
					// maze.
					cJewels[m_R1][m_C1].m_Y = CCMaze.getCell_CY(m_R2) ;
					cJewels[m_R1][m_C1].m_X = CCMaze.getCell_CX(m_C2) ;
					cJewels[m_R2][m_C2].m_Y = CCMaze.getCell_CY(m_R1) ;
					cJewels[m_R2][m_C2].m_X = CCMaze.getCell_CX(m_C1) ;
					cJewels[m_R1][m_C1].setJewelsCtrl(CCJewels.C_WAIT);
					cJewels[m_R2][m_C2].setJewelsCtrl(CCJewels.C_WAIT);
					cMaze.SwapCell(m_R1, m_C1, m_R2, m_C2) ;
					
					// A magic jewel swapped with anything except a star is handed to
					// MagicJewels_SET, and no run check is made for that swap.
					if(cJewels[m_R1][m_C1].m_Type == CCJewels.T_MAGIC &&
							cJewels[m_R2][m_C2].m_Type != CCJewels.T_STAR){
						cMaze.MagicJewels_SET(m_R1, m_C1, m_R2, m_C2) ;
						InitSwap_R(idx) ;
						break ;
					}
					
					if(cJewels[m_R2][m_C2].m_Type == CCJewels.T_MAGIC &&
							cJewels[m_R1][m_C1].m_Type != CCJewels.T_STAR){
						cMaze.MagicJewels_SET(m_R2, m_C2, m_R1, m_C1) ;
						InitSwap_R(idx) ;
						break ;
					}
					
					// Set on every finished pass that reaches this point, including the reverse
					// pass.
					cMaze.m_IschkClr = true ;
					
					// Only the first pass checks for runs. Marked jewels get F_CTRL; with no run,
					// the slot restarts the same move as S_SWAP2 and the unswap sound plays.
					if(Flag == S_SWAP1){
						boolean r1 = chkSwapResult(m_R1,m_C1) ;
						boolean r2 = chkSwapResult(m_R2,m_C2) ;
						if(r1){
							cJewels[m_R1][m_C1].m_Flag |= CCJewels.F_CTRL ;
						}
						if(r2){
							cJewels[m_R2][m_C2].m_Flag |= CCJewels.F_CTRL ;
						}
						if(r1 || r2){
							InitSwap_R(idx) ;
						}else{
							cJewels[m_R1][m_C1].setJewelsCtrl(CCJewels.C_SWAP);
							cJewels[m_R2][m_C2].setJewelsCtrl(CCJewels.C_SWAP);
							SwapBuff[idx][SWAP_F] = S_SWAP2 ;
							CCMedia.PlaySound(CCMedia.SFX_UNSWAP); 
						}	
					}else{
						InitSwap_R(idx) ;
					}							
				}
				break ;
			default: break ;
			}
		}
	}
		
	/**
	 * Only the slot at m_SwapIdx is shown. The scale is a triangle wave from 0.9 to 1.0 with
	 * period 0.2; for example, m_Count 0.05 gives |0.05-0.1|-0.1+1 = 0.95.
	 */
	private void SwapShow(){	
		if(SwapBuff[m_SwapIdx][SWAP_F] == S_SEL){
			R = SwapBuff[m_SwapIdx][SWAP_R1] ;
			C = SwapBuff[m_SwapIdx][SWAP_C1] ;	
			m_Count += CCPUB.getDeltaTime_H(0.005F) ;
			m_scale = Math.abs(m_Count % 0.2F - 0.1F) -0.1F + 1; 
			Gbd.canvas.writeSprite(483, cJewels[R][C].m_X, cJewels[R][C].m_Y, 3, 1.0F, 1.0F, 1.0F, 1.0F, m_scale, m_scale, 0, false, false);
		}	
	}
}
