/*
 * Draws one fixed banner sprite on layer 4, using the extended float-argument overload only while
 * m_IsNetWorkAvailable is true.
 */
package com.game.DragonGem.Function;

import com.rabbit.gbd.Gbd;

public class CCAd {
  public static final int SPD_AD = 4;
  public static boolean m_IsNetWorkAvailable;

  public static void Ad() {
    if (!m_IsNetWorkAvailable)
      Gbd.canvas.writeSprite(629, 240, 728, 4); 
    else
      Gbd.canvas.writeSprite(629, 240, 728, 4, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 
          1.0F, 0.0F, false, false); 
  }
}
