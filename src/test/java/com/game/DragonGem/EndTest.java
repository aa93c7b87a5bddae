/*
 * Drives whole rounds through the Activity to check what follows a stage. This covers the result
 * count-up, the stars and saved scores, and the result menu's next, retry and menu choices. It
 * also covers interstitials between stages, game over when time runs out, and the pause panel with
 * pausing of the Activity. The rating prompt after half an hour of play, with its rate and never
 * answers kept across a restart, is checked last.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.adControler.FyAdControler;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Function.CCRate;
import com.game.DragonGem.Function.CCResult;
import com.game.DragonGem.Game.CCMaze;

import org.junit.Test;

public class EndTest extends GameTest {
	@Test
	public void theResultCountsUpGivesStarsSavesAndNextPlaysTheNextStage() {
		openStage(1, 1);
		int ads = FyAdControler.interstitialsShown;
		passStage();
		until(() -> CCGlobal.g_CurState == 10 && CCResult.ResultState == CCResult.RESULT_COUNT);
		// One interstitial is shown on reaching the first result.
		assertEquals(ads + 1, FyAdControler.interstitialsShown);
		int total = CCResult.LastScore;
		frames(40);
		// A tap during the count-up jumps TotalScore to the full score.
		tap(240, 400);
		assertEquals(total, CCResult.TotalScore);
		toResultMenu();
		// Stars: below 35000 one, below 55000 two, else three.
		assertEquals(total < 35000 ? 1 : total < 55000 ? 2 : 3, CCResult.Rating);
		// Rereads the saved file, so the checks see what was written, not what is in memory.
		CCSave.LoadData();
		assertEquals(total, CCSave.getLastScores(1));
		assertEquals(total, CCSave.getBestScores(1));
		assertEquals(CCResult.Rating, CCSave.getRating(1));
		tap(240, 510);
		until(() -> CCGlobal.g_CurState == 6);
		assertEquals(2, CCGlobal.g_GameStage);
		passStage();
		toResultMenu();
		assertEquals(ads + 1, FyAdControler.interstitialsShown);
		frames(40);
		// On the second result no ad shows at once; it arrives within 40 frames.
		assertEquals(ads + 2, FyAdControler.interstitialsShown);
		// The left result button replays the same stage; the right one, tapped after the third
		// pass, leads to mode 10.
		tap(140, 560);
		until(() -> CCGlobal.g_CurState == 6);
		assertEquals(2, CCGlobal.g_GameStage);
		passStage();
		toResultMenu();
		tap(340, 560);
		reach(10);
	}

	@Test
	public void nextAfterTheWorldsLastStageLeadsToTheWorldScreen() {
		openStage(1, 98);
		until(() -> CCGlobal.g_CurState == 6);
		// Setting every cell to 1 makes the board plain, one layer with no attribute, so nothing
		// blocks the star's fall.
		for (int[] row : main().cRun_Stage.cMaze.cScrMap.ScrMap) {
			java.util.Arrays.fill(row, 1);
		}
		passStage();
		toResultMenu();
		tap(240, 510);
		reach(13);
	}

	@Test
	public void whenTimeRunsOutTheJewelsAreThrownOffAndTheGameOverPanelOffersRetrySkipMenu() {
		play(1, 10);
		// Moving the start time back by the whole time sum runs the clock out on the next frame.
		CCProgressBar.m_StartTime -= CCProgressBar.m_TimeSum;
		until(() -> CCMaze.m_IsOver && CCMaze.cJewels[9][0] == null);
		until(() -> CCGlobal.g_CurState == 11);
		frames(2);
		assertTrue(shows(572));
		tap(240, 355);
		until(() -> CCGlobal.g_CurState == 6);
		assertEquals(10, CCGlobal.g_GameStage);
		settle();
		CCProgressBar.m_StartTime -= CCProgressBar.m_TimeSum;
		until(() -> CCGlobal.g_CurState == 11);
		tap(240, 425);
		until(() -> CCGlobal.g_CurState == 6);
		assertEquals(11, CCGlobal.g_GameStage);
		CCSave.g_LastScoreA[0] = 0;
		CCSave.g_LastScoreA[1] = 0;
		settle();
		CCProgressBar.m_StartTime -= CCProgressBar.m_TimeSum;
		until(() -> CCGlobal.g_CurState == 11);
		frames(2);
		assertFalse(shows(572));
		tap(240, 460);
		reach(10);
	}

	@Test
	public void pauseStopsTheTimerAndItsPanelResumesRestartsHelpsAndLeaves() throws Exception {
		play(1, 10);
		tap(440, 28);
		assertEquals(9, CCGlobal.g_CurState);
		float left = CCProgressBar.m_Percent;
		// Over a second of real time passes while paused, and the bar must not move.
		Thread.sleep(1100);
		frames(5);
		assertEquals(left, CCProgressBar.m_Percent, 0);
		tap(240, 270);
		assertEquals(6, CCGlobal.g_CurState);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(9, CCGlobal.g_CurState);
		// This button opens mode 11, and its Back at 80, 690 returns to mode 5 still paused.
		tap(155, 504);
		reach(11);
		tap(80, 690);
		reach(5);
		assertEquals(9, CCGlobal.g_CurState);
		tap(240, 350);
		until(() -> CCGlobal.g_CurState == 6);
		settle();
		// Pausing the Activity brings the pause panel up on resume, and the bar must have lost
		// less than 500 of m_TimeSum's units during the 1.1 s sleep.
		controller.pause();
		Thread.sleep(1100);
		controller.resume();
		frames(2);
		assertEquals(9, CCGlobal.g_CurState);
		assertTrue(CCProgressBar.m_Percent > 1 - 500f / CCProgressBar.m_TimeSum);
		tap(240, 430);
		reach(10);
	}

	@Test
	public void afterHalfAnHourPassingAStageAsksForARatingAndRateIsSaved() {
		openStage(1, 1);
		// Taking 31 minutes off the rating clock meets the half-hour condition without waiting.
		CCRate.m_StartTime -= 31 * CCProgressBar.MM;
		passStage();
		until(() -> CCGlobal.g_CurState == 13 && shows(577));
		tap(130, 480);
		// Rate opens this package's store page.
		assertEquals("market://details?id=com.game.DragonGem", shadowOf(activity).getNextStartedActivity().getDataString());
		toResultMenu();
		tap(240, 510);
		passStage();
		until(() -> CCGlobal.g_CurState == 10);
		controller.pause().stop().destroy();
		startToMenu();
		// The rate choice survives a restart, and the prompt is not offered again.
		assertEquals(CCSave.RATE_RATE, CCSave.g_RateFlag);
		assertFalse(CCRate.chkRateCondition());
	}

	@Test
	public void laterClosesThePromptAndNeverIsSaved() {
		openStage(1, 1);
		CCRate.m_StartTime -= 31 * CCProgressBar.MM;
		passStage();
		until(() -> CCGlobal.g_CurState == 13);
		tap(240, 480);
		toResultMenu();
		CCSave.LoadData();
		// Later closes the prompt and is saved as RATE_WAIT.
		assertEquals(CCSave.RATE_WAIT, CCSave.g_RateFlag);
		CCRate.Init();
		CCRate.m_StartTime -= 31 * CCProgressBar.MM;
		tap(240, 510);
		passStage();
		until(() -> CCGlobal.g_CurState == 13);
		// The right button is never, saved as RATE_NOSHOW.
		tap(350, 480);
		until(() -> CCGlobal.g_CurState == 10);
		CCSave.LoadData();
		assertEquals(CCSave.RATE_NOSHOW, CCSave.g_RateFlag);
	}

	private void toResultMenu() {
		until(() -> CCGlobal.g_CurState == 10 && CCResult.ResultState == CCResult.RESULT_MENU);
	}
}
