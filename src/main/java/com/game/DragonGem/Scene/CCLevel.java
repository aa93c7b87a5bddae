/*
 * Level select screen: a scrolling list of level rows that slides in, takes drags and taps, then
 * slides out. Init reads the level count and the last played stage, sets the scroll offset and its
 * range, and starts state 32. Main runs state 32 (slide-in), 33 (scroll and tap) or 34 (slide-out
 * then setGameMode(m_ExitMode)), and then draws everything each frame. Whether a row is open
 * depends on isOpen, whose three-unlock counter must be reset by InitWillOpen before each pass
 * over the rows, in order.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Function.CCAd;
import com.game.DragonGem.Function.CCBTN;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCLevel implements CCObject{
	//關卡位置
	public final int LEVEL_X=240,LEVEL_Y=122,LEVEL_S=84,
			LEVEL_UY=38,LEVEL_DY=626,LEVEL_SPD=1;
	//關卡動畫
	public final int LEVEL_BEGX=-530,LEVEL_ENDX=0,LEVEL_SPEED=16;
	//背景動畫
	public final int BACK_BEGY=520,BACK_ENDY=450,BACK_SPEED=8;
	//捲軸長度
	public final int SCROLLBAR_LEN=470;
	/**
	 * m_Level_YVal is the list's vertical scroll offset, kept within [-m_Level_YEnd, m_Level_YBeg]
	 * by chkLevel_Y.
	 */
	public int m_LevelMax,m_Level_YBeg,m_Level_YEnd;
	public int m_Level_X,m_Level_YVal;
	public int m_WillOpen;
	//關卡數字表格
	static final public int[] LevelNumTBL={
		467,468,469,470,471,
		472,473,474,475,476};
	//分數表格
	static final public int[] ScoreNumTBL={
		447,448,449,450,451,
		452,453,454,455,456};
	//最佳表格
	static final public int[] BestNumTBL={
		457,458,459,460,461,
		462,463,464,465,466};
	
	//新入
	public float m_Newscale,m_NewCount;
	//動畫
	public int m_Back_Y;
	//離開
	public int m_ExitMode;
	//現在是否有觸碰
	public boolean TouchFlag;
	//初始化
	public void Init(){
		//關閉觸碰
		TouchFlag=false;
		//目前動畫
		m_Back_Y=BACK_BEGY;
		//最大關卡數
		m_LevelMax=CCSave.getWorldLevelMax(CCGlobal.g_SelWorld);		
		//動畫設定
		m_Level_X=LEVEL_BEGX;
		// Row i is drawn at 122+i*84+offset, so a played stage s of 10 gives offset -672 and puts
		// row 8 at LEVEL_Y.
		m_Level_YVal=-(CCSave.getStagePlayed(CCGlobal.g_SelWorld)-2)*LEVEL_S;			
		m_Level_YBeg=0;
		// Scroll range is the total row height minus the visible band; with 30 levels it is
		// 30*84-(626-38)=1932. With few levels it would go negative; it is held at 0, so the
		// clamp pins the list at the top.
		m_Level_YEnd=Math.max(0,m_LevelMax*LEVEL_S-(LEVEL_DY-LEVEL_UY));			
		// Small played stages give a positive offset here, which the clamp pulls back to 0.
		chkLevel_Y();		
		CCGlobal.g_RunTime=0;		
		CCGlobal.g_CurMode=CCGlobal.g_NexMode;
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		CCPUB.setGameState(32);
		//遊戲音樂
		CCMedia.PlayGameMusic(false);
		ViewOpen();
	}
	//入場動畫
	private void Scene1(){
		// Both the background and the list step toward their end positions at a speed scaled by
		// frame time.
		m_Back_Y+=CCPUB.getOffset(m_Back_Y,BACK_ENDY, CCPUB.getDeltaTime_H(BACK_SPEED));
		m_Level_X+=CCPUB.getOffset(m_Level_X, LEVEL_ENDX, CCPUB.getDeltaTime_H(LEVEL_SPEED));
		// Taps and scrolling are only handled after the list has fully slid in.
		if(m_Level_X==LEVEL_ENDX){
			CCPUB.setGameState(33);
		}
	}
	//關卡操作
	private void Scene2(){	
		LevelCtrl();
	}
	//出場動畫
	private void Scene3(){
		m_Back_Y+=CCPUB.getOffset(m_Back_Y,BACK_BEGY, CCPUB.getDeltaTime_H(BACK_SPEED));
		m_Level_X+=CCPUB.getOffset(m_Level_X, LEVEL_BEGX, CCPUB.getDeltaTime_H(LEVEL_SPEED));
		if(m_Level_X==LEVEL_BEGX){
			// m_ExitMode is 13 after the back button and 4 after a level is chosen.
			CCPUB.setGameMode(m_ExitMode);
		}
	}
	//主控區
	private void Main(){
		//取同步鎖定許可
		synchronized(this){
			CCTouch.ReadTouch();	
		}
		CCPUB.RunTime();
		switch(CCGlobal.g_CurState){
		case 32:
			Scene1();			
			break;
		case 33:
			Scene2();
			break;
		case 34:
			Scene3();
			break;
		}
		//倍率換算
		CCPUB.ScaleRun(0.2f, 0.001f);
		NewScale(0.2f, 0.003f);
		//捲軸		
		Scrollbar();		
		//關卡
		LevelShow();
		//動畫背景
		ScrShow();
		//抬頭
		TitleShow();
		BTNMain();
		BTNSel();
		//廣告
		CCAd.Ad();
		//媒體控制
		CCMedia.MediaContrl();
		//離開條件
		Exit();
	}
	//按鈕
	private void BTNMain(){
		TouchFlag=false;
		// The back button, and the back key through TouchFlag, work only while the background
		// rests at BACK_ENDY.
		if(m_Back_Y==BACK_ENDY){
			TouchFlag=true;
		}
		CCBTN.BTNFun(14,555,556,
				412, 678, 3, TouchFlag, CCPUB.getScale(), CCPUB.getScale());
	}
	//按鈕選取
	private void BTNSel(){
		CCBTN.BTNRun();
		//返回
		if(CCBTN.m_ExecBTN==14){
			//結束模式
			m_ExitMode=13;
			CCPUB.setGameState(34);
		}
		//初始化按鈕開啟
		InitWillOpen();
		//選擇關卡
		for(int i=0;i<m_LevelMax;i++){					
			//執行關卡
			if(isOpen(i)&&CCBTN.m_ExecBTN==(300+i)){
				//設定關卡
				CCGlobal.g_GameStage=i;
				//結束模式
				m_ExitMode=4;
				CCPUB.setGameState(34);				
			}
		}
		//清除執行按鍵
		CCBTN.m_ExecBTN=-1;
	}		
	//重置開啟
	private void InitWillOpen(){
		m_WillOpen=0;
	}
	//是否開啟
	private boolean isOpen(int lv){
		// A level with a nonzero last score is always open; up to three others open in row order.
		// Scores 500,0,0,0,0 open levels 0 to 3 and lock level 4.
		if(CCSave.getLastScores(lv)!=0){
			return true;
		}
		if(m_WillOpen<3){
			m_WillOpen++;
			return true;
		}
		return false;
	}
	//製作關卡
	private void LevelBox(boolean isOpen,int lv,int w_x,int w_y){
		int l_X=w_x;
		// Even rows add and odd rows subtract the slide offset, so during the -530 to 0 slide they
		// enter from opposite sides.
		if(lv%2==0){
			l_X+=m_Level_X;
		}else{
			l_X-=m_Level_X;
		}
		//如果是開启
		if(isOpen){
			//显示背景
			Gbd.canvas.writeSprite(438, l_X, w_y, 1);
			//显示关卡
			CCPUB.ShowNum(lv+1, l_X-175, w_y+40, 18,1, 5, LevelNumTBL, 1);		
			//显示分数抬头
			Gbd.canvas.writeSprite(443, l_X-60, w_y+26, 1);
			//显示分数
			CCPUB.ShowNum(CCSave.getLastScores(lv), l_X-60, w_y+54, 15,1, 5, ScoreNumTBL, 1);			
			//显示最佳抬头
			Gbd.canvas.writeSprite(444, l_X+50, w_y+26, 1);
			//显示最佳			
			CCPUB.ShowNum(CCSave.getBestScores(lv), l_X+50, w_y+54, 12,1, 5, BestNumTBL, 1);				
			//初始显示
			if(CCSave.getLastScores(lv)==0){
				// Open but unplayed rows get a badge pulsing with m_Newscale.
				Gbd.canvas.writeSprite(481, l_X+165, w_y+18, 1, 1, 1, 1, 1, m_Newscale, m_Newscale, 0, false, false);
			}
		}else{
			//显示背景
			Gbd.canvas.writeSprite(439, l_X, w_y, 1);
			//显示关卡
			Gbd.canvas.writeSprite(482, l_X-175, w_y+40, 1);
			//显示分数抬头
			Gbd.canvas.writeSprite(445, l_X-60, w_y+26, 1);		
			Gbd.canvas.writeSprite(477, l_X-60, w_y+54, 1);
			//显示最佳抬头
			Gbd.canvas.writeSprite(446, l_X+50, w_y+26, 1);
			Gbd.canvas.writeSprite(478, l_X+50, w_y+54, 1);			
		}
		//星星評價
		int lStarVal=CCSave.getRating(lv);
		// Stars left of the rating are drawn filled, the rest empty; a rating of 2 gives two
		// filled and one empty.
		for(int i=0;i<3;i++){
			if(lStarVal>i){
				Gbd.canvas.writeSprite(479, l_X+124+i*30, w_y+40, 1);
			}else{
				Gbd.canvas.writeSprite(480, l_X+124+i*30, w_y+40, 1);
			}
		}
		
			
	}	
	//關卡控制
	private void LevelCtrl(){
		//移动捲動作
		CCPUB.CHKTouchMove_Y();
		// The drag distance moves the offset and chkLevel_Y then clamps it.
		m_Level_YVal-=CCPUB.getMoveArea();
		//檢查捲軸
		chkLevel_Y();
		//更新按鈕
		for(int i=0;i<m_LevelMax;i++){
			int hy=LEVEL_Y+(i*LEVEL_S)+m_Level_YVal;
			//顯示區域
			if(chkYArea(hy)){
				//點選記錄
				int clickrec=300+i;
				//按鈕更新
				CCBTN.BTNFun_Lite(clickrec,-1,440,
						LEVEL_X, hy, 2);
				//執行點击
				if(CCPUB.IsClick()&&CCPUB.CHKTouchUp(439,LEVEL_X, hy)){
					// A tap on a visible row fires id 300+i, which BTNSel matches against the open
					// rows.
					CCBTN.ExecBTN(clickrec);
				}
			}
		}			
	}
	//檢查Y位置
	private boolean chkYArea(int wy){
		// Only rows strictly between y 38 and 626 are shown or can be tapped.
		if(wy<=LEVEL_UY){
			return false;
		}
		if(wy>=LEVEL_DY){
			return false;
		}
		return true;
	}	
	//顯示關卡
	private void LevelShow(){
		InitWillOpen();		
		int w_Y=LEVEL_Y;
		for(int i=0;i<m_LevelMax;i++){
			int lc_Y=w_Y+m_Level_YVal;
			// isOpen runs for every row, visible or not, so the three-unlock counter always counts
			// from the first row.
			boolean isOpen=isOpen(i);
			if(chkYArea(lc_Y)){
				LevelBox(isOpen,i, LEVEL_X, lc_Y);
			}
			w_Y+=LEVEL_S;
		}
		
	}
	//顯示背景
	private void ScrShow(){
		
		Gbd.canvas.writeSprite(441, LEVEL_X, 0, 3);
			
		Gbd.canvas.writeSprite(442, LEVEL_X, 720, 3);		
	}
	//顯示捲軸
	private void Scrollbar(){
		if(CCGlobal.g_CurState!=33){
			return;
		}
		//背景
		Gbd.canvas.writeSprite(316, 470, 120, 5);
		//現在座標
		int bar_h=(int)((float)Math.abs(m_Level_YVal)/Math.abs(m_Level_YEnd)*SCROLLBAR_LEN);		
		Gbd.canvas.writeSprite(315, 470, 120+bar_h, 5);
	}
	//顯示抬頭
	private void TitleShow(){		
		Gbd.canvas.writeSprite(317, 240, 70, 3);
	}
	//檢查範圍
	private void chkLevel_Y(){
		// Offsets above 0 snap to 0 and below -m_Level_YEnd snap to it.
		if(m_Level_YVal>m_Level_YBeg){
			m_Level_YVal=m_Level_YBeg;
		}
		if(m_Level_YVal<-m_Level_YEnd){
			m_Level_YVal=-m_Level_YEnd;
		}
	}
	//NEW標示縮放
	public void NewScale(float size,float speed){
		size/=2.0F;
		m_NewCount+=CCPUB.getDeltaTime_H(speed);
		// A triangle wave: with size 0.2 the half is 0.1, and a count of 0.05 gives 0.95, so the
		// scale runs between 0.9 and 1.0.
		m_Newscale=Math.abs(m_NewCount%(size*2)-size)-size+1;
	}
	//鍵盤事件
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(TouchFlag){
				CCBTN.ExecBTN(14);
			}			
			// The back key is always consumed, but acts only while TouchFlag is set.
			return true;
		}
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {		
		return false;
	}	
	//屏幕觸碰事件
	public boolean onTouchEvent(MotionEvent e) {		
		//按下
		if(e.getAction()==MotionEvent.ACTION_DOWN){
			//取坐標
			int x=(int)e.getX();
			int y=(int)e.getY();
			//取同步許可
			synchronized(this){			
				//觸碰事件
				CCTouch.TouchDown_W(x, y);	
			}	
		}else 
		//移動
		if(e.getAction()==MotionEvent.ACTION_MOVE) {
			//取坐標
			int x=(int)e.getX();
			int y=(int)e.getY();
			//取同步許可
			synchronized(this){
				//觸碰移動事件
				CCTouch.TouchMove_W(x, y);
				
			}			
		}else 
		//放開
		if(e.getAction()==MotionEvent.ACTION_UP) {
			//取坐標
			int x=(int)e.getX();
			int y=(int)e.getY();
			//取同步許可
			synchronized(this){
				//觸碰事件				
				CCTouch.TouchUp_W(x, y);					
			}			
		}
		return false;
	}
	//離開條件
	private void Exit(){
		// Nothing happens until the next mode differs from the current one.
		if(CCGlobal.g_CurMode==CCGlobal.g_NexMode){
			return;
		}	
		//如果沒有出場效果
		if(CCGlobal.g_ViewExec!=2){			
			//執行出場效果
			ViewDark();
		}			
		//如果出場完成
		if(CCGlobal.g_IsViewDark){			
			//設定下一個模式
			CCGameRenderer.cMain.setMode(CCGlobal.g_NexMode);					
		}
	}
	//畵面開場
	private void ViewOpen(){
		//加載貼圖
		Gbd.canvas.loadText("menub.tex",0,0);
		//执行开场效果
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack,0, 0.3f);
		CCGlobal.g_ViewExec=1;
	}
	//畵面出場
	private void ViewDark(){
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack,0, 0.3f);
		CCGlobal.g_ViewExec=2;
	}
	@Override
	public void onUpdate(float delta) {
		Main();
	}	
}
