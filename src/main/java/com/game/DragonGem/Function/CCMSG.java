/*
 * Drains the renderer's message queue once per call. Each message addressed to window 40 becomes a
 * sound request, a score change and one or more visual effects, all spawned through effect slot 0,
 * which holds the shared node and effect arrays. Some cases act only in game state 6 and are
 * skipped otherwise. After the loop the whole queue is emptied, so messages that were not handled
 * are dropped.
 */
package com.game.DragonGem.Function;

import com.game.DragonGem.CCGameRenderer;
import com.game.DragonGem.C_MSG;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Event.CCNodeEff;
import com.game.DragonGem.Event.CCNodeObj;
import com.game.DragonGem.Game.CCMaze;

public class CCMSG
{
  public static void MsgLoop()
  {
    int msgCount = CCGameRenderer.cMSG.GetMessageQueueLength();
    // The length is re-read after each message, so messages queued while this loop runs are
    // handled in the same pass, before the final clear.
    for (int idx = 0; idx < msgCount; idx++, msgCount = CCGameRenderer.cMSG.GetMessageQueueLength()) {
      C_MSG msg = CCGameRenderer.cMSG.GetMessageQueue(idx);

      int hWnd = msg.GetMsgHWnd();
      int message = msg.GetMsgMessage();
      int wParam = msg.GetwParam();
      long time = msg.GetMsgTime();
      int cursorX = msg.GetCursorX();
      int cursorY = msg.GetCursorY();

      if (hWnd != 40) continue;
      switch (message)
      {
      case 56:
    	  // m_IsNoMoreMoved stops this effect from being created again until something clears the
    	  // flag.
    	  if ((CCGlobal.g_CurState != 6) || (CCMaze.m_IsNoMoreMoved))
    		  continue;
    	  CCMaze.m_IsNoMoreMoved = true;
    	  CCMedia.PlaySound(CCMedia.SFX_NOCLR);
    	  // Here the effect is placed at the fixed point (240, 400), and the cursor values travel
    	  // as its two extra arguments.
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_NOMOREMOVE, 240, 400, cursorX, cursorY);
    	  break;
      case 62:
    	  if (CCGlobal.g_CurState != 6)
    		  continue;
    	  CCMedia.PlaySound(CCMedia.SFX_COMBO);
    	  // The bonus is 50 per wParam: a wParam of 3 adds 150 to the pending g_CurScore, which
    	  // CCInfo later rolls into the displayed score.
    	  CCGlobal.g_CurScore += wParam * 50;
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_COMBO, 240, 400, wParam, 0);
    	  break;
      case 49:
    	  CCMedia.PlaySound(CCMedia.SFX_LOCK);
    	  // Three lock effects are created at the same point and differ only in the third
    	  // argument: 0, 1 and 2.
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRLOCK, cursorX, cursorY, 0, 0);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRLOCK, cursorX, cursorY, 1, 0);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRLOCK, cursorX, cursorY, 2, 0);
    	  break;
      case 53:
    	  if (CCGlobal.g_CurState != 6)
    		  continue;
    	  CCGlobal.g_CurScore += wParam;
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCORE, cursorX, cursorY, wParam, 0);
    	  break;
      case 47:
    	  CCMedia.PlaySound(CCMedia.SFX_ELEC);
    	  // The message time is narrowed to int and passed as the effect's last argument.
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_BLITZ_V, cursorX, cursorY, wParam, (int)time);
    	  break;
      case 46:
    	  CCMedia.PlaySound(CCMedia.SFX_ELEC);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_BLITZ_H, cursorX, cursorY, wParam, (int)time);
    	  break;
      case 48:
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRCLR, cursorX, cursorY, wParam, 0);
    	  break;
      case 63:
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_LEVEL, -64, 360, 0, 0);
    	  break;
      case 44:
    	  CCMedia.PlaySound(CCMedia.SFX_BOMB);
    	  CCPUB.setSceneDash();
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_BOMB, cursorX, cursorY, 0, 0);
    	  break;
      case 45:
    	  CCMedia.PlaySound(CCMedia.SFX_BLITZ);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_BLITZ, cursorX, cursorY, 0, 0);
    	  break;
      case 50:
    	  CCMedia.PlaySound(CCMedia.SFX_ICE);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRICE, cursorX, cursorY, wParam,(int)time);
    	  break;
      case 60:
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_TIMESTAR, cursorX, cursorY, 0, 0);
    	  // Three star effects are spread diagonally: one at the cursor point and two offset by
    	  // (+16, -16) and (-16, +16).
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_TIMESTAR, cursorX+16, cursorY- 16, 0, 0);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_TIMESTAR, cursorX-16, cursorY+ 16, 0, 0);
    	  break;
      case 51:
    	  CCMedia.PlaySound(CCMedia.SFX_STONEB);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRSTONE, cursorX, cursorY, wParam,(int)time);
    	  break;
      case 52:
    	  CCMedia.PlaySound(CCMedia.SFX_STONEA);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRSTONEA, cursorX, cursorY, wParam, (int)time);
    	  // Random value n spawns n + 1 extra effects
    	  switch( CCPUB.Random(3))
    	  {
    	  case 2:
    		  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRSTONEB, cursorX, cursorY, wParam,(int)time);
    	  case 1:
    		  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRSTONEB, cursorX, cursorY, wParam,(int)time);
    	  case 0:
    		  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_SCRSTONEB, cursorX, cursorY, wParam,(int)time);
    		  break;
    	  }
    	  break;
      case 58:
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_RATESTAR, cursorX, cursorY, 0, 0);
    	  break;
      case 57:
          // Unlike most cases, this one plays no sound and spawns no effect; it only switches the
          // game state.
          CCPUB.setGameState(2);
    	  break;
	  case 54:
		  CCMedia.PlaySound(CCMedia.SFX_JEWELSSTAR);
		  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_JEWELSSTAR_IN, 240, 400, cursorX, cursorY);
		  break;
      case 55:
    	  CCMedia.PlaySound(CCMedia.SFX_PASS);
    	  CCNodeObj.mNodeEff[0].CreatNodeEff(CCNodeEff.T_JEWELSSTAR_OUT, cursorX, cursorY, 0, 0);
      }
    }

    CCGameRenderer.cMSG.RemoveAllMsgQueue();
  }
}
