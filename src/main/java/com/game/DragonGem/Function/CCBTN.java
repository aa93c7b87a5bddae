/*
 * Gives on-screen buttons press feedback, one press at a time. A touch in BTNFun or IconFun calls
 * ExecBTN, which records the id and starts a 16-step countdown. BTNRun, called each frame, counts
 * it down, then publishes the id in m_ExecBTN and clears m_BTNFlag. While the countdown runs, the
 * pressed button blinks.
 */
package com.game.DragonGem.Function;

import com.rabbit.gbd.Gbd;

public class CCBTN {
  public static int m_BTNFlag;
  public static int m_BTNRuntime;
  public static int m_BTNRuntime_Pre;
  public static int m_ExecBTN;

  public static void BTNFun(int btnId, int sprite, int flashSprite, int x, int y, int layer, boolean touchable) {
    Gbd.canvas.writeSprite(sprite, x, y, layer);
    // m_BTNRuntime % 8 > 4 holds for 5..7 and 13..15, so a 16-step press blinks twice, and nothing
    // blinks at 0.
    if ((m_BTNFlag == -1) || (m_BTNFlag == btnId))
      if ((m_BTNRuntime != 0) && (m_BTNRuntime % 8 > 4))
          Gbd.canvas.writeSprite(flashSprite, x, y, layer + 1);
      

    // A sprite of -1 means only the flash image is drawn, so the hit test uses its bounds instead.
    if ((touchable) && (CCPUB.CHKTouchDown(sprite == -1 ? flashSprite : sprite, x, y)))
      ExecBTN(btnId);
  }

  public static void BTNFun(int btnId, int sprite, int flashSprite, int x, int y, int layer, boolean touchable, float scaleX, float scaleY) {
    Gbd.canvas.writeSprite(sprite, x, y, layer, 1.0F, 1.0F, 1.0F, 1.0F, scaleX, scaleY, 0.0F, false, false);
    if ((m_BTNFlag == -1) || (m_BTNFlag == btnId))
      if ((m_BTNRuntime != 0) && (m_BTNRuntime % 8 > 4))
          Gbd.canvas.writeSprite(flashSprite, x, y, layer + 1);
      

    if ((touchable) && (CCPUB.CHKTouchDown(sprite == -1 ? flashSprite : sprite, x, y)))
      ExecBTN(btnId);
  }

  public static void BTNFun_Lite(int btnId, int sprite, int flashSprite, int x, int y, int layer) {
    Gbd.canvas.writeSprite(sprite, x, y, layer);
    if ((m_BTNFlag != -1) && (m_BTNFlag != btnId))
      return;

    if (m_BTNRuntime % 8 > 4)
        Gbd.canvas.writeSprite(flashSprite, x, y, layer);
      
  }

  public static void BTNRun() {
    if (m_BTNRuntime == 0) return;
    m_BTNRuntime -= CCPUB.getDeltaTime_H(1);
    if (m_BTNRuntime <= 0) {
      m_BTNRuntime = 0;
      m_ExecBTN = m_BTNFlag;
      m_BTNFlag = -1;
    }
  }

  public static void ExecBTN(int btnId) {
    // Presses are ignored while a countdown runs, so a second touch cannot overwrite m_BTNFlag
    // before m_ExecBTN is set.
    if (m_BTNRuntime != 0) return;
    m_BTNFlag = btnId;
    CCMedia.PlaySound(CCMedia.SFX_CLICK);
    m_BTNRuntime = 16;
  }

  public static void IconFun(int btnId, int sprite, int flashSprite, int x, int y, int layer, boolean touchable) {
    Gbd.canvas.writeSprite(sprite, x, y, layer);
    if ((m_BTNFlag == -1) || (m_BTNFlag == btnId))
      if ((m_BTNRuntime != 0) && (m_BTNRuntime % 8 > 4))
          Gbd.canvas.writeSprite(flashSprite, x, y, layer + 1);
      

    // Unlike BTNFun, this fires on touch release rather than on touch press.
    if ((touchable) && (CCPUB.CHKTouchUp(sprite == -1 ? flashSprite : sprite, x, y)))
      ExecBTN(btnId);
  }

  public static void InitBTN() {
    m_BTNFlag = -1;
    m_BTNRuntime = 0;
    m_BTNRuntime_Pre = 0;
    m_ExecBTN = -1;
  }
}
