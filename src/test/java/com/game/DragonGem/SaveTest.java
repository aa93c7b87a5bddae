/*
 * Checks what the save keeps when the activity restarts: the music and sound switches, a passed
 * stage's score and stars, and the one-time report of lists with ninety played stages. restart
 * destroys the activity and starts it again up to the menu, so each value checked afterwards must
 * come back from storage.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.adControler.CCWebConn;
import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Function.CCResult;

import org.junit.Test;

public class SaveTest extends GameTest {
	private void restart() {
		controller.pause().stop().destroy();
		startToMenu();
	}

	@Test
	public void settingsAndStageResultsAreWrittenAndReadBackAtTheNextStart() {
		openStage(1, 1);
		passStage();
		// Waits for the result screen's menu, then keeps its score and stars to compare after the
		// restart.
		until(() -> CCGlobal.g_CurState == 10 && CCResult.ResultState == CCResult.RESULT_MENU);
		int total = CCResult.LastScore, stars = CCResult.Rating;
		// (340, 560) leads to the level list. BACK and then (80, 690) go on to the menu, where
		// (190, 680) turns music off.
		tap(340, 560);
		reach(10);
		key(android.view.KeyEvent.KEYCODE_BACK);
		reach(13);
		tap(80, 690);
		reach(3);
		tap(190, 680);
		restart();
		assertFalse(CCSave.g_MusicStatus);
		assertTrue(CCSave.g_SoundStatus);
		assertEquals(total, CCSave.getLastScores(1, 1));
		assertEquals(stars, CCSave.g_RatingA[1]);
		// World 2's stage 1 was never played, so its score must read 0.
		assertEquals(0, CCSave.getLastScores(2, 1));
	}

	@Test
	public void aWorldWithNinetyPlayedStagesIsReportedOnceAndNotWithoutNetwork() {
		startToMenu();
		// Ninety scored stages in each list, written to storage by UpdataData.
		for (int i = 0; i < 90; i++) {
			CCSave.g_LastScoreA[i] = 100;
			CCSave.g_LastScoreB[i] = 100;
		}
		CCSave.UpdataData();
		CCWebConn.sentUrls.clear();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		assertTrue(network.isConnected());
		// With no active network, no address is sent and no progress flag is set.
		shadowOf(cm).setActiveNetworkInfo(null);
		restart();
		assertTrue(CCWebConn.sentUrls.isEmpty());
		assertEquals(0, CCSave.g_PlayProgress);
		shadowOf(cm).setActiveNetworkInfo(network);
		restart();
		// With the network back, both lists are reported. sentUrls is not cleared before the third
		// start, so a size that stays 2 means nothing was sent again, and g_PlayProgress then
		// holds both flags.
		assertEquals(2, CCWebConn.sentUrls.size());
		assertTrue(CCWebConn.sentUrls.get(0).endsWith("cust1?pd=com.game.DragonGem"));
		assertTrue(CCWebConn.sentUrls.get(1).endsWith("cust2?pd=com.game.DragonGem"));
		restart();
		assertEquals(2, CCWebConn.sentUrls.size());
		assertEquals(CCSave.WORLDA_90 | CCSave.WORLDB_90, CCSave.g_PlayProgress);
	}
}
