/*
 * Queues sound effects by id, plays them in one batch, and switches the looping background music
 * between the game and menu tracks. PlaySound(int) only raises a flag. MediaContrl, run once per
 * frame, plays each flagged id once and then clears all flags, so repeated requests for the same
 * sound within one frame collapse into a single playback. Each sound either has a fixed channel
 * from SoundChannelTBL or rotates through channels 2..7.
 */
package com.game.DragonGem.Function;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;

public class CCMedia
{
  public static final int BGM_MUSIC   = 0;
  public static final int CNL_FIX = 2;
  public static final int CNL_MAX = 8;
  public static final int CNL_RAN = 6;
  public static final int GAMEPLAYED  = 1;
  public static final int MENUPLAYED  = 2;
  public static final int MUS_MAX = 1;
  public static final int SFX_BLITZ   = 6;
  public static final int SFX_BOMB    = 16;
  public static final int SFX_CLICK   = 3;
  public static final int SFX_CLR = 1;
  public static final int SFX_COMBO   = 4;
  public static final int SFX_COUNT   = 7;
  public static final int SFX_DASH    = 8;
  public static final int SFX_ELEC    = 5;
  public static final int SFX_FAIL    = 14;
  public static final int SFX_FALL    = 0;
  public static final int SFX_ICE = 10;
  public static final int SFX_JEWELSSTAR = 9;
  public static final int SFX_LOCK    = 11;
  public static final int SFX_MAX = 25;
  public static final int SFX_NOCLR   = 12;
  public static final int SFX_PASS    = 15;
  public static final int SFX_STONEA  = 17;
  public static final int SFX_STONEB  = 18;
  public static final int SFX_TIMEWARNING   = 13;
  public static final int SFX_UNSWAP  = 2;
  /**
   * This is the rotation index, in 0..CNL_RAN-1; adding CNL_FIX keeps rotated sounds above fixed
   * channels 0 and 1 and below CNL_MAX.
   */
  public static int m_Channel = 0;
  public static     int m_SFXControl;
  public static  boolean[]     SoundFlag                   = new boolean[SFX_MAX];
  public static final int[] SoundResIDTBL = { 13, 14, 0, 1, 15, 3, 16, 11, 4, 5, 12, 6, 2, 7, 8, 9, 10, 17, 18 };
  public static final float[] SoundVolumeTBL = { 1.5F, 1.0F, 1.0F, 1.0F, 0.6F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F, 2.0F, 1.0F };
  public static final int[] SoundChannelTBL = { 0, 1, -1, -1, -1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
  public static int Music_ID = -1;

  public static void ChangeChannel()
  {
    m_Channel += 1;
    m_Channel %= CNL_RAN;
  }

  public static void InitSound()
  {
    Gbd.audio.loadSound("audio/sound.cfg", 1);
    Music_ID = GAMEPLAYED;
  }

  public static void InitSoundFlag()
  {
    for (int i = 0; i < SFX_MAX; i++)
      SoundFlag[i] = false;
  }

  public static void MediaContrl()
  {
    for (int i = 0; i < SFX_MAX; i++)
      if (SoundFlag[i])
      {
        // The rotation advances for every flagged sound, fixed-channel ones included; for example,
        // from m_Channel 5 it wraps to 0 and plays on channel 2.
        ChangeChannel();
        // A -1 entry means no fixed channel. SFX_FALL and SFX_COUNT share channel 0 and SFX_CLR
        // uses channel 1, so these sounds never take part in the rotation.
        if (SoundChannelTBL[i] != -1)
          Gbd.audio.playSound(SoundChannelTBL[i], SoundResIDTBL[i], false, 1.0F, SoundVolumeTBL[i]);   
        else
          Gbd.audio.playSound(m_Channel + CNL_FIX, SoundResIDTBL[i], false, 1.0F, SoundVolumeTBL[i]);
      }

    InitSoundFlag();
  }

  public static void PlayGameMusic(boolean forceRestart)
  {
    // A track restarts only when the mode changes or forceRestart is set. Because InitSound
    // already marks the game track as current, entering game mode right after init starts nothing
    // unless forced.
    if (CCGlobal.g_GameMode == 4) {
    	//遊戲
      if ((Music_ID != GAMEPLAYED) || (forceRestart)) {
        Gbd.audio.stopMusic(BGM_MUSIC);
        Gbd.audio.playMusic(BGM_MUSIC, "audio/bgm_game.mp3", true);
      }
        
      Music_ID = GAMEPLAYED;
    } else {
        //開始畫面回圈
		if ((Music_ID != MENUPLAYED) || (forceRestart)) 
        {
            Gbd.audio.stopMusic(BGM_MUSIC);
            Gbd.audio.playMusic(BGM_MUSIC, "audio/bgm_menu.mp3", true);
        }
        Music_ID = MENUPLAYED;
      }
  }

  public static void PlaySound(int soundId)
  {
    SoundFlag[soundId] = true;
    
  }  
  
  public static void PlaySound(int channelID, int resID, boolean isLoop, float volume, float pitch)
  {

	    Gbd.audio.playSound(channelID, resID, isLoop, volume, pitch);

   }

  public static void SetMediaCrl(int flag)
  {
    // Flags are combined with OR, so bits set earlier stay set.
    m_SFXControl |= flag;
  }

  public static void StopMusic()
  {
    Gbd.audio.stopMusic(BGM_MUSIC);
  }

  public static void setMediaState()
  {
    Gbd.audio.setSoundEnable(CCSave.g_SoundStatus);
    Gbd.audio.setMusicEnable(CCSave.g_MusicStatus);
  }
}
