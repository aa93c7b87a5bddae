/*
 * Draws the top info bar with world-stage, current score and best score, and skips all of it in
 * state 10. Score earned in play first builds up in g_CurScore as a pending amount. Each
 * ShowCurScore frame then moves a slice of it into the displayed g_GameScore, while CountScoreB
 * moves the whole remainder at once.
 */
package com.game.DragonGem.Function;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCTBL;
import com.rabbit.gbd.Gbd;

public class CCInfo {
  public static final int INFO_Y1 = 28;
  public static final int INFO_Y2 = 18;
  public static final int INFO_Y3 = 34;

  public static void CountScoreA() {
    // getCountSpeed picks the slice from the pending amount, and the sum of the two scores is
    // unchanged by the transfer.
    int i = CCPUB.getCountSpeed(0, CCGlobal.g_CurScore);
    CCGlobal.g_GameScore += i;
    CCGlobal.g_CurScore -= i;
  }

  public static void CountScoreB() {
    CCGlobal.g_GameScore += CCGlobal.g_CurScore;
    CCGlobal.g_CurScore = 0;
  }

  public static void Main() {
    if (CCGlobal.g_CurState == 10) return;
    Gbd.canvas.writeSprite(122, 0, 0, 3);
    ShowLevel();
    ShowCurScore();
    ShowBestScore();
  }

  public static void ShowBestScore() {
    Gbd.canvas.writeSprite(124, 327, INFO_Y1, 4);
    Gbd.canvas.writeSprite(126, 327, INFO_Y2, 4);
    CCPUB.ShowNum(CCGlobal.g_BestScore, 327, INFO_Y3, 13, 1, 5, CCTBL.InfoBTBL, 4);
  }

  public static void ShowCurScore() {
    CountScoreA();//第二值累加至第一值
    Gbd.canvas.writeSprite(124, 184, INFO_Y1, 4);
    Gbd.canvas.writeSprite(127, 184, INFO_Y2, 4);
    CCPUB.ShowNum(CCGlobal.g_GameScore, 184, INFO_Y3, 13, 1, 5, CCTBL.InfoBTBL, 4);
  }

  public static void ShowLevel() {
    Gbd.canvas.writeSprite(123, 58, INFO_Y1, 4);
    Gbd.canvas.writeSprite(125, 58, INFO_Y2, 4);
    // The -1 + 1 cancels, so the digit shown is g_SelWorld itself, indexed into InfoBTBL.
    int i = CCGlobal.g_SelWorld - 1 + 1;
    Gbd.canvas.writeSprite(CCTBL.InfoBTBL[i], 34, INFO_Y3, 4);
    Gbd.canvas.writeSprite(CCTBL.InfoBTBL[10], 48, INFO_Y3, 4);
    // The stage is stored 0-based and shown 1-based, so a g_GameStage of 0 displays as 1.
    CCPUB.ShowNum(CCGlobal.g_GameStage + 1, 64, INFO_Y3, 13, 2, 1, CCTBL.InfoBTBL, 4);
  }
}
