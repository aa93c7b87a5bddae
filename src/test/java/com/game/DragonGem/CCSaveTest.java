/*
 * Checks the save data kept by CCSave. Every world's scores and stars and the flags are written to
 * the byte image and read back into the same fields. A stage's last score is replaced while its
 * best score and stars only rise. Each stage can open only up to the last one.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;

import org.junit.Before;
import org.junit.Test;

public class CCSaveTest {
	@Before
	public void fresh() {
		// Each test starts from cleared data in world 1, which the one-argument getters below act
		// on.
		CCSave.InitData();
		CCGlobal.g_SelWorld = 1;
	}

	@Test
	public void theImageReadsBackEveryWorldAndFlagInItsOwnPlace() {
		CCSave.g_MusicStatus = false;
		CCSave.g_RateFlag = CCSave.RATE_NOSHOW;
		CCSave.g_PlayProgress = CCSave.WORLDC_90;
		CCSave.g_LastScoreA[0] = 11;
		CCSave.g_BestScoreB[50] = 22;
		CCSave.g_RatingC[99] = 3;
		CCSave.g_LastScoreD[7] = 44;
		CCSave.SaveBuff();
		// The image is copied so it survives InitData and can be put back byte for byte.
		byte[] image = CCSave.Buff.clone();
		assertEquals(CCSave.USER_SIZE, CCSave.BuffIdx);
		CCSave.InitData();
		System.arraycopy(image, 0, CCSave.Buff, 0, image.length);
		CCSave.LoadBuff();
		assertFalse(CCSave.g_MusicStatus);
		assertTrue(CCSave.g_SoundStatus);
		assertEquals(CCSave.RATE_NOSHOW, CCSave.g_RateFlag);
		assertEquals(CCSave.WORLDC_90, CCSave.g_PlayProgress);
		assertEquals(11, CCSave.getLastScores(1, 0));
		assertEquals(22, CCSave.g_BestScoreB[50]);
		// Best score set, last score still 0: the two tables of world B do not overlap in the
		// image.
		assertEquals(0, CCSave.g_LastScoreB[50]);
		assertEquals(3, CCSave.g_RatingC[99]);
		assertEquals(44, CCSave.getLastScores(4, 7));
	}

	@Test
	public void aStageKeepsItsLastScoreButOnlyRaisesBestAndStars() {
		CCSave.UpDataStageInfo(3, 5000, 2);
		CCSave.UpDataStageInfo(3, 4000, 1);
		assertEquals(4000, CCSave.getLastScores(3));
		assertEquals(5000, CCSave.getBestScores(3));
		assertEquals(2, CCSave.getRating(3));
		// The world's star total counts the best rating, 2, not the later 1.
		assertEquals(2, CCSave.getWorldRatingNum(1));
		assertEquals(0, CCSave.getWorldRatingNum(2));
	}

	@Test
	public void theNextStageOpensWhileAtMostThreeAreUnplayedAndNeverPastTheLastPlayable() {
		CCSave.UpDataStageInfo(0, 100, 1);
		CCSave.UpDataStageInfo(2, 100, 1);
		assertEquals(1, CCSave.getStagePlayed(1));
		assertTrue(CCSave.chkStageWillOpen(1, 4));
		assertFalse(CCSave.chkStageWillOpen(1, 5));
		for (int i = 0; i < 100; i++) {
			CCSave.UpDataStageInfo(i, 100, 1);
		}
		assertEquals(99, CCSave.getStagePlayed(1));
		assertEquals(100, CCSave.getPlayedCount(1));
		assertTrue(CCSave.chkStageWillOpen(1, 98));
		// Stage 99 is the last one, so nothing opens past it.
		assertFalse(CCSave.chkStageWillOpen(1, 99));
	}
}
