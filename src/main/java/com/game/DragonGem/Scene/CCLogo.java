/*
 * Logo splash scene. Init records a start time, loads the logo texture, fades in and starts the ad
 * controller. Each frame, once g_IsViewOpen is set, CCMain.LoadAct runs a single time. After that
 * load, and once more than 3000 ms have passed since Init, the scene fades out; when dark, it
 * calls the music player, sets play mode 1 and switches the renderer to mode 3.
 */
package com.game.DragonGem.Scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.FyAdControler;
import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.CCObject;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCMedia;
import com.game.DragonGem.Function.CCPUB;
import com.game.DragonGem.Function.CCTouch;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.action.CCActionType;

public class CCLogo implements CCObject {	
	//主要時間
	public long m_TimeBeg,m_TimeEnd;
	//頁面載入	
	public boolean m_isLoadACT;	
	//初始化
	public void Init(){
		m_isLoadACT=false;
		//時間初始化
		InitTime();	
		CCGlobal.g_CurMode=CCGlobal.g_NexMode;		
		ViewOpen();
	}
	//時間初始
	private void InitTime(){
		m_TimeBeg=System.currentTimeMillis();
	}
	//時間並算
	private boolean CountTime(){
		m_TimeEnd=System.currentTimeMillis();
		// 30*100 is 3000 ms, counted from Init rather than from the load.
		return (m_TimeEnd-m_TimeBeg)>(30*100);
	}
	//按鍵事件
	public boolean onKeyDown(int keyCode, KeyEvent event){	
		// Key presses are not handled on this screen.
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
	//主控制區
	private void Main(){
		//取同步鎖定許可
		synchronized(this){
			CCTouch.ReadTouch();	
		}
		CCPUB.RunTime();
		//讀取動畫
		LoadACT();
		//離開條件
		Exit();
	}
	//離開條件
	private void Exit(){
		// Exit waits for both the one-time load and the time limit.
		if(!m_isLoadACT){
			return;
		}		
		if(!CountTime()){
			return;
		}
		//如果沒有出場效果
		if(CCGlobal.g_ViewExec!=2){			
			//執行出場效果
			ViewDark();
		}			
		//如果出場完成
		if(CCGlobal.g_IsViewDark){
			//音樂釋放
			CCMedia.PlayGameMusic(false);
			//現在模式
			CCGlobal.g_PlayMode=1;
			//設定下一個模式
			CCGameRenderer.cMain.setMode(3);					
		}		
	}
	//畵面開場
	private void ViewOpen(){
		//加載貼圖
		Gbd.canvas.loadText("logo.tex",0,0);
		//执行开场效果
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack,0, 0.3f);
		CCGlobal.g_ViewExec=1;
		
		//啟動廣告控制
		FyAdControler.start();
	}
	//畵面出場
	private void ViewDark(){
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack,0, 0.3f);
		CCGlobal.g_ViewExec=2;
	}
	//Load Act
	private void LoadACT(){
		//非開場不載入
		if(!CCGlobal.g_IsViewOpen){
			return;
		}
		//已載入不重複
		if(m_isLoadACT){
			return;
		}
		//完成
		m_isLoadACT=true;
		//載入Act
		CCMain.LoadAct();		
	}
	//====更新====
	@Override
	public void onUpdate(float delta) {
		Main();
	}
	
}
