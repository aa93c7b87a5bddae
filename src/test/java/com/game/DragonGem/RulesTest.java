/*
 * Checks the board's rules by writing jewel types, props and map layers straight into CCMaze and
 * CCScrMAP, then swapping by taps or calling SetJewelsClr and AddScoreCombo directly. The line
 * helper writes one type into many cells, so a test can lay out an exact pattern after
 * noMovesBoard. settle from GameTest separates the steps inside a test.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Game.CCJewels;
import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCScrMAP;
import com.rabbit.gbd.Gbd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The board's rules, on a running stage of world 1 (stage 11: a row of two-layer cells, no star). */
public class RulesTest extends GameTest {
	@Test
	public void fourInALineLeavesABombFiveOrACrossAMagicJewel() {
		play(1, 10);
		noMovesBoard();
		line(6, 9, 0, 9, 1, 9, 3, 8, 2);
		tapCell(8, 2);
		tapCell(9, 2);
		// After the move, row 9 holds type 6 in columns 0 to 3, and those four must leave a bomb
		// prop at (9,2).
		until(() -> CCMaze.cJewels[9][2] != null && CCMaze.cJewels[9][2].m_Prop == CCJewels.P_BOMB);
		settle();
		noMovesBoard();
		// Columns 0 to 4 make five in a row, which must turn (9,2) into T_MAGIC.
		line(6, 9, 0, 9, 1, 9, 3, 9, 4, 8, 2);
		tapCell(8, 2);
		tapCell(9, 2);
		until(() -> CCMaze.cJewels[9][2].m_Type == CCJewels.T_MAGIC);
		settle();
		noMovesBoard();
		// Moving (9,3) left into (9,2) joins row 9, columns 0 to 2, with column 2, rows 7 to 9.
		// That corner of five cells must also give T_MAGIC.
		line(6, 9, 0, 9, 1, 8, 2, 7, 2, 9, 3);
		tapCell(9, 3);
		tapCell(9, 2);
		until(() -> CCMaze.cJewels[9][2].m_Type == CCJewels.T_MAGIC);
	}

	@Test
	public void aSwapTwoCellsAwayTakesTheNeighbourAndSwapsBackWithoutALine() {
		play(1, 10);
		noMovesBoard();
		int a = CCMaze.cJewels[5][3].m_Type, b = CCMaze.cJewels[5][4].m_Type;
		// The sound list is cleared so the check finds only this move's sound. CCAudio records a
		// sound only while sound is enabled.
		Gbd.audio.sounds.clear();
		tapCell(5, 3);
		// (5,5) is two cells from (5,3). The move takes the neighbour (5,4) instead and, since it
		// forms no line, swaps back.
		tapCell(5, 5);
		frames(30);
		assertTrue(Gbd.audio.sounds.contains(0));
		assertEquals(a, CCMaze.cJewels[5][3].m_Type);
		assertEquals(b, CCMaze.cJewels[5][4].m_Type);
	}

	@Test
	public void propsClearAroundTheirCellAlongTheirLineOrAddTime() {
		CCMaze maze = play(1, 10);
		// Props are removed everywhere, so only the single prop set below can fire.
		for (CCJewels[] row : CCMaze.cJewels) {
			for (CCJewels j : row) {
				j.m_Prop = CCJewels.P_NULL;
			}
		}
		CCMaze.cJewels[5][3].m_Prop = CCJewels.P_BOMB;
		maze.SetJewelsClr(5, 3);
		for (int r = 4; r <= 6; r++) {
			for (int c = 2; c <= 4; c++) {
				assertEquals(CCJewels.C_CLEAR, CCMaze.cJewels[r][c].m_Ctrl);
			}
		}
		// (3,3) lies just outside the 3 x 3 square around (5,3) and keeps m_Ctrl 1.
		assertEquals(1, CCMaze.cJewels[3][3].m_Ctrl);
		settle();
		CCMaze.cJewels[7][2].m_Prop = CCJewels.P_BLITZ_H;
		maze.SetJewelsClr(7, 2);
		for (int c = 0; c < CCMaze.MAP_C; c++) {
			assertEquals(CCJewels.C_CLEAR, CCMaze.cJewels[7][c].m_Ctrl);
		}
		settle();
		CCMaze.cJewels[7][6].m_Prop = CCJewels.P_BLITZ_V;
		maze.SetJewelsClr(7, 6);
		for (int r = 0; r < CCMaze.MAP_R; r++) {
			assertEquals(CCJewels.C_CLEAR, CCMaze.cJewels[r][6].m_Ctrl);
		}
		settle();
		// Moving the start time back by half of m_TimeSum leaves the bar half spent. That gives
		// P_TIME room to raise it by more than 2/36.
		CCProgressBar.m_StartTime -= CCProgressBar.m_TimeSum / 2;
		frames(1);
		float left = CCProgressBar.m_Percent;
		CCMaze.cJewels[8][1].m_Prop = CCJewels.P_TIME;
		maze.SetJewelsClr(8, 1);
		until(() -> CCProgressBar.m_Percent > left + 2 / 36f);
	}

	@Test
	public void aMagicJewelSwappedStrikesEveryJewelOfThatColour() {
		CCMaze maze = play(1, 10);
		CCMaze.setCellType(CCJewels.T_MAGIC, 5, 3);
		int colour = CCMaze.cJewels[5][4].m_Type;
		// The jewel objects are kept rather than their cells, because the cells refill after the
		// strike.
		List<CCJewels> struck = new ArrayList<CCJewels>();
		for (CCJewels[] row : CCMaze.cJewels) {
			for (CCJewels j : row) {
				if (j != null && j.m_Type == colour) {
					struck.add(j);
				}
			}
		}
		tapCell(5, 3);
		tapCell(5, 4);
		until(() -> maze.m_MagicJewelsType == -1 && struck.get(0).m_Ctrl == CCJewels.C_CLEAR);
		for (CCJewels j : struck) {
			assertEquals(CCJewels.C_CLEAR, j.m_Ctrl);
		}
	}

	@Test
	public void quickClearsInARowGiveComboPoints() throws Exception {
		CCMaze maze = play(1, 10);
		// The real 2.1 s pauses let any earlier combo lapse. Four quick calls must show 581 and
		// add 50 to the total, and one call after another pause must reset the count to 0.
		Thread.sleep(2100);
		int score = CCGlobal.g_CurScore + CCGlobal.g_GameScore;
		for (int i = 0; i < 4; i++) {
			maze.AddScoreCombo();
		}
		frames(2);
		assertTrue(shows(581));
		assertEquals(score + 50, CCGlobal.g_CurScore + CCGlobal.g_GameScore);
		Thread.sleep(2100);
		maze.AddScoreCombo();
		assertEquals(0, maze.ScoreComboCount);
	}

	@Test
	public void theHintFindsTheOnlySwapThatMakesALine() {
		CCMaze maze = play(1, 10);
		noMovesBoard();
		// Only the swap (8,2) with (9,2) can form a line. The hint must therefore sit at column 2,
		// midway between rows 8 and 9, at angle 90.
		line(6, 9, 0, 9, 1, 8, 2);
		maze.cHint.init();
		until(() -> maze.cHint.m_isHint);
		assertEquals(cellX(2), maze.cHint.m_Hint_X);
		assertEquals((cellY(8) + cellY(9)) / 2, maze.cHint.m_Hint_Y);
		assertEquals(90, maze.cHint.m_Angle, 0);
	}

	@Test
	public void layeredCellsLoseALayerAndLockedJewelsCannotBeSwappedUntilCleared() {
		CCMaze maze = play(1, 10);
		CCScrMAP map = maze.cScrMap;
		map.ScrMap[1][3] = CCScrMAP.M_LAYER2;
		// Clearing a two-layer cell removes exactly one layer.
		maze.SetJewelsClr(1, 3);
		assertEquals(1, map.GetScrLayer(1, 3));
		settle();
		map.SetScrAttr(5, 3, CCScrMAP.M_LOCK);
		int a = CCMaze.cJewels[5][3].m_Type, b = CCMaze.cJewels[5][4].m_Type;
		tapCell(5, 3);
		// Tapping the locked cell selects nothing: the first entries of both SwapBuff rows sum to
		// 0.
		assertEquals(0, maze.cSwapCtrl.SwapBuff[0][0] + maze.cSwapCtrl.SwapBuff[1][0]);
		// Starting from the free neighbour does not help either. The swap is refused and both
		// types stay where they were.
		tapCell(5, 4);
		tapCell(5, 3);
		frames(30);
		assertEquals(a, CCMaze.cJewels[5][3].m_Type);
		assertEquals(b, CCMaze.cJewels[5][4].m_Type);
		// Clearing the locked cell itself frees it.
		maze.SetJewelsClr(5, 3);
		assertFalse(map.IsScrLock(5, 3));
	}

	/** Gives the type to each (row, column) pair. */
	private static void line(int type, int... cells) {
		// Numbers are read in pairs. An odd count leaves the last one unpaired, and cells[i + 1]
		// then throws.
		for (int i = 0; i < cells.length; i += 2) {
			CCMaze.setCellType(type, cells[i], cells[i + 1]);
		}
	}
}
