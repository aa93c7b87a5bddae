/*
 * Runs the end-of-stage pause overlay and paces interstitial ads so they alternate between showing
 * on entry and showing after a delay. Init picks the buttons and decides whether the ad fires at
 * once, and Main redraws each frame and may fire the delayed ad.
 */
package com.game.DragonGem.Function;

import com.adControler.FyAdControler;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCOver {
  public static final int OVER_X = 240;
  public static final int OVER_Y = 380;
  public static final int SPD = 6;
  public static float m_AdDly;
  public static boolean m_AdShow;
  public static boolean m_isSkip;

  public static void Init() {
    m_isSkip = CCSave.chkStageWillOpen(CCGlobal.g_SelWorld, CCGlobal.g_GameStage + 1);
    m_AdDly = 0.0F;
    m_AdShow = false;

    CCGlobal.g_AdsInterfaceMax = 2;
    if (CCGlobal.g_AdsInterfaceCount >= CCGlobal.g_AdsInterfaceMax) {
      CCGlobal.g_AdsInterfaceCount = 0;
    }
    // Trace with g_AdsInterfaceMax at 2: a count of 0 shows the ad now and becomes 1. The next
    // Init sees 1+1 == 2 and leaves the ad to Main's delay, which raises the count to 2. The Init
    // after that resets 2 to 0.
    if (CCGlobal.g_AdsInterfaceCount + 1 != CCGlobal.g_AdsInterfaceMax) {
      FyAdControler.showInterstitialAd();
      CCGlobal.g_AdsInterfaceCount += 1;
      m_AdShow = true;
    }
  }

  public static void Main() {
    CCPUB.setPauseSCR();
    Gbd.canvas.writeSprite(425, OVER_X, OVER_Y, 6);
    Gbd.canvas.writeSprite(570, 240, 270, 6);
    // When m_isSkip is true, a third button appears and all three are spaced differently.
    if (m_isSkip) {
      CCBTN.BTNFun(102, 571, 574, 240, 355, 6, true);
      CCBTN.BTNFun(107, 572, 574, 240, 425, 6, true);
      CCBTN.BTNFun(6, 573, 574, 240, 495, 6, true);
    } else {
      CCBTN.BTNFun(102, 571, 574, 240, 370, 6, true);
      CCBTN.BTNFun(6, 573, 574, 240, 460, 6, true);
    }

    if (CCGlobal.g_AdsInterfaceCount + 1 != CCGlobal.g_AdsInterfaceMax) return;
    if (m_AdShow) return;
    m_AdDly += CCPUB.getDeltaTime_H(1);
    if (m_AdDly < 60.0F) return;
    FyAdControler.showInterstitialAd();
    CCGlobal.g_AdsInterfaceCount += 1;
    m_AdShow = true;
  }
}
