/*
 * Keeps the game's save state in static fields and moves it between those fields and a fixed-size
 * byte file. SaveBuff packs the following into Buff, and LoadBuff unpacks them in the same order,
 * both through the shared cursor BuffIdx: last scores, best scores and ratings for 100 stages in
 * each of four worlds, plus three settings, a rate flag and a progress bitmask. LoadData resets to
 * defaults and then either reads the file or creates it, while UpdataData writes the current state
 * back. Stage accessors pick a world's arrays either from CCGlobal.g_SelWorld or from an explicit
 * world number. SendPlayerProgress calls a server once per world when that world has 90 or more
 * stages played.
 */
package com.game.DragonGem.Data;

import android.app.Activity;

import com.adControler.CCWebConn;
import com.game.DragonGem.DataAccess;
import com.game.DragonGem.Function.CCAd;
import com.rabbit.gbd.Gbd;

//----------------------------------------------------------
//存 檔 系 統
//----------------------------------------------------------

public class CCSave
{
    static public final int GAMEVERSION = 0x0001;
    /**
     * Version value written first in every save; UpdataData refuses to write while the in-memory
     * value differs from it.
     */
    static public final int GAMEVERSIONNUM = 1001;

    /**
     * Stage count per world, used by the count and search loops; the per-world arrays below are
     * sized by the matching score and rating constants, which all equal it.
     */
    static public final int LEVELMAX  = 100;
    static public final int BESTSCOREA  = 100;
    static public final int LASTSCOREA  = 100;
    static public final int RATTINGA  = 100;

    static public final int BESTSCOREB  = 100;
    static public final int LASTSCOREB  = 100;
    static public final int RATTINGB  = 100;

    static public final int BESTSCOREC  = 100;
    static public final int LASTSCOREC  = 100;
    static public final int RATTINGC  = 100;

    static public final int BESTSCORED  = 100;
    static public final int LASTSCORED  = 100;
    static public final int RATTINGD  = 100;

    static public final int RATEFLAG  = 0x1;
    /**
     * Values held in g_RateFlag; InitData starts it at RATE_WAIT, and UpDataRateFlag stores
     * whatever value it is given.
     */
    static public final int RATE_WAIT  = 0x0;
    static public final int RATE_RATE  = 0x1;
    static public final int RATE_LATER  = 0x2;
    static public final int RATE_NOSHOW  = 0x3;

    static public final int PLAYPROGRESS  = 0x1;
    static public final int PLAYEDSTAGEA  = 0x1;
    static public final int PLAYEDSTAGEB  = 0x1;
    static public final int PLAYEDSTAGEC  = 0x1;
    static public final int PLAYEDSTAGED  = 0x1;

    /**
     * Bits in g_PlayProgress, one per world, set once that world's played-stage report has been
     * sent.
     */
    static public final int WORLDA_90  = 0x1;
    static public final int WORLDB_90  = 0x2;
    static public final int WORLDC_90  = 0x4;

    static public final int SOUNDSTATUS  = 0x1;
    static public final int MUSICSTATUS  = 0x1;
    static public final int SHAKESTATUS  = 0x1;

    /**
     * Exact byte length of one save: 4 for the version, 3 setting bytes, and 4 each for progress
     * and rate flag. Each world then adds 100 stages times 3 ints times 4 bytes plus a 4-byte
     * world value, so the total is 15 + 4 × 1204 = 4831.
     */
    static public final int USER_SIZE  = 4831;

    /**
     * Name of the save file that DataAccess opens for both reading and writing.
     */
    static public final String FILENAME = "DragonGem.ini";

    static public int[] g_BestScoreA = new int[BESTSCOREA];
    static public int[] g_LastScoreA = new int[LASTSCOREA];
    static public int[] g_RatingA = new int[RATTINGA];
    static public int g_WorldA = 0;

    static public int[] g_BestScoreB = new int[BESTSCOREB];
    static public int[] g_LastScoreB = new int[LASTSCOREB];
    static public int[] g_RatingB = new int[RATTINGB];
    static public int g_WorldB = 0;

    static public int[] g_BestScoreC = new int[BESTSCOREC];
    static public int[] g_LastScoreC = new int[LASTSCOREC];
    static public int[] g_RatingC = new int[RATTINGC];
    static public int g_WorldC = 0;

    static public int[] g_BestScoreD = new int[BESTSCORED];
    static public int[] g_LastScoreD = new int[LASTSCORED];
    static public int[] g_RatingD = new int[RATTINGD];
    static public int g_WorldD = 0;

    static public boolean g_SoundStatus = true;
    static public boolean g_MusicStatus = true;
    static public boolean g_ShakeStatus = true;

    static public int g_GameVersion = GAMEVERSIONNUM;
    static public int g_RateFlag;
    static public int g_PlayProgress;

    /**
     * Shared encode and decode buffer; BuffIdx is the next byte to read or write and advances by 4
     * per int and 1 per boolean, so only one save or load pass may use it at a time.
     */
    static public byte[] Buff = new byte[USER_SIZE];
    static public int BuffIdx;

    /**
     * Reads four bytes at BuffIdx as a little-endian int: bytes E9 03 00 00 give 0x03E9 = 1001.
     * Masking each byte with 0xff stops Java's sign extension, which would otherwise turn byte
     * 0xE9 into -23 and fill the higher bits with ones.
     */
    static public int LoadInt()
    {
        int Num1;
        int Num2;
        int Num3;
        int Num4;
        Num1 = Buff[BuffIdx++]&0x000000ff;
        Num2 = Buff[BuffIdx++]&0x000000ff;
        Num3 = Buff[BuffIdx++]&0x000000ff;
        Num4 = Buff[BuffIdx++]&0x000000ff;
        return (Num1 | (Num2<<8) | (Num3<<16) | (Num4<<24));
    }

    /**
     * Writes Num as four bytes, lowest first, the exact inverse of LoadInt; negative values
     * round-trip because the top byte keeps the sign bit.
     */
    static public void SaveInt(int Num)
    {
        Buff[BuffIdx++] = (byte) (Num&0x000000ff);
        Buff[BuffIdx++] = (byte)((Num>>8)&0x000000ff);
        Buff[BuffIdx++] = (byte)((Num>>16)&0x000000ff);
        Buff[BuffIdx++] = (byte)((Num>>24)&0x000000ff);

    }

    /**
     * Only a stored 1 reads as true; any other byte value reads as false.
     */
    static public boolean LoadBln()
    {
        if (Buff[BuffIdx++] == 1)
        {
            return true;
        }
        return false;

    }

    static public void SaveBln(boolean bln)
    {
        if (bln)
        {
            Buff[BuffIdx++] = 1;
        }
        else
        {
            Buff[BuffIdx++] = 0;
        }

    }

    /**
     * Serialises every saved field into Buff from offset 0, and this field order is the file
     * format. LoadBuff must read the same fields in the same order, and any added field must also
     * be counted in USER_SIZE, or the writes run past the end of Buff.
     */
    static public void SaveBuff()
    {
        int Index;
        BuffIdx = 0;

        SaveInt(g_GameVersion);

        SaveBln(g_SoundStatus);
        SaveBln(g_MusicStatus);
        SaveBln(g_ShakeStatus);

        SaveInt(g_PlayProgress);
        SaveInt(g_RateFlag);

        // Each stage is stored as a last, best, rating triple rather than as three separate runs,
        // so stage n of world A starts at byte 15 + 12n.
        for (Index= 0; Index<LASTSCOREA; Index++ )
        {
            SaveInt(g_LastScoreA[Index]);
            SaveInt(g_BestScoreA[Index]);
            SaveInt(g_RatingA[Index]);
        }
        SaveInt(g_WorldA);

        for (Index= 0; Index<LASTSCOREB; Index++ )
        {
            SaveInt(g_LastScoreB[Index]);
            SaveInt(g_BestScoreB[Index]);
            SaveInt(g_RatingB[Index]);
        }
        SaveInt(g_WorldB);

        for (Index= 0; Index<LASTSCOREC; Index++ )
        {
            SaveInt(g_LastScoreC[Index]);
            SaveInt(g_BestScoreC[Index]);
            SaveInt(g_RatingC[Index]);
        }
        SaveInt(g_WorldC);

        for (Index= 0; Index<LASTSCORED; Index++ )
        {
            SaveInt(g_LastScoreD[Index]);
            SaveInt(g_BestScoreD[Index]);
            SaveInt(g_RatingD[Index]);
        }
        SaveInt(g_WorldD);

    }

    /**
     * Decodes Buff from offset 0 into the static fields, mirroring SaveBuff field for field; the
     * version it reads is not checked here, and only UpdataData acts on it.
     */
    static public void LoadBuff()
    {
        int Index;

        BuffIdx = 0;
        g_GameVersion = LoadInt();

        g_SoundStatus  = LoadBln();
        g_MusicStatus  = LoadBln();
        g_ShakeStatus  = LoadBln();

        g_PlayProgress = LoadInt();
        g_RateFlag = LoadInt();

        for (Index= 0; Index<LASTSCOREA; Index++ )
        {
            g_LastScoreA[Index] = LoadInt();
            g_BestScoreA[Index] = LoadInt();
            g_RatingA[Index] = LoadInt();
        }
        g_WorldA = LoadInt();

        for (Index= 0; Index<LASTSCOREB; Index++ )
        {
            g_LastScoreB[Index] = LoadInt();
            g_BestScoreB[Index] = LoadInt();
            g_RatingB[Index] = LoadInt();
        }
        g_WorldB = LoadInt();

        for (Index= 0; Index<LASTSCOREC; Index++ )
        {
            g_LastScoreC[Index] = LoadInt();
            g_BestScoreC[Index] = LoadInt();
            g_RatingC[Index] = LoadInt();
        }
        g_WorldC = LoadInt();

        for (Index= 0; Index<LASTSCORED; Index++ )
        {
            g_LastScoreD[Index] = LoadInt();
            g_BestScoreD[Index] = LoadInt();
            g_RatingD[Index] = LoadInt();
        }
        g_WorldD = LoadInt();

    }

    /**
     * Starts from defaults so every field has a value, then loads the save if the file opens, or
     * otherwise writes the default buffer out as a new save.
     */
    static public void LoadData()
  {
      DataAccess file = new DataAccess();

      // InitData also fills Buff with the encoded defaults.
      InitData();

      Activity activity = (Activity)Gbd.app;
  
      if (file.OpenInputFile(activity, FILENAME) == true)
      {
          file.read(Buff);
          LoadBuff();
          file.CloseInputFile();
          // The network report runs only when an existing save was loaded, not on first creation.
          SendPlayerProgress();
      }
      else
      {
          // Re-encodes the defaults just set by InitData before creating the file.
          SaveBuff();
          if (file.OpenOutFile(activity, FILENAME) == true)
          {
              file.write(Buff);
              file.CloseOutputFile();
          }
      }
  }

    /**
     * Only changes memory; UpdataData must be called afterwards for the flag to reach the file.
     */
    static public void UpDataRateFlag(int Info)
    {
        g_RateFlag = Info;
    }
    /**
     * Records a finished stage in the world picked by CCGlobal.g_SelWorld. The last score is always
     * overwritten, while best and rating only ever rise. A world number outside 1 to 4 records
     * nothing. StageIdx must be in 0 to 99.
     */
    static public void UpDataStageInfo(int StageIdx, int Info, int Rating)
    {
        switch (CCGlobal.g_SelWorld)
        {
            case 1:
                g_LastScoreA[StageIdx] = Info;
                if (g_BestScoreA[StageIdx] < Info)
                {
                    g_BestScoreA[StageIdx] = Info;
                }
                if (g_RatingA[StageIdx] < Rating)
                {
                    g_RatingA[StageIdx] = Rating;
                }
            break;

            case 2:
                g_LastScoreB[StageIdx] = Info;
                if (g_BestScoreB[StageIdx] < Info)
                {
                    g_BestScoreB[StageIdx] = Info;
                }
                if (g_RatingB[StageIdx] < Rating)
                {
                    g_RatingB[StageIdx] = Rating;
                }
            break;

            case 3:
                g_LastScoreC[StageIdx] = Info;
                if (g_BestScoreC[StageIdx] < Info)
                {
                    g_BestScoreC[StageIdx] = Info;
                }
                if (g_RatingC[StageIdx] < Rating)
                {
                    g_RatingC[StageIdx] = Rating;
                }
            break;

            case 4:
                g_LastScoreD[StageIdx] = Info;
                if (g_BestScoreD[StageIdx] < Info)
                {
                    g_BestScoreD[StageIdx] = Info;
                }
                if (g_RatingD[StageIdx] < Rating)
                {
                    g_RatingD[StageIdx] = Rating;
                }
            break;
        }
    }

    /**
     * Reads the current world's last score for StageIdx; any world number other than 2, 3 or 4
     * falls through the default label to world A.
     */
    static public int getLastScores(int StageIdx)
    {
        int Info = 0;

        switch (CCGlobal.g_SelWorld)
        {
        default:
        case 1:
            Info = g_LastScoreA[StageIdx];
        break;

        case 2:
            Info = g_LastScoreB[StageIdx];
        break;

        case 3:
            Info = g_LastScoreC[StageIdx];
        break;

        case 4:
            Info = g_LastScoreD[StageIdx];
        break;

        }
        return Info;
    }


    /**
     * Same as the one-argument form but with the world given explicitly; unknown world numbers
     * also read world A.
     */
    static public int getLastScores(int WorldIdx, int StageIdx)
    {
        int Info = 0;

        switch (WorldIdx)
        {
        default:
        case 1:
            Info = g_LastScoreA[StageIdx];
        break;

        case 2:
            Info = g_LastScoreB[StageIdx];
        break;

        case 3:
            Info = g_LastScoreC[StageIdx];
        break;

        case 4:
            Info = g_LastScoreD[StageIdx];
        break;

        }
        return Info;
    }


    /**
     * Best score of StageIdx in CCGlobal.g_SelWorld, with the same fallback to world A.
     */
    static public int getBestScores(int StageIdx)
    {
        int Info = 0;

        switch (CCGlobal.g_SelWorld)
        {
        default:
        case 1:
            Info = g_BestScoreA[StageIdx];
        break;

        case 2:
            Info = g_BestScoreB[StageIdx];
        break;

        case 3:
            Info = g_BestScoreC[StageIdx];
        break;

        case 4:
            Info = g_BestScoreD[StageIdx];
        break;

        }
        return Info;

    }

    /**
     * Highest rating recorded for StageIdx in the selected world; it falls back to world A like
     * the score readers.
     */
    static public int getRating(int StageIdx)
    {
        int Info = 0;

        switch (CCGlobal.g_SelWorld)
        {
        default:
        case 1:
            Info = g_RatingA[StageIdx];
        break;

        case 2:
            Info = g_RatingB[StageIdx];
        break;

        case 3:
            Info = g_RatingC[StageIdx];
        break;

        case 4:
            Info = g_RatingD[StageIdx];
        break;

        }
        return Info;

    }

    /**
     * Counts stages whose last score is nonzero, treating a zero score as unplayed; since there is
     * no default label, a world outside 1 to 4 gives 0.
     */
    static public int getPlayedCount(int WorldIdx)
    {
        int Idx = 0;
        int Count = 0;

        switch (WorldIdx)
        {
        case 1:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreA[Idx] != 0)
                {
                    Count++;
                }
            }
        break;

        case 2:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreB[Idx] != 0)
                {
                    Count++;
                }
            }
        break;

        case 3:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreC[Idx] != 0)
                {
                    Count++;
                }
            }
        break;

        case 4:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreD[Idx] != 0)
                {
                    Count++;
                }
            }
        break;

        }
        return Count;
    }

    /**
     * Returns the first stage, in order, whose last score is 0, so the scan stops at the first gap
     * even if later stages have scores: last scores 5, 8, 0, 7 give 2. Unknown world numbers scan
     * world A.
     */
    static public int getStagePlayed(int WorldIdx)
    {
        int Idx = 0;


        switch (WorldIdx)
        {
        default:
        case 1:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreA[Idx] == 0)
                {
                    break;
                }
            }
        break;

        case 2:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreB[Idx] == 0)
                {
                    break;
                }
            }
        break;

        case 3:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreC[Idx] == 0)
                {
                    break;
                }
            }
        break;

        case 4:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                if (g_LastScoreD[Idx] == 0)
                {
                    break;
                }
            }
        break;

        }
        // every stage played: stay on the last one
        if (Idx >= LEVELMAX)
        {
            Idx = LEVELMAX - 1;
        }
        return Idx;
    }

    /**
     * Sums every stage's rating in one world; for example, ratings 3, 2 and then all zeros give 5.
     * A world outside 1 to 4 gives 0.
     */
    static public int getWorldRatingNum(int WorldIdx)
    {
        int Idx = 0;
        int RatingNum = 0;

        switch (WorldIdx)
        {
        case 1:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                RatingNum = RatingNum + g_RatingA[Idx];
            }
        break;

        case 2:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                RatingNum = RatingNum + g_RatingB[Idx];
            }
        break;

        case 3:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                RatingNum = RatingNum + g_RatingC[Idx];
            }
        break;

        case 4:
            for (Idx=0;Idx<LEVELMAX;Idx++)
            {
                RatingNum = RatingNum + g_RatingD[Idx];
            }
        break;

        }
        return RatingNum;
    }

    /**
     * Returns false for the last stage, since StageIdx must be at most 98 with 100 stages.
     * Otherwise it counts unplayed stages, those with last score 0, from stage 0 through StageIdx
     * and allows at most three. For StageIdx 10 with only stages 8, 9 and 10 unplayed, the count
     * is 3 and the result is true; a fourth gap gives false.
     */
    static public boolean chkStageWillOpen(int WorldIdx, int StageIdx)
    {
        int Idx = 0;
        int Count = 0;

        if (StageIdx > (getWorldLevelMax(WorldIdx)-2))
        {
            return false;
        }
        Count = 0;
        for (Idx=0;Idx<=StageIdx;Idx++)
        {
            if (getLastScores(WorldIdx, Idx) == 0)
            {
                Count++;
            }
        }
        return (Count <= 3);
    }

    /**
     * Returns the per-world array size, which is 100 for every world; unknown numbers take world
     * A's size.
     */
    static public int getWorldLevelMax(int WorldIdx)
    {
        int Idx = 0;

        switch (WorldIdx)
        {
            default:
            case 1:
                Idx = LASTSCOREA;
            break;

            case 2:
                Idx = LASTSCOREB;
            break;

            case 3:
                Idx = LASTSCOREC;
            break;

            case 4:
                Idx = LASTSCORED;
            break;
        }
        return Idx;
    }

    /**
     * Writes the current state to disk. The write is skipped unless the in-memory version is GAMEVERSIONNUM,
     * so a loaded save with another version value is never overwritten.
     */
    static public void UpdataData()
    {
        if (g_GameVersion != GAMEVERSIONNUM)
        {
            return;
        }

        // Re-encodes the current fields into Buff just before writing, so the file matches memory
        // as of this call.
        SaveBuff();

        DataAccess file  = new DataAccess();

        Activity activity = (Activity)Gbd.app;

        if (file.OpenOutFile(activity, FILENAME) == true)
        {
            file.write(Buff);
            file.CloseOutputFile();
        }
  }

    /**
     * Resets every saved field to its starting value and encodes that state into Buff. The
     * starting values are version 1001, all three toggles on, no progress bits, the rate flag
     * waiting, and all scores, ratings and world values zero.
     */
    static public void InitData()
    {
        int Index = 0;

        g_GameVersion = GAMEVERSIONNUM;
        g_SoundStatus = true;
        g_MusicStatus = true;
        g_ShakeStatus = true;

        g_PlayProgress = 0;
        g_RateFlag = RATE_WAIT;

        for (Index=0 ; Index<LASTSCOREA; Index++)
        {
            g_LastScoreA[Index] = 0;
            g_BestScoreA[Index] = 0;
            g_RatingA[Index]    = 0;

        }
        g_WorldA = 0;

        for (Index=0 ; Index<LASTSCOREB; Index++)
        {
            g_LastScoreB[Index] = 0;
            g_BestScoreB[Index] = 0;
            g_RatingB[Index]    = 0;

        }
        g_WorldB = 0;

        for (Index=0 ; Index<LASTSCOREC; Index++)
        {
            g_LastScoreC[Index] = 0;
            g_BestScoreC[Index] = 0;
            g_RatingC[Index]    = 0;

        }
        g_WorldC = 0;

        for (Index=0 ; Index<LASTSCORED; Index++)
        {
            g_LastScoreD[Index] = 0;
            g_BestScoreD[Index] = 0;
            g_RatingD[Index]    = 0;

        }
        g_WorldD = 0;

        SaveBuff();
    }

    /**
     * Refreshes CCAd.m_IsNetWorkAvailable and, when online, reports each of worlds 1 to 3 that has
     * at least 90 stages with a nonzero last score; world 4 is not checked.
     */
    static public void SendPlayerProgress()
    {
        int PlayCountA;
        int PlayCountB;
        int PlayCountC;

        // The flag is set true first, so it ends up false only when the availability check fails.
        CCAd.m_IsNetWorkAvailable = true;
        if (!CCWebConn.isNetWorkAvailable((Activity)Gbd.app))
        {
            CCAd.m_IsNetWorkAvailable = false;
            return;
        }

        PlayCountA = CCSave.getPlayedCount(1);
        PlayCountB = CCSave.getPlayedCount(2);
        PlayCountC = CCSave.getPlayedCount(3);
        if (PlayCountA >= 90)
        {
            SendPlayerProgressSub(CCSave.WORLDA_90, "http://www.gamestudio.example/w/BasCount/cust1?pd=");
        }
        if (PlayCountB >= 90)
        {
            SendPlayerProgressSub(CCSave.WORLDB_90, "http://www.gamestudio.example/w/BasCount/cust2?pd=");
        }
        if (PlayCountC >= 90)
        {
            SendPlayerProgressSub(CCSave.WORLDC_90, "http://www.gamestudio.example/w/BasCount/cust3?pd=");
        }
    }

    /**
     * Sends the report for one world only if its bit is not yet in g_PlayProgress, appending the
     * app's package name to FirstURL. The bit is set and the state saved through UpdataData right
     * after the request, so later calls skip that world. For example, with g_PlayProgress 1, world
     * B's bit 2 is missing, the report goes out and the value becomes 3.
     */
    static public void SendPlayerProgressSub(int WorldCnst, String FirstURL)
    {
        Activity TmpActivity = null;
        if ((g_PlayProgress & WorldCnst) != WorldCnst)
        {
            g_PlayProgress = g_PlayProgress | WorldCnst;
            TmpActivity = (Activity)Gbd.app;
            CCWebConn.connectServer(TmpActivity, FirstURL+ TmpActivity.getPackageName());
            UpdataData();
        }
    }
}
