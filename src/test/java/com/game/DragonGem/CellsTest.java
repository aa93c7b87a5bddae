/*
 * Plays boards through GameTest to check special cells. Ice breaks beside a cleared jewel. A stone
 * cracks in three steps to nothing and then its column fills, while a stone on the top row keeps
 * the jewels below it. The ice help panel on stage 15 of world 1 holds back the board until OK is
 * tapped.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCScrMAP;

import org.junit.Test;

public class CellsTest extends GameTest {
	@Test
	public void iceBreaksBesideAClearAndAStoneCracksToNothingThenItsColumnFills() {
		CCMaze maze = play(2, 0);
		CCScrMAP map = maze.cScrMap;
		map.SetScrAttr(3, 3, CCScrMAP.M_ICE);
		maze.SetJewelsClr(3, 4);
		assertFalse(map.IsScrIce(3, 3));
		int[] steps = { CCScrMAP.M_STONE3, CCScrMAP.M_STONE2, CCScrMAP.M_STONE1, 0 };
		map.SetScrAttr(6, 1, CCScrMAP.M_STONE3);
		for (int r = 6; r < CCMaze.MAP_R; r++) {
			// Emptying column 1 from the stone down leaves those cells unfilled while the stone
			// stands, as the null check after 60 frames shows.
			maze.ClrJewels(r, 1);
		}
		frames(60);
		assertNull(CCMaze.cJewels[9][1]);
		for (int before = 0; before < 3; before++) {
			// Each pass waits for a jewel at rest just above the stone, finds the stone's current
			// step, and clears that jewel to crack it by exactly one step.
			until(() -> CCMaze.cJewels[5][1] != null && CCMaze.cJewels[5][1].m_Ctrl == 1);
			while (steps[before] != map.GetScrAttr(6, 1)) {
				before++;
			}
			if (before < 3) {
				maze.SetJewelsClr(5, 1);
				assertEquals(steps[before + 1], map.GetScrAttr(6, 1));
			}
		}
		// Once the stone is gone, jewels fall through and reach the bottom row.
		until(() -> CCMaze.cJewels[9][1] != null);
	}

	@Test
	public void aStoneOnATopCellLeavesTheJewelsBelowItInPlaceAndShowsOverIce() {
		CCMaze maze = play(2, 0);
		maze.cScrMap.SetScrAttr(0, 2, CCScrMAP.M_STONE3 | CCScrMAP.M_ICE);
		frames(20);
		assertNotNull(CCMaze.cJewels[9][2]);
		assertTrue(shows(379, new int[] { 0, 2 }));
	}

	@Test
	public void theIceTipShowsFirstOnStage15AndOkDismissesIt() {
		openStage(1, 15);
		until(() -> CCGlobal.g_CurState == 6 && shows(614));
		frames(30);
		// While the help panel shows, the board is not filled.
		assertNull(CCMaze.cJewels[9][0]);
		tap(385, 292);
		until(() -> CCMaze.m_IsExecedHelp && !shows(614));
		settle();
	}
}
