/*
 * Finds straight runs of three or more matching, waiting jewels on the shared CCMaze board, marks
 * them for clearing and grants bonus flags and effects. Main runs a horizontal pass and then a
 * vertical pass. Each cell starts a recursive walk along the current direction that reads and
 * moves the shared m_Search_* fields. As the recursion unwinds, each cell of a long enough run
 * gets its clear bit and possibly F_BOMB or F_MAGIC. setEffect then adds combo score and asks for
 * thunder. The vertical pass reads the horizontal clear bits to detect crosses, so the pass order
 * matters.
 */
package com.game.DragonGem.Game;

public class CCCHKSame {
	public CCMaze cMaze;
	
	public int m_Search_R; // 基准点行
	public int m_Search_C; // 基准点列
	public int m_Search_Count; //搜寻到的相同道具数量，只清一直排的
	public int m_Search_Dire; // 5横 6直
	public int m_Search_Type; //搜寻到同一方向上的道具种类
	/**
	 * Bits gathered by chkFlag from every cell of the current run: F_CROSS when a cell already has
	 * the other direction's clear bit, F_CTRL when a cell has F_CTRL.
	 */
	public int m_Flag;
	public boolean m_Cross;//横直连消
	
	
	//取得可消除的道具种类，不可用时返回-1
	public int getJewelsType(int Row, int Col) {
		if (this.cMaze.getCellType(Row, Col, true, false) == -1) {
			return - 1;
		}
		if (CCMaze.cJewels[Row][Col].m_Ctrl != CCJewels.C_WAIT) {
			return - 1;
		}
		return CCMaze.cJewels[Row][Col].m_Type;
	}
	//构造
	public CCCHKSame(CCMaze cCMaze){
		this.cMaze = cCMaze;
	}
	/*
	 * 横直搜寻
	 */
	private void JewelsCheck() {
		//先找横
		m_Search_Dire = 5;
		// Search_COL moves m_Search_C itself, so the loop resumes after the run. For example, with
		// types 2,2,2,5 the walk ends back on column 2, the loop increments to 3, and the run is
		// counted once from its first cell.
		for (m_Search_R = 0; m_Search_R < CCMaze.m_Map_R; m_Search_R++) {
			for (m_Search_C = 0; m_Search_C < CCMaze.m_Map_C; m_Search_C++) {
				m_Flag=0;
				m_Search_Count=0;
				m_Search_Type=-1;
				m_Cross=false;
				Search_COL();
				setEffect(m_Search_Count,m_Cross);
				
			}
		}
		
		//再找直
		m_Search_Dire = 6;
		for (m_Search_C = 0; m_Search_C < CCMaze.m_Map_C; m_Search_C++) {
			for (m_Search_R = 0; m_Search_R < CCMaze.m_Map_R; m_Search_R++) {
				m_Flag=0;
				m_Search_Count=0;
				m_Search_Type=-1;
				m_Cross=false;
				Search_COL();
				setEffect(m_Search_Count,m_Cross);
			}
		}
	}
	/**
	 * Steps one cell along the current direction; at the board edge it returns false and leaves
	 * the position unchanged.
	 */
	private boolean Next_Pos() {
		if (m_Search_Dire == 5) {
			if (m_Search_C < CCMaze.m_Map_C - 1) {
				m_Search_C++;
				return true;
			}
		}
		if (m_Search_Dire == 6) {
			if (m_Search_R < CCMaze.m_Map_R - 1) {
				m_Search_R++;
				return true;
			}
		}
		return false;
	}
	
	private boolean Prev_Pos() {
		if (m_Search_Dire == 5) {
			if (m_Search_C >= 1) {
				m_Search_C--;
				return true;
			}
		}
		if (m_Search_Dire == 6) {
			if (m_Search_R >= 1) {
				m_Search_R--;
				return true;
			}
		}
		return false;
	}
	
	private void Search_COL() {
		int R = m_Search_R;
		int C = m_Search_C;
		int count=m_Search_Count;//进入时已累加的数量
		int type=getJewelsType(m_Search_R, m_Search_C);
		if (m_Search_Type==-1) {
			m_Search_Type = type;				
		}
		if(type==-1){
			return ;
		}
		// A different type ends the run. Stepping back leaves the position on the run's last cell,
		// so the outer loop's increment lands on this mismatching cell next.
		if(m_Search_Type!=type){
			Prev_Pos();
			return ;
		}
		// 非活动格子不计
		if( this.cMaze.getCellCtrl(m_Search_R, m_Search_C)!=CCJewels.C_WAIT){
			return ;
		}
		m_Search_Count++;
		chkFlag(m_Search_R,m_Search_C);
		// The recursion reaches the end of the run before any checks below run, so every level
		// sees the full run length in m_Search_Count and marks its own cell R,C.
		if (Next_Pos()) {
			Search_COL();
		}
		// A run of 3 or more lets every cell in it take the clear bit for this direction, F_CLR_H
		// for a row and F_CLR_V for a column.
		if (m_Search_Count >= 3) {
			setClearFlag(R,C);
		 	// A cell holding a prop gets only the clear bit, no bonus.
		 	if (CCMaze.cJewels[R][C].m_Prop != CCJewels.P_NULL) {
				return ;
			}
			// 检查十字消
			if ((m_Flag&CCJewels.F_CROSS)==CCJewels.F_CROSS) {
				if ((CCMaze.cJewels[R][C].m_Flag&CCJewels.F_CROSS)==CCJewels.F_CROSS) {
					m_Cross=true;
					CCMaze.cJewels[R][C].m_Flag |= CCJewels.F_MAGIC;
				}
				return ;
			}
			
			if (m_Search_Count==4) {
				if((m_Flag&CCJewels.F_CTRL)==CCJewels.F_CTRL){
					if ((CCMaze.cJewels[R][C].m_Flag&CCJewels.F_CTRL)==CCJewels.F_CTRL) {
						CCMaze.cJewels[R][C].m_Flag |= CCJewels.F_BOMB;
					}
					return ;
				}				
				// count is 0 only at the first cell of the run, so the 4-run bonus F_BOMB goes to
				// that one cell.
				if (count==0) {
					//设置连消
					CCMaze.cJewels[R][C].m_Flag |= CCJewels.F_BOMB;
				}

			}
			if (m_Search_Count>=5) {
				if((m_Flag&CCJewels.F_CTRL)==CCJewels.F_CTRL){
					if ((CCMaze.cJewels[R][C].m_Flag&CCJewels.F_CTRL)==CCJewels.F_CTRL) {
						CCMaze.cJewels[R][C].m_Flag |= CCJewels.F_MAGIC;
					}
					return ;
				}				
				if (count==0) {
					//设置连消
					CCMaze.cJewels[R][C].m_Flag |= CCJewels.F_MAGIC;
				}

			}
			
		}
	}	
	private void chkFlag(int Row,int Col){
		if (m_Search_Dire == 5 && (CCMaze.cJewels[Row][Col].m_Flag & CCJewels.F_CLR_V)==CCJewels.F_CLR_V) {
			m_Flag |= CCJewels.F_CROSS;
		}
		if (m_Search_Dire == 6 && (CCMaze.cJewels[Row][Col].m_Flag & CCJewels.F_CLR_H)==CCJewels.F_CLR_H) {
			m_Flag |= CCJewels.F_CROSS;
		}
		if((CCMaze.cJewels[Row][Col].m_Flag & CCJewels.F_CTRL)==CCJewels.F_CTRL){
			m_Flag |= CCJewels.F_CTRL;
		}
	}
	private void setClearFlag(int Row,int Col){
		if (m_Search_Dire == 5) {
			CCMaze.cJewels[Row][Col].m_Flag |= CCJewels.F_CLR_H;
		}
		if (m_Search_Dire == 6) {
			CCMaze.cJewels[Row][Col].m_Flag |= CCJewels.F_CLR_V;
		}
	}
	/**
	 * A cross gives thunder 2 with no combo score. Otherwise a run of 3 scores only, 4 also gives
	 * thunder 1, and 5 or more gives thunder 2.
	 */
	private void setEffect(int count,boolean cross) {
		if (m_Cross) { //符合十字消
			CCMaze.setMakeRanThunder(2);
			return;	
		}
		if(m_Search_Count < 3){
			return ;
		}
		cMaze.AddScoreCombo();
		if(m_Search_Count==4){
			CCMaze.setMakeRanThunder(1);	
		}
		if(m_Search_Count>4){
			CCMaze.setMakeRanThunder(2);
		}					
	}
	public void Main(){
		JewelsCheck();
	}
}
