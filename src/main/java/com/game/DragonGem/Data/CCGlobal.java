/*
 * Holds the game's shared state as public static fields that every scene reads and writes: the
 * current and next mode, the play state, the frame counter, fade and pause flags, the chosen world
 * and stage, scores, screen-shake offsets and ad counters.
 */
package com.game.DragonGem.Data;

/**
 * Game state shared by every scene.
 */
public class CCGlobal {
	public static int g_GameMode;
	public static int g_CurMode;
	public static int g_NexMode;
	public static int g_PlayMode;
	public static int g_CurState;
	public static int g_RunTime;
	public static int g_ViewExec;
	public static boolean g_IsViewOpen;
	public static boolean g_IsViewDark;
	public static boolean g_IsHelp;
	public static boolean g_IsPauseScr;
	public static boolean g_isonPause;
	public static boolean g_isonResume;

	/**
	 * Worlds are numbered from 1, so this starts on the first world.
	 */
	public static int g_SelWorld = 1;
	public static int g_GameStage;
	public static int g_CurScore;
	public static int g_GameScore;
	public static int g_BestScore;

	public static int g_SceneDash_X;
	public static int g_SceneDash_Y;

	public static int g_AdsInterfaceCount;
	public static int g_AdsInterfaceMax;
}
