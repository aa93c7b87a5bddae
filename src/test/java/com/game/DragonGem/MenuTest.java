/*
 * Drives the menu, help, world screen and level list with taps and keys on the running game, then
 * checks the mode each step lands in, the sprites shown and the saved values. Every test starts
 * with startToMenu from GameTest. The numbers passed to reach are the mode numbers that
 * Start.MODES labels: 3 menu, 4 and 5 stage, 10 level list, 11 help and 13 world screen.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.adControler.CCUtils;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void startLeadsToWorldsAndHelpReturnsByButtonAndKey() {
		startToMenu();
		// On the menu, (50, 680) opens help. In help, (80, 690) returns to the menu, and BACK does
		// the same further down.
		tap(50, 680);
		reach(11);
		tap(80, 690);
		reach(3);
		tap(50, 680);
		reach(11);
		key(KeyEvent.KEYCODE_BACK);
		reach(3);
		// (390, 300) is the menu's start, which leads to the world screen.
		tap(390, 300);
		reach(13);
	}

	@Test
	public void rateOpensTheStorePageAndMoreGamesLeavesTheMenuUsable() {
		startToMenu();
		tap(390, 480);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.game.DragonGem", store.getDataString());
		// CCUtils counts moreGames calls, so the count is read just before the tap and the check
		// does not depend on earlier calls.
		int calls = CCUtils.moreGamesCalls;
		tap(390, 390);
		assertEquals(calls + 1, CCUtils.moreGamesCalls);
		// (240, 600) must leave the menu usable: no mode change is pending and the state stays 33.
		tap(240, 600);
		assertEquals(CCGlobal.g_CurMode, CCGlobal.g_NexMode);
		assertEquals(33, CCGlobal.g_CurState);
		tap(390, 300);
		reach(13);
	}

	@Test
	public void soundAndMusicTogglesFlipShowReachTheAudioAndAreSaved() {
		startToMenu();
		// (120, 680) toggles sound and (190, 680) toggles music. Each tap must change the audio
		// flag and the icon: 414 after sound goes off, 417 after music goes off, and 413 once
		// sound is back on.
		tap(120, 680);
		assertFalse(Gbd.audio.soundEnabled);
		assertTrue(shows(414));
		tap(190, 680);
		assertFalse(Gbd.audio.musicEnabled);
		assertTrue(shows(417));
		tap(120, 680);
		assertTrue(Gbd.audio.soundEnabled);
		assertTrue(shows(413));
		// Reading the save back shows that each toggle was written: sound is on after its second
		// tap, and music is still off.
		CCSave.LoadData();
		assertTrue(CCSave.g_SoundStatus);
		assertFalse(CCSave.g_MusicStatus);
	}

	@Test
	public void backKeyLeavesTheGame() {
		startToMenu();
		// BACK pressed on the menu must finish the activity within 30 frames.
		key(KeyEvent.KEYCODE_BACK);
		frames(30);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void worldScreenShowsStarsOpensTheChosenWorldAndGoesBack() {
		startToMenu();
		// The ratings are set before the world screen opens, so it draws them. The offsets checked
		// below match them: 2 for the first list, and 3 + 3 = 6 for the second.
		CCSave.g_RatingA[0] = 2;
		CCSave.g_RatingB[0] = 3;
		CCSave.g_RatingB[1] = 3;
		tap(390, 300);
		reach(13);
		assertTrue(shows(539 + 2));
		assertTrue(shows(539 + 6));
		// (240, 410) picks world 2 and opens its level list. (412, 678) goes back to the world
		// screen.
		tap(240, 410);
		reach(10);
		assertEquals(2, CCGlobal.g_SelWorld);
		tap(412, 678);
		reach(13);
		// From the world screen, BACK and (80, 690) both return to the menu.
		key(KeyEvent.KEYCODE_BACK);
		reach(3);
		tap(390, 300);
		reach(13);
		tap(80, 690);
		reach(3);
	}

	@Test
	public void levelListSlidesScrollsShowsScoresAndStartsOnlyOpenLevels() {
		startToMenu();
		CCSave.g_LastScoreA[0] = 1234;
		CCSave.g_BestScoreA[0] = 5678;
		CCSave.g_RatingA[0] = 2;
		tap(390, 300);
		reach(13);
		tap(240, 260);
		// State 33 in mode 10 means the list has finished opening. m_Level_X at 0 means it rests
		// in place.
		until(() -> CCGlobal.g_GameMode == 10 && CCGlobal.g_CurState == 33);
		assertEquals(0, main().cLevel.m_Level_X);
		assertTrue(shows(447 + 4) && shows(457 + 8) && shows(479) && shows(480));
		// The drag runs from y 500 to 300 in ten 20-unit moves, so the list scrolls by the 200
		// units travelled and m_Level_YVal ends at -200 while the list stays open.
		touch(MotionEvent.ACTION_DOWN, 240, 500);
		for (int y = 480; y >= 300; y -= 20) {
			touch(MotionEvent.ACTION_MOVE, 240, y);
		}
		touch(MotionEvent.ACTION_UP, 240, 300);
		frames(30);
		assertEquals(-200, main().cLevel.m_Level_YVal);
		assertEquals(10, CCGlobal.g_NexMode);
		int scrolled = main().cLevel.m_Level_YVal;
		// Row n is tapped at y = 122 + n * 84 + 38 plus the scroll. Row 4 gives 122 + 336 + 38 -
		// 200 = 296 and must not start anything. Row 3 gives 212 and starts stage 3.
		tap(240, 122 + 4 * 84 + 38 + scrolled);
		frames(60);
		assertEquals(10, CCGlobal.g_NexMode);
		tap(240, 122 + 3 * 84 + 38 + scrolled);
		reach(4);
		assertEquals(3, CCGlobal.g_GameStage);
	}

	@Test
	public void firstStageOpensTheHelpWhoseStartBeginsIt() {
		startToMenu();
		tap(390, 300);
		reach(13);
		tap(240, 260);
		until(() -> CCGlobal.g_GameMode == 10 && CCGlobal.g_CurState == 33);
		// Row 0 is at 122 + 38 = 160. The first stage shows help with sprite 617 first, and that
		// screen's (80, 690) starts the stage.
		tap(240, 122 + 38);
		reach(11);
		assertTrue(shows(617));
		tap(80, 690);
		reach(5);
		until(() -> CCGlobal.g_CurState == 6);
		assertEquals(0, CCGlobal.g_GameStage);
	}
}
