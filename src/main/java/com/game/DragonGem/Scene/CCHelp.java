/*
 * Shows the help screen and runs its exit button. Init makes the current mode equal to the next
 * mode, resets touch state, loads the help texture and fades in. Each frame, onUpdate reads the
 * queued touches under a lock on this object, advances the shared timers and button scale, and
 * draws button 14 or 15 depending on m_ExitBTN. A press of either button sets a game mode chosen
 * from m_EnterMode, so setEnterMode has to run before the scene is used. Exit fades out once the
 * next mode differs from the current one. The static Prop methods draw a paused tip only at fixed
 * stages of world 1.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCAd;
import com.game.DragonGem.Function.CCBTN;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCHelp implements CCObject{	
	//提示位置
	static final public int HELP_X=240,HELP_Y=380;
	//按钮
	static final public int BTN_BACK=0,BTN_START=1;
	//場景模式
	static public int m_EnterMode;
	//返回BTN
	static public int m_ExitBTN;
	//初始化
	public void Init(){
		CCGlobal.g_RunTime=0;		
		// Exit stays idle until g_NexMode differs from g_CurMode again.
		CCGlobal.g_CurMode=CCGlobal.g_NexMode;
		CCTouch.InitTouch();
		CCPUB.InitTouchMove();
		ViewOpen();
	}
	//鍵盤事件
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key fires the same button id as the on-screen back button, so it goes
			// through HelpExit too.
			CCBTN.ExecBTN(14);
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
		// False is returned for every action, handled or not.
		return false;
	}
	//主控制
	private void Main(){
		//取同步鎖定許可
		synchronized(this){
			CCTouch.ReadTouch();	
		}
		CCPUB.RunTime();
		CCPUB.ScaleRun(0.1f, 0.0006f);
		BTNMain();
		BTNSel();	
		//廣告
		CCAd.Ad();
		//媒體控制
		CCMedia.MediaContrl();
		//離開條件
		Exit();
	}	
	//離開條件
	private void Exit(){		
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
		Gbd.canvas.loadText("help.tex",0,0);
		//执行开场效果
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack,0, 0.3f);
		CCGlobal.g_ViewExec=1;
	}
	//畵面出場
	private void ViewDark(){
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack,0, 0.3f);
		CCGlobal.g_ViewExec=2;
	}
	//主按鍵
	private void BTNMain(){
		//離開
		if(m_ExitBTN==BTN_BACK){
			CCBTN.BTNFun(14,555,556,
					80,690, 3, true, CCPUB.getScale(), CCPUB.getScale());
		}
		//開始
		else {
			CCBTN.BTNFun(15,617,556,
					80,690, 3, true, CCPUB.getScale(), CCPUB.getScale());
		}
	}
	//按鍵選擇
	private void BTNSel(){
		CCBTN.BTNRun();
		switch(CCBTN.m_ExecBTN){
		case 14:
		case 15:
			//該場景特殊離開計算
			HelpExit();
			break;
		}
		//清除執行按鍵
		CCBTN.m_ExecBTN=-1;		
	}
	//設定入場模式及離開按鍵
	public static void setEnterMode(int mode,int exitbtn){
		m_EnterMode=mode;
		m_ExitBTN=exitbtn;
	}
	
	//該場景的特殊離開計算
	private void HelpExit(){
		// Enter modes 3, 4 and 6 lead to game modes 3, 5 and 7; any other enter mode, including
		// the default 0, leaves the mode unchanged.
		switch(m_EnterMode){
		case 3:
			CCPUB.setGameMode(3);
			break;
		case 4:
			CCPUB.setGameMode(5);
			break;
		case 6:
			CCPUB.setGameMode(7);
			break;
		}
	}
	
	//=====遊戲提示=====
	public static boolean FrozenProp(){		
		// ChainedProp and StoneProp follow the same pattern for stages 30 and 45; true tells the
		// caller the tip was drawn this frame.
		if(CCGlobal.g_SelWorld!=1){
			return false;
		}		
		if(CCGlobal.g_GameStage!=15){
			return false;
		}
		//暂停显示
		CCPUB.setPauseSCR();
		//繪製提示畫面
		Gbd.canvas.writeSprite(614, HELP_X, HELP_Y, 6);
		CCBTN.BTNFun(106, 612, 613,
				385,292, 6, true);
		return true;
	}
	public static boolean ChainedProp(){		
		if(CCGlobal.g_SelWorld!=1){
			return false;
		}		
		if(CCGlobal.g_GameStage!=30){
			return false;
		}
		//暂停显示
		CCPUB.setPauseSCR();
		//繪製提示畫面
		Gbd.canvas.writeSprite(615, HELP_X, HELP_Y, 6);
		CCBTN.BTNFun(106, 612, 613,
				385,292, 6, true);
		return true;
	}
	public static boolean StoneProp(){		
		if(CCGlobal.g_SelWorld!=1){
			return false;
		}		
		if(CCGlobal.g_GameStage!=45){
			return false;
		}
		//暂停显示
		CCPUB.setPauseSCR();
		//繪製提示畫面
		Gbd.canvas.writeSprite(616, HELP_X, HELP_Y, 6);
		CCBTN.BTNFun(106, 612, 613,
				385,292, 6, true);
		return true;
	}
	
	//====更新====
	@Override
	public void onUpdate(float delta) {
		Main();
	}
}
