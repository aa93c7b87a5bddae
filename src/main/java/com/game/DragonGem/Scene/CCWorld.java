/*
 * Runs the world-select scene. Init takes over the pending mode, resets buttons and touches and
 * starts a fade-in. Each onUpdate reads the touches stored by onTouchEvent and draws a pulsing
 * button per world with its star count, plus Back. It then acts on the pressed button. A press
 * only records the next mode; Exit then fades to black and hands that mode to CCMain once the fade
 * has ended.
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

/**
 * World screen: one button a world, each with its star total; Back returns to the menu.
 */
public class CCWorld implements CCObject{
	//世界按鈕
	static final public int WORLD_X=240,WORLD_Y=260,WORLD_S=150,WORLD_MAX=3;
	/**
	 * World buttons take ids 21 to 23, so the pressed id maps straight back to a world number.
	 */
	static final public int BTN_BACK=14,BTN_WORLD=21;
	//世界按鈕圖
	static final public int[] WorldTBL={534,535,536};
	//星星數字表格
	static final public int[] StarNumTBL={
		539,540,541,542,543,
		544,545,546,547,548};
	//初始化
	public void Init(){
		CCGlobal.g_RunTime=0;
		CCGlobal.g_CurMode=CCGlobal.g_NexMode;
		CCBTN.InitBTN();
		CCTouch.InitTouch();
		ViewOpen();
	}
	//鍵盤事件
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			CCBTN.ExecBTN(BTN_BACK);
			return true;
		}
		return false;
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	//屏幕觸碰事件
	public boolean onTouchEvent(MotionEvent e) {
		int x=(int)e.getX();
		int y=(int)e.getY();
		// Both the touch writes here and the per-frame read in Main lock this scene, so a touch is
		// not stored while it is being read.
		synchronized(this){
			if(e.getAction()==MotionEvent.ACTION_DOWN){
				CCTouch.TouchDown_W(x, y);
			}else if(e.getAction()==MotionEvent.ACTION_MOVE) {
				CCTouch.TouchMove_W(x, y);
			}else if(e.getAction()==MotionEvent.ACTION_UP) {
				CCTouch.TouchUp_W(x, y);
			}
		}
		return false;
	}
	//主控制
	private void Main(){
		synchronized(this){
			CCTouch.ReadTouch();
		}
		CCPUB.RunTime();
		// With size 0.1 the buttons swing in scale between 0.95 and 1.
		CCPUB.ScaleRun(0.1f, 0.0006f);
		Gbd.canvas.writeSprite(533, 240, 110, 3);
		BTNMain();
		BTNSel();
		CCAd.Ad();
		CCMedia.MediaContrl();
		Exit();
	}
	//主按鍵
	private void BTNMain(){
		for(int i=0;i<WORLD_MAX;i++){
			int y=WORLD_Y+i*WORLD_S;
			CCBTN.BTNFun(BTN_WORLD+i, WorldTBL[i], 537,
					WORLD_X, y, 3, true, CCPUB.getScale(), CCPUB.getScale());
			//星星數
			Gbd.canvas.writeSprite(538, WORLD_X-30, y+62, 3);
			// One digit, left-aligned at WORLD_X beside the star sprite drawn 30 units to its
			// left.
			CCPUB.ShowNum(CCSave.getWorldRatingNum(i+1), WORLD_X, y+62, 18, 1, 1, StarNumTBL, 3);
		}
		CCBTN.BTNFun(BTN_BACK,555,556,
				80,690, 3, true, CCPUB.getScale(), CCPUB.getScale());
	}
	//按鍵選擇
	private void BTNSel(){
		CCBTN.BTNRun();
		switch(CCBTN.m_ExecBTN){
		case BTN_BACK:
			CCPUB.setGameMode(3);
			break;
		case BTN_WORLD:
		case BTN_WORLD+1:
		case BTN_WORLD+2:
			// For example, id 22 gives world 2.
			CCGlobal.g_SelWorld=CCBTN.m_ExecBTN-BTN_WORLD+1;
			CCPUB.setGameMode(10);
			break;
		}
		// Cleared every frame so one press acts only once.
		CCBTN.m_ExecBTN=-1;
	}
	//離開條件
	private void Exit(){
		if(CCGlobal.g_CurMode==CCGlobal.g_NexMode){
			return;
		}
		// g_ViewExec 2 marks the fade-out as started, so it is begun only once.
		if(CCGlobal.g_ViewExec!=2){
			ViewDark();
		}
		// This scene never sets g_IsViewDark; the switch waits until it is set.
		if(CCGlobal.g_IsViewDark){
			CCGameRenderer.cMain.setMode(CCGlobal.g_NexMode);
		}
	}
	//畵面開場
	private void ViewOpen(){
		Gbd.canvas.loadText("world.tex",0,0);
		Gbd.canvas.startAction(CCActionType.FadeInFromBlack,0, 0.3f);
		CCGlobal.g_ViewExec=1;
	}
	//畵面出場
	private void ViewDark(){
		Gbd.canvas.startAction(CCActionType.FadeOutToBlack,0, 0.3f);
		CCGlobal.g_ViewExec=2;
	}
	//====更新====
	@Override
	public void onUpdate(float delta) {
		Main();
	}
}
