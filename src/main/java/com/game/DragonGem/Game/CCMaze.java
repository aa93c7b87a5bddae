/*
 * Runs the per-frame logic of a falling-gem matching board: a 10-row by 8-column grid of gem
 * objects whose row 0 is the top, where new gems appear. Once the global state is 6 and no help
 * prompt is shown, Main calls its steps in a fixed order: scan the board, swap, fall, check
 * matches and apply flags, spawn, update and remove gems, then run the time-over, star, hint,
 * magic and random-thunder steps, and finally the map update. Every clear goes through
 * SetJewelsClr, which also fires the gem's prop; the bomb and lightning props call SetJewelsClr
 * again on other cells. The grid and several flags are static, so other classes share them, and
 * Init must run before any loop sees a row.
 */
package com.game.DragonGem.Game;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Scene.CCHelp;

public class CCMaze {
	public static final int		MAP_X				= 16;
	public static final int		MAP_Y				= 90;
	public static final int		MAP_W				= 56;
	public static final int		MAP_H				= 56;

	public static final int		MAP_R				= 10;		// 游戏区行数
	public static final int		MAP_C				= 8;	    // 游戏区列数
	
	/**
	 * Pixel centre of the whole board: 16 + 56*8/2 = 240 and 90 + 56*10/2 = 370.
	 */
	public static final int		MAP_CX				= MAP_X	+ MAP_W * MAP_C / 2 ;
	public static final int		MAP_CY				= MAP_Y + MAP_H * MAP_R / 2;
	
	/**
	 * Half a cell (28 px); getCell_CX and getCell_CY add it so a coordinate lands on the cell
	 * centre rather than its corner.
	 */
	public static final int		MAP_H21				= (MAP_H/2);
	public static final int		MAP_W21				= (MAP_W/2);

	/**
	 * Each frame this value goes through CCPUB.getDeltaTime_H and the result is added to a falling
	 * gem's m_Y.
	 */
	public static final int		FALLPEED			= 8;

	public static final int		MAGICJEWELSTHUNDER_DLY	= 8;	   //魔法闪电的延迟
	public static final int		MAKERANTHUNDER_S	= 16 * 2;      //产生随机闪电的间隔
	public static final int		NULL				= 0;

	/**
	 * Indexed [row][column], and a null entry is an empty cell; it is static so the static helpers
	 * CreatJewels and setCellType can reach it.
	 */
	public static CCJewels[][]	cJewels;	//宝石
	/**
	 * JewelsFall sets this to true when it ends; SetPara and MagicJewels_Exc set it to false so
	 * the next fall pass is skipped once.
	 */
	public boolean					m_IsFall;	// 是否产生下落
	public boolean					m_IsScrMoved;	// 地图移动完
	public static boolean			m_IsOver;
	public static boolean			m_IsNoMoreMoved;
	public static boolean			m_IsPass;
	public static boolean			m_IsExecedHelp;
	public static int				m_MakeRanThunder;
    public static boolean           m_IsSubDiff;
	/**
	 * Works like m_IsFall but for spawning: it is reset to true at the end of JewelsMake.
	 */
	public boolean				m_IsMake;	// 是否产生新的宝石
	public boolean				m_IsMaked;
	/**
	 * Set when a falling gem lands; JewelsChkClr uses it once and clears it.
	 */
	public boolean				m_IschkClr;	// 是否检查消除
	public boolean				m_IschkHint;
	public boolean				m_IsTouch;	// 是否触摸
	public boolean				m_IsAllOpened;
	public int						m_GameOverDly;
	
	/**
	 * Millisecond timestamps from System.currentTimeMillis, compared in AddScoreCombo.
	 */
	public long 					ScoreComboTime_Pre;
	public long 					ScoreComboTime_Cur;
	public int 					ScoreComboCount;

	/**
	 * Scratch indices shared by MagicJewels_Exc, RanThunder_Exc and TimeOver; JewelsFall declares
	 * locals with the same names.
	 */
	public int						R;
	public int						C;

	/**
	 * Init copies the MAP_ constants into these fields. Every board loop and pixel mapping reads
	 * them, so before Init they are 0 and the loops do nothing, while the arrays are sized from
	 * MAP_R and MAP_C.
	 */
	public static int				m_Map_C;
	public static int				m_Map_R;
	public static int				m_Map_X;
	public static int				m_Map_Y;

	public CCSwapCtrl			cSwapCtrl;
	public CCCHKSame				cCHKSame;
	public CCHint					cHint;
	public CCStar					cStar;
	public CCScrMAP				cScrMap;
	
	/**
	 * Spawns counted since the last prop roll in JewelsMake.
	 */
	public int 					m_MakeJewelsCount = 0;
	public final int				JEWELSPROPMAX	  = 25;	//产生道具的最大
	
	/**
	 * -1 means no magic is running; any other value is the gem type that the magic strikes.
	 */
	public int						m_MagicJewelsType;		//魔法的宝石类型
	public int						m_MagicThunderDly;  	//魔法更新延迟
	
	/**
	 * Landing rows already claimed in the current fall pass, one flag per cell; InitFall_F clears
	 * them at the start of each pass.
	 */
	public boolean[][]			Fall_F;

	
	public CCTest 				cTest;

	
	
	/**
	 * Every helper except the map and the test object gets this maze. Call Init and then InitAgain
	 * before Main.
	 */
	public CCMaze() {
		
		cJewels = new CCJewels[MAP_R][MAP_C];
		Fall_F  = new boolean[MAP_R][MAP_C];
		
		cSwapCtrl = new CCSwapCtrl(this);
		cCHKSame = new CCCHKSame(this);
		cHint = new CCHint(this);
		cStar = new CCStar(this);
		cScrMap = new CCScrMAP();
		cTest = new CCTest();
	}

	/**
	 * Overwrites the cell without calling ClearNode on any gem already there.
	 */
	public static void CreatJewels(int R, int C, int X, int Y, int Type) {
		cJewels[R][C] = new CCJewels(X, Y, Type);
	}
	
	private void InitFall_F() {
		for (int i = 0; i < m_Map_R; i++) {
			for (int j = 0; j < m_Map_C; j++) {
				Fall_F[i][j] = false;
			}
		}
	}

	private void InitMap() {
		for (int R = 0; R < m_Map_R; R++) {
			for (int C = 0; C < m_Map_C; C++) {
				InitCell(R, C);
			}
		}
	}
	
	private void InitScoreCombo(){
		 ScoreComboCount = 0;
		 ScoreComboTime_Cur = System.currentTimeMillis();
		 ScoreComboTime_Pre = System.currentTimeMillis();
	}

	private void JewelsCheck() {
		JewelsChkClr();
		JewelsExcFlag();
	}

	private void JewelsChkClr() {
		if (m_IschkClr) {
			cCHKSame.Main();
		}
		// Cleared even when no check ran, so one batch of landings triggers at most one match
		// check.
		m_IschkClr = false;
	}

	/**
	 * Turns each gem's m_Flag bits into an effect (magic type, bomb prop, or a clear) right after
	 * the match check.
	 */
	private void JewelsExcFlag() {
		for (int R = 0; R < m_Map_R; R++) {
			for (int C = 0; C < m_Map_C; C++) {
				// 检查填充
				if (cJewels[R][C] == null) {
					continue;
				}
				// Gems that are already clearing keep their flags untouched.
				if (getCellCtrl(R, C) == CCJewels.C_CLEAR) {
					continue;
				}
				// 检查Flag
				if ((cJewels[R][C].m_Flag & CCJewels.F_MAGIC) 
						== CCJewels.F_MAGIC) {	
					setCellType(CCJewels.T_MAGIC, R, C);
					// F_ATTR clears the flag bits so the cell is not handled again. F_MAGIC and
					// F_BOMB turn the gem into a magic gem or give it a bomb instead of clearing
					// it.
					cJewels[R][C].m_Flag &= ~CCJewels.F_ATTR;	
					continue;
				}
				if ((cJewels[R][C].m_Flag & CCJewels.F_BOMB) 
						== CCJewels.F_BOMB) {		    	
					cJewels[R][C].m_Prop = CCJewels.P_BOMB;
					cJewels[R][C].m_Flag &= ~CCJewels.F_ATTR;	
					continue;
				}
				// F_CLR_H or F_CLR_V clear the gem. The checks above take priority when the cell also
				// has F_MAGIC or F_BOMB set.
				if ((cJewels[R][C].m_Flag & CCJewels.F_CROSS) 
						!= 0) {		
					SetJewelsClr(R, C);
				}
			}
		}
	}
	
	
	/**
	 * Moves gems down a column one pass per frame. For example, with row 9 empty and gems at rows
	 * 8 and 7: the gem at row 8 is scanned first, getValidRow gives 9 and claims it; for the gem
	 * at row 7, row 9 is now claimed, so it gets 8.
	 */
	private void JewelsFall() {
		int R;
		int C;
		int Tar_R;
		int Fall_CtrlTar;

		if (m_IsFall) {	
			InitFall_F();	
			// i counts up while R counts down from the bottom row, so lower gems claim landing
			// rows first. A gem that SwapCell moves into R+1 is not visited again this frame,
			// because the scan keeps moving upward.
			for (int i = 0; i < m_Map_R; i++) {									
				for (C = 0; C < m_Map_C; C++) {						
					R = m_Map_R - 1 - i;	
					if (cJewels[R][C] == null) {
						continue;
					}
					// getValidRow stops at the first row already claimed in Fall_F this frame, so
					// each gem stacks on top of those below it. It stops at a stone too, so for a
					// gem below a stone it gives a row above the gem, or -1: a gem never falls
					// upward, and that one keeps its own row.
					Tar_R = Math.max(getValidRow(C), R);		
					Fall_F[Tar_R][C] = true;
					cJewels[R][C].m_Tar_R = Tar_R;					
					if (cJewels[R][C].isFall()) {
						// Read before the next line overwrites it, so it holds the state the gem
						// had on the previous frame.
						Fall_CtrlTar = getCellCtrl(R, C);
						cJewels[R][C].setJewelsCtrl(CCJewels.C_FALL);
						cJewels[R][C].m_Y += CCPUB.getDeltaTime_H(FALLPEED);
						if (cJewels[R][C].m_Y >= getCell_CY(R)) {
							// Once m_Y passes this row's centre, the gem stops if it is on the
							// bottom row, if the cell below is occupied, or if it has passed its
							// target row's centre. Otherwise it moves down one array row.
							if (R == m_Map_R - 1 || cJewels[R + 1][C] != null || cJewels[R][C].m_Y >= getCell_CY(Tar_R)) {
								cJewels[R][C].m_Y = getCell_CY(R);
								cJewels[R][C].setJewelsCtrl(CCJewels.C_WAIT);
								// The shake, the match check and the landing sound happen only
								// when the gem was in C_FALL, which is set during the
								// fall. A gem that was already resting does not trigger them
								// again.
								if (Fall_CtrlTar == CCJewels.C_FALL) {	
									cJewels[R][C].setShake();
									m_IschkClr = true;
									CCMedia.PlaySound(CCMedia.SFX_FALL);
								}
								continue;
							} else {
								// Only the array slot changes; m_Y is kept, so the gem keeps
								// falling smoothly from row R+1 next frame.
								SwapCell(R, C, R + 1, C);
							}
						}
					}
				}
			}
		}
		// Suppression by m_IsFall == false lasts exactly one frame.
		m_IsFall = true;
	}

	/**
	 * Runs each gem's own update and removes the gems whose m_Cleared is now set.
	 */
	private void JewelsFun() {
		for (int R = 0; R < m_Map_R; R++) {
			for (int C = 0; C < m_Map_C; C++) {
				if (cJewels[R][C] == null) {
					continue;
				}
				cJewels[R][C].Main();
				if (cJewels[R][C].m_Cleared == true) {
					ClrJewels(R, C);
				}
			}
		}
	}

	/**
	 * All three help checks are evaluated, and a true result from any of them makes Main skip the
	 * rest of the frame. Nothing here sets m_IsExecedHelp; Init resets it to false.
	 */
	private boolean JewelsHelp() {
		if (m_IsExecedHelp == false) {
			boolean ChainedBool = CCHelp.ChainedProp();
    		boolean FrozenBool = CCHelp.FrozenProp();
    		boolean StoneBool = CCHelp.StoneProp();
    		if (ChainedBool || FrozenBool || StoneBool) {
    			return true;
    		}
		}
		return false;
	}

	private void JewelsHint() {
		cHint.Main();
	}

	//产生宝石
	private void JewelsMake() {
		int JewelsType;
		int Prop;
		
		if (m_IsMake) {
			//按列搜索
			for (int C = 0; C < m_Map_C; C++) {	 
				// 在产生的位置没有宝石,就新产生一个宝石
				int R = getValidRow(C);    
				// A column spawns only when row 0 is empty and the column has a landing row. A
				// column that starts with a stone, or whose top open row is already claimed this
				// frame, gives -1 and spawns nothing.
				if (R != -1 && cJewels[0][C] == null) {	

					//随机产生宝石
					if (CCTest.JEWELS_TEST) {
						JewelsType = cTest.GetJewels(R, C);
					} else if (m_IsSubDiff) {
						JewelsType = CCJewels.T_JEWELTBL[CCPUB.Random(5)];
					} else {
						JewelsType = CCJewels.T_JEWELTBL[CCPUB.Random(6)];
					}
					
					//在星星的位置产生星星宝石
					if (!cStar.m_IsStarMake &&
						cStar.m_Star_C == C &&
						cStar.m_Star_R == R) {		
						// The star's saved cell is compared with the landing row R, not with row
						// 0. A star is spawned only when JewelsPara found no star on the board
						// this frame.
						JewelsType = CCJewels.T_STAR;
					}		
					
					//产生宝石
					CreatJewels(0, C, getCell_CX(C), getCell_CY(0) - MAP_H, JewelsType);
					
					//产生道具
					if (CCTest.PROP_TEST) {
						Prop = cTest.GetProp(R, C); 
						cJewels[0][C].m_Prop = Prop;
					} else {
						// Example: after the 26th spawn the counter is back at 0, and Random(3)
						// must return 1 before one of three table props is put on that gem.
						m_MakeJewelsCount++;
						//按照命中随机
						if(m_MakeJewelsCount > JEWELSPROPMAX) {
							m_MakeJewelsCount = 0;
							int Hit = CCPUB.Random(3);
							//命中
							if(Hit == 1) {
								Prop = CCPUB.Random(3);
								cJewels[0][C].m_Prop = CCJewels.PROP_STAGE_TBL[Prop];
							}
						}
					}
					
				}
			}
		}
		// Suppression by m_IsMake == false lasts one frame.
		m_IsMake = true;
	}

	private void JewelsSCR() {
		m_IsScrMoved = cScrMap.Main();
	}

	//星星宝石 如果发现宝石就让其移动.
	private void JewelsStar() {
		cStar.Main();
	}
    
    // 表格参数
	private void JewelsPara() {
		// Rebuilds per-frame facts from the board, and runs first so the later steps see them:
		// whether all cells are opened, whether any gem exists, and where the star gem is.
		m_IsAllOpened = true;
		cStar.m_IsStarMake = false;
		m_IsMaked = false;

		//搜索宝石 取得其参数
		for (int R = 0; R < m_Map_R; R++) {
			for (int C = 0; C < m_Map_C; C++) {
				if (cScrMap.IsOpened(R, C) == false) {
					m_IsAllOpened = false;
				}
				if (cJewels[R][C] == null) {
					continue;
				}
				m_IsMaked = true;

				// 有宝石正在消除时取消降低难度
				if (cJewels[R][C].m_Ctrl == CCJewels.C_CLEAR) {
					// Reduced difficulty lasts only until the first gem starts clearing.
					m_IsSubDiff = false;
				}

				// 在此关有星星
				if (cJewels[R][C].m_Type == CCJewels.T_STAR) {
					cStar.m_IsStarMake = true;
					cStar.m_Star_R = R;
					cStar.m_Star_C = C;
				}
			}
		}
	}

	
	//执行魔法
	private void MagicJewels_Exc(){
		// Each frame that magic is active adds delta time; once the total reaches 8, one matching
		// gem is struck and the delay restarts. Spawning and falling are held off on the next
		// frame while magic is active.
		int MagicDlyS = MAGICJEWELSTHUNDER_DLY;
		
		//如果没有魔法则
		if(m_MagicJewelsType == -1){
			return ;
		}
		
		//不允许产生新的宝石
		m_IsMake = false;
		m_IsFall = false;
		
		//如果没有到时间则
		m_MagicThunderDly += CCPUB.getDeltaTime_H(1);
		if(m_MagicThunderDly < MagicDlyS){	
			return ;
		}
		
		//延迟更新魔法
		m_MagicThunderDly = 0;
		
		//按列搜索 消除魔法类型宝石
		int RRan = CCPUB.Random(MAP_R);
		int CRan = CCPUB.Random(MAP_C);
		for(int i = 0; i < MAP_R; i++){
			R = (RRan + i) % MAP_R;
			for(int j = 0; j < MAP_C; j++){
				C = (CRan + j) % MAP_C;
				// Ice cells are skipped here, because nocheckice is true, and only gems in C_WAIT
				// are struck. When none is left the magic ends.
				if(getCellType(R , C , true , false) == m_MagicJewelsType
						&& getCellCtrl(R , C) == CCJewels.C_WAIT){
					setBlitz_S(R , C);
					
					return ;
				}
			}
		}	
		
		//如果到这里意味着已经没用了
		m_MagicJewelsType = -1;
	}
	
	//初始化魔法
	private void MagicJewels_Init(){
		m_MagicJewelsType = -1;
		m_MagicThunderDly = 0;
	}
	
	//随机爆炸宝石
	private void RanThunder_Exc(){
		// J is the counter value before it is decremented. A strike happens only when J is a
		// positive multiple of 32, so strikes are 32 frames apart.
		int J = m_MakeRanThunder;
		if(J <= 0){
			return ;
		}
		m_MakeRanThunder--;
		if( (J % MAKERANTHUNDER_S) != 0){
			return ;
		}
		
		//没有全开时 优先爆炸未打开的格子
		if(!m_IsAllOpened){
			
			int Rmax = m_Map_R;
			int Cmax = m_Map_C;
			
			//从随机位置开始搜索
			int RRan = CCPUB.Random(Rmax);		//Row Random
			int CRan = CCPUB.Random(Cmax);		//Col Random
			for(int i = 0; i < Rmax; i++){
				R = (RRan + i) % Rmax;
				for(int j = 0; j < Cmax; j++){
					C = (CRan + j) % Cmax;
					if(!cScrMap.IsOpened(R, C)&&
					   !cScrMap.IsScrIce(R, C)&&
					   chkCell_Ctrl(R, C , CCJewels.C_WAIT)){
						setBlitz_S(R , C);
						
						return ;
					}
				}
			}
		}
		
		//在星星的下面
		if(cStar.m_IsStarMake){
			// Tries each row below the star once, starting at a random offset. For a star at row
			// 6: max = 3, and ranR = 1 visits rows 8, 9 and 7.
			int max = m_Map_R - (cStar.m_Star_R + 1);
			int ranR = CCPUB.Random(max);
			for(int i = cStar.m_Star_R; i + 1 < m_Map_R; i++){
				ranR %= max;
				R = cStar.m_Star_R + 1 + ranR;
				C = cStar.m_Star_C;
				if(!(cJewels[R][C] == null)){
					if(chkCell_Ctrl(R, C , CCJewels.C_WAIT)){
						setBlitz_S(R , C);
						
						return ;
					}
				}
				
				ranR++;
			}
		}
		
		//任意位置爆炸
		int Rmax = m_Map_R;
		int Cmax = m_Map_C;
		
		//从随机位置开始搜索
		int RRan = CCPUB.Random(Rmax); 	//Row Random
		int CRan = CCPUB.Random(Cmax); 	//Col Random
		for(int i = 0; i < Rmax; i++){
			R = (RRan + i) % Rmax;
			for(int j = 0; j < Cmax; j++){
				C = (CRan + j) % Cmax;
				if(cJewels[R][C] == null){
					continue;
				}
				if(chkCell_Ctrl(R, C , CCJewels.C_WAIT)){
					setBlitz_S(R , C);
					
					return ;
				}
			}
		}
		
	}
	
	//初始化随机爆炸宝石
	private void RanThunder_Init(){
		m_MakeRanThunder = -1;
	}
	
	//触摸屏幕 参数设定
	private void SetPara() {	
		
		// During game over, after passing, or while the map is still moving, spawning, falling and
		// touch are turned off before this frame's steps run.
		if (m_IsOver || m_IsPass || !m_IsScrMoved) {
			m_IsMake = false;
			m_IsFall = false;
			m_IsTouch = false;
		}		
		if (!m_IsScrMoved) {
			CCProgressBar.setTimePause();
		}
		if (m_IsNoMoreMoved) {
			CCProgressBar.setTimePause();
		}
	}

	private void SwapCtrl() {
		cSwapCtrl.Main();
	}

	/**
	 * While the game is over, throws out one gem per frame, from a random start. Only after the
	 * board is empty does m_GameOverDly count up; the 66th counted frame sets game state 11.
	 */
	private void TimeOver() {
		int RRan = CCPUB.Random(m_Map_R);	   //the Row Random
		int CRan = CCPUB.Random(m_Map_C);	   //the Col Random
		if (m_IsOver) {
			for (int i = 0; i < m_Map_R; i++) {
				R = (RRan + i) % m_Map_R;
				for (int j = 0; j < m_Map_C; j++) {
					C = (CRan + j) % m_Map_C;
					if (cJewels[R][C] != null) {
						cJewels[R][C].setJewelsCtrl(CCJewels.C_THROW);
						cJewels[R][C].UpDataNode();
						cJewels[R][C] = null;
						
						return;
					}
				}
			}
			m_GameOverDly++;
			// 宝石清完后等待一段时间再切换游戏状态
			if (m_GameOverDly > 65) {
				CCPUB.setGameState(11);
			}
		}
	}

	/* -- SOME GET FUNCTION START -- */
	public static int getCell_CX(int C) {
		// Example: column 2 gives 16 + 28 + 2*56 = 156.
		return m_Map_X + MAP_W21 + C * MAP_W;
	}

	public static int getCell_CY(int R) {
		return m_Map_Y + MAP_H21 + R * MAP_H;
	}
	
	/**
	 * Returns the lowest landing row reachable from the top. Null map cells are skipped rather
	 * than stopping the search, while a stone or a row claimed this frame stops it. Returns -1 if
	 * nothing is reachable.
	 */
	private int getValidRow(int C){
		int ValidRow = -1;
		for(int R = 0 ; R < m_Map_R; R++){
			if(!cScrMap.IsScrNull(R,C)){	
				//在下落
				if(Fall_F[R][C]){
					break;
				}
				
				//地图为石头
				if(cScrMap.IsScrStone(R,C)){
					break;
				}
				ValidRow = R;
			}
		}
		
		return ValidRow;
	}

	public static void setCellType(int type, int R, int C) {
		cJewels[R][C].setJewelsType(type);
	}

	public static void setIsOver(boolean isover) {
		// The fail sound plays only on the change from not over to over, not on repeated calls.
		if ((m_IsOver == false) && (isover == true)) {
			CCMedia.PlaySound(CCMedia.SFX_FAIL);
		}
		m_IsOver = isover;
	}
	
	public static void setMakeRanThunder(int levelIndex){
		// After RanThunder_Init sets the counter to -1, a call with levelIndex 2 gives -1 + 65 =
		// 64, so strikes fire at 64 and at 32: two strikes.
		m_MakeRanThunder +=  MAKERANTHUNDER_S * levelIndex + 1;
	}
	/* -- SOME SET FUNCTION END -- */
	
	public void AddScoreCombo() {
		// A clear within 2000 ms of the previous one extends the combo; otherwise the count
		// restarts at 0.
		ScoreComboTime_Cur = System.currentTimeMillis();
		if (ScoreComboTime_Cur - ScoreComboTime_Pre < 2000) {
			ScoreComboCount++;
		} else {
			ScoreComboCount = 0;
		}
		ScoreComboTime_Pre = System.currentTimeMillis();
		if (ScoreComboCount >= 3) {
			// Example: the fourth clear in quick succession makes the count 3, so 1 is sent.
			CCGameRenderer.cMSG.SendMessage(40, 62, ScoreComboCount - 2);
		}
	}
	
	public void BombJewels(int R, int C) {
		int RB;
		int CB;
		CCGameRenderer.cMSG.SendMessage(40, 44, 0, 0, getCell_CX(C), getCell_CY(R));
		// The prop is cleared before the 3x3 clear. When SetJewelsClr reaches this same cell at
		// offset 0,0 it finds P_NULL, so the bomb does not trigger again. That call also returns
		// early if the cell is already in C_CLEAR.
		cJewels[R][C].m_Prop = CCJewels.P_NULL;

		// The nine offsets cover the 3x3 block around the bomb. chkBombValid rejects cells off the
		// board, empty cells and cells that are not waiting, and any neighbour's prop fires in
		// turn through SetJewelsClr.
		RB = -1;
		CB = 0;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = -1;
		CB = 1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = -1;
		CB = -1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 0;
		CB = 0;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 0;
		CB = 1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 0;
		CB = -1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 1;
		CB = 0;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 1;
		CB = 1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
		RB = 1;
		CB = -1;
		if (chkBombValid(R + RB, C + CB)) {
			SetJewelsClr(R + RB, C + CB);
		}
    }
	
	public void ClrJewels(int R, int C) {
		// Null-safe, so calling it on an empty cell does nothing.
		if (cJewels[R][C] != null) {
			cJewels[R][C].ClearNode();
			cJewels[R][C] = null;
		}
	}
	
	public void ExecHint() {
		cHint.ExecHint();
	}

	public void Init() {
		// Copies the board size and origin into the static fields that every loop reads; call it
		// before InitAgain.
		m_Map_C = MAP_C;
		m_Map_R = MAP_R;
		m_Map_X = MAP_X;
		m_Map_Y = MAP_Y;
		m_IsScrMoved = false;
		m_IsExecedHelp = false;
		
		cStar.Init();
		cScrMap.Init();
	}

	public void InitAgain() {

		// When the last round ended with no more moves, the next round spawns from the smaller
		// 5-type table.
		if (!m_IsNoMoreMoved) {
			m_IsSubDiff = false;
		} else {
			m_IsSubDiff = true;
		}
		
		m_IsNoMoreMoved = false;
		m_IsFall = true;
		m_IsOver = false;
		m_IsPass = false;
		m_GameOverDly = 0;
		
		
		InitMap();
		
		cHint.init();
		cSwapCtrl.Init();
		MagicJewels_Init();
		RanThunder_Init();
		InitScoreCombo();
		// Refreshes m_IsScrMoved straight away, so the first Main sees the map state.
		JewelsSCR();
	}

	public void InitCell(int R, int C) {
		cJewels[R][C] = null;
	}

	/**
	 * Sets each gem to C_CLEAR directly, bypassing SetJewelsClr, so no props fire, no score is
	 * sent and the map is not changed. The clear sound plays once per gem.
	 */
	public void JewelsAllClr() {
		for (int R = 0; R < m_Map_R; R++) {
			for (int C = 0; C < m_Map_C; C++) {
				if (cJewels[R][C] == null) {
					continue;
				}
				if (chkCell_Ctrl(R, C ,CCJewels.C_CLEAR)) {
					continue;
				}
				CCMedia.PlaySound(CCMedia.SFX_CLR);
				cJewels[R][C].setJewelsCtrl(CCJewels.C_CLEAR);
			}
		}
	}
	
	/**
	 * The type is read after the clear. It includes ice and locked cells, and it is -1 for an
	 * empty or off-board cell, which leaves magic off.
	 */
	public void MagicJewels_SET(int ClrR , int ClrC , int Type_R , int Type_C){
		AddScoreCombo();
		SetJewelsClr(ClrR , ClrC);
		m_MagicJewelsType = getCellType(Type_R , Type_C , false , false);
		m_MagicThunderDly = 0;
	}
	
	public void Main() {
			
		// Runs first so its one-frame holds on falling and spawning apply to this frame's steps.
		SetPara();		//触摸屏幕设定参数
		
		// playing state
		if (CCGlobal.g_CurState != 6) {
			JewelsSCR();
			
			return;
		}
		
		//是否存在帮助为是,则不处理
		if(JewelsHelp()){
			return ;
		}
		
		//触摸屏幕 表格参数
		JewelsPara();	
		
		//实现切换控制
		SwapCtrl();		
		
		//实现产生下落	
		JewelsFall();	
		
		//宝石检查
		JewelsCheck();
		
		//实现产生新宝石
		JewelsMake();
		
		//宝石效果
		JewelsFun();
		
		//时间到
		TimeOver();    
		
		//宝石星星处理
		JewelsStar();	
		
		//宝石提示
		JewelsHint();	
		
		//魔法处理
		MagicJewels_Exc();
		
		//随机爆炸处理
		RanThunder_Exc();
		
		JewelsSCR();	// 不管怎样也要叫地图动一动，要不先前对地图状态的改变就不会反应到地图表现上
		
	}

	public void SetJewelsClr(int R, int C) {

		// A result of -1 covers off-board, empty and null-map cells, so the row and column
		// lightning loops can pass any index.
		if (getCellType(R, C, false, false) == -1) {
			return;
		}
		
		// Only resting gems in C_WAIT can be cleared. Gems that are falling or already clearing
		// (C_CLEAR) are skipped, and this stops a chain of props from looping.
		if (getCellCtrl(R, C) != CCJewels.C_WAIT) {	
			return;
		}

		// Star gems cannot be cleared by matches or props.
		if (cJewels[R][C].m_Type == CCJewels.T_STAR) {
			return;
		}
		
		if(!m_IsPass) {
			// Score is combo count times 10: a combo count of 2 gives getComboCount 3, so 30.
			CCGameRenderer.cMSG.SendMessage(40, 53, getComboCount() * 10, 0, getCell_CX(C), getCell_CY(R));
		}
		
		cScrMap.SubScrMap(R, C);
		cScrMap.ClrScrAttr(R, C);
		

		CCMedia.PlaySound(CCMedia.SFX_CLR);

		cJewels[R][C].setJewelsCtrl(CCJewels.C_CLEAR);
		
		// After the level is passed the gem still clears, but its prop does not fire.
		if(m_IsPass)
			return;
			
		//取得道具
		int Prop = cJewels[R][C].m_Prop;

		// ////////////////////////////////处理道具///////////////////////////////////////////////
		// 爆炸
		if (Prop == CCJewels.P_BOMB) {
			// m_Prop holds one value, so at most one of these four props fires.
			BombJewels(R, C);
		}

		// 增加时间
		if (Prop == CCJewels.P_TIME) {
			TimeJewels(R, C);
		}

		// 纵向闪电
		if (Prop == CCJewels.P_BLITZ_V) {
			setBlitz_V(R, C);
		}

		// 横向闪电
		if (Prop == CCJewels.P_BLITZ_H) {
			setBlitz_H(R, C);
		}
	}

	// 主要处理移动
	// ///////////////////////////////////////////////////////////
	public void SwapCell(int R1, int C1, int R2, int C2) {
		// Moves the gem object itself, or swaps two gems; when both cells are empty it does
		// nothing.
		if (cJewels[R1][C1] == null && cJewels[R2][C2] == null) {
			return;
		}
		if (cJewels[R1][C1] == null) {
			cJewels[R1][C1] = cJewels[R2][C2];
			cJewels[R2][C2] = null;
		} else if (cJewels[R2][C2] == null) {
			cJewels[R2][C2] = cJewels[R1][C1];
			cJewels[R1][C1] = null;
		} else {
			CCJewels cTMP = cJewels[R1][C1];
			cJewels[R1][C1] = cJewels[R2][C2];
			cJewels[R2][C2] = cTMP;
		}
	}

	// ///////////////////////////////////////////////////////////
	public void TimeJewels(int R, int C) {
		// Only sends a message; any time gain happens wherever that message is handled.
		CCGameRenderer.cMSG.SendMessage(40, 60, 0, 0, getCell_CX(C), getCell_CY(R));
	}

	/* -- SOME CHECK FUNCTION START -- */

	public boolean chkBombValid(int R, int C) {

		// The bounds check in getCellType runs before getCellCtrl reads the cell, so off-board
		// offsets never index the array.
		int JewelsType = getCellType(R, C, false, false);
		if (JewelsType == -1) {
			return false;
		}

		if (getCellCtrl(R, C) != CCJewels.C_WAIT) {
			return false;
		}

		return true;
	}

	// ///////////////////////////////////////////////////////////
	public boolean chkCell_Ctrl(int R, int C, int WantCtrl) {
		// Null-safe but not bounds-checked; callers pass indices already on the board.
		if (cJewels[R][C] == null) {
			return false;
		}

		return (getCellCtrl(R, C) == WantCtrl);
	}

	/* -- SOME CHECK FUNCTION END -- */

	/* -- SOME GET FUNCTION START -- */
	// ///////////////////////////////////////////////////////////
	public int getCellCtrl(int R, int C) {
		// No null check; callers first make sure the cell holds a gem.
		return cJewels[R][C].m_Ctrl;
	}

	// ///////////////////////////////////////////////////////////
	public int getCellType(int R, int C, boolean nocheckice, boolean nocheckact) {
		// With nocheckice true, ice cells report -1; with nocheckact true, locked cells report -1.
		if ((R < 0) || (R >= m_Map_R)) {
			return -1;
		}
		if ((C < 0) || (C >= m_Map_C)) {
			return -1;
		}

		if (cJewels[R][C] == null) {
			return -1;
		}
		
		if (cScrMap.IsScrNull(R, C)) {
			return -1;
		}
		
		if (cScrMap.IsScrIce(R, C) && nocheckice) {
			return -1;
		}

		if (cScrMap.IsScrLock(R, C) && nocheckact) {
			return -1;
		}

		return cJewels[R][C].m_Type;
	}

	// ///////////////////////////////////////////////////////////
	public int getCell_Col(int X) {
		// Pixel to column: X = 100 gives (100 - 16) / 56 = 1, and X = 464 or more gives -1.
		int max = m_Map_X + m_Map_C * MAP_W;
		if ((X < m_Map_X) || (X >= max)) {
			return -1;
		}

		return (X - m_Map_X) / MAP_W;
	}

	// ///////////////////////////////////////////////////////////
	public int getCell_Row(int Y) {
		// Pixel to row: Y = 649 gives row 9, and 650 gives -1.
		int max = m_Map_Y + m_Map_R * MAP_H;
		if ((Y < m_Map_Y) || (Y >= max)) {
			return -1;
		}

		return (Y - m_Map_Y) / MAP_H;
	}

	public int getComboCount() {
		// One higher than the stored count, so a fresh chain scores as combo 1.
		return ScoreComboCount + 1;
	}
	/* -- SOME GET FUNCTION END -- */

	// ///////////////////////////////////////////////////////////
	public void setBlitz_H(int R, int C) {
		// Clears the whole row through SetJewelsClr, so lightning can chain into other props. The
		// message arguments depend on g_PlayMode, and in mode 1 the map supplies them.
		for (int j = 0; j < m_Map_C; j++) {
			SetJewelsClr(R, j);
		}
		if(CCGlobal.g_PlayMode == 1) {
			CCGameRenderer.cMSG.SendMessage(40, 46, cScrMap.getCellValid_L(R), cScrMap.getCellValid_R(R), getCell_CX(C), getCell_CY(R));
		} else if (CCGlobal.g_PlayMode == 2) {
			CCGameRenderer.cMSG.SendMessage(40, 46, 0, 6, getCell_CX(C), getCell_CY(R));
		} else if (CCGlobal.g_PlayMode == 3) {
			CCGameRenderer.cMSG.SendMessage(40, 46, 0, 6, getCell_CX(C), getCell_CY(R));
		}
	}

	// ///////////////////////////////////////////////////////////
	public void setBlitz_S(int R, int C) {
		// Used by magic and random thunder to clear one cell and send its effect message.
		SetJewelsClr(R, C);
		CCGameRenderer.cMSG.SendMessage(40, 45, 0, 0, getCell_CX(C), getCell_CY(R));
	}

	// ///////////////////////////////////////////////////////////
	public void setBlitz_V(int R, int C) {
		// Clears the whole column the same way setBlitz_H clears a row.
		for (int i = 0; i < m_Map_R; i++) {
			SetJewelsClr(i, C);
		}
		if(CCGlobal.g_PlayMode == 1) {
			CCGameRenderer.cMSG.SendMessage(40, 47, cScrMap.getCellValid_U(C), cScrMap.getCellValid_D(C), getCell_CX(C), getCell_CY(R));
		} else if (CCGlobal.g_PlayMode == 2) {
			CCGameRenderer.cMSG.SendMessage(40, 47, 0, 8, getCell_CX(C), getCell_CY(R));
		} else if (CCGlobal.g_PlayMode == 3) {
			CCGameRenderer.cMSG.SendMessage(40, 47, 0, 8, getCell_CX(C), getCell_CY(R));
		}
	}

}
