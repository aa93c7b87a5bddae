/*
 * Plays stages of world 1 through GameTest helpers and checks how the board behaves: the stage
 * opening, swaps made by tap and by drag, the star that passes a stage, the refill when no swap is
 * left, and the idle hint. Cells are given as (row, column) into CCMaze.cJewels, and setCellType
 * takes the type first. Most tests call noMovesBoard first, so only the jewels placed afterwards
 * can form a line.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCTBL;
import com.game.DragonGem.Function.CCProgressBar;
import com.game.DragonGem.Game.CCJewels;
import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCStar;

import org.junit.Test;

public class PlayTest extends GameTest {
	@Test
	public void aStageStartsWithItsBannerBoardJewelsTimerAndInfo() throws Exception {
		openStage(1, 10);
		// State 5 is the opening, with banner 436. It must show the LevelBNumTBL sprite for index
		// 1 and not the one for index 0.
		until(() -> CCGlobal.g_CurState == 5 && shows(436));
		assertTrue(shows(CCTBL.LevelBNumTBL[1]) && !shows(CCTBL.LevelBNumTBL[0]));
		// State 6 is play. By then the map must have moved and sprites 122, InfoBTBL[1] and 119
		// must be shown.
		until(() -> CCGlobal.g_CurState == 6);
		settle();
		assertTrue(main().cRun_Stage.cMaze.cScrMap.IsMoved());
		assertTrue(shows(122) && shows(CCTBL.InfoBTBL[1]) && shows(119));
		// The timer bar must fall across a real 1.1 s pause plus two frames, so it follows elapsed
		// time.
		float left = CCProgressBar.m_Percent;
		Thread.sleep(1100);
		frames(2);
		assertTrue(CCProgressBar.m_Percent < left);
	}

	@Test
	public void aSwapThatMakesALineClearsItForPointsAndOneThatDoesNotSwapsBack() {
		CCMaze maze = play(1, 10);
		// On this board, (5,3) and (5,4) form no line, so after 30 frames both types are back in
		// their own cells.
		noMovesBoard();
		int a = CCMaze.cJewels[5][3].m_Type, b = CCMaze.cJewels[5][4].m_Type;
		tapCell(5, 3);
		tapCell(5, 4);
		frames(30);
		assertEquals(a, CCMaze.cJewels[5][3].m_Type);
		assertEquals(b, CCMaze.cJewels[5][4].m_Type);
		// This puts type 6 at (9,0), (9,1) and (8,2). Moving (8,2) down to (9,2) lines up row 9,
		// columns 0 to 2.
		CCMaze.setCellType(6, 9, 0);
		CCMaze.setCellType(6, 9, 1);
		CCMaze.setCellType(6, 8, 2);
		// The jewel object itself is kept. Once it clears, another jewel may fall into (9,2), so
		// the last assert accepts either outcome.
		CCJewels moved = CCMaze.cJewels[8][2];
		tapCell(8, 2);
		tapCell(9, 2);
		until(() -> CCGlobal.g_GameScore > 0 && shows(CCTBL.ClrScoreTBL[0]));
		assertTrue(moved.m_Ctrl == CCJewels.C_CLEAR || CCMaze.cJewels[9][2] != moved);
	}

	@Test
	public void draggingOntoANeighbourSwapsThem() {
		play(1, 10);
		noMovesBoard();
		CCMaze.setCellType(6, 9, 0);
		CCMaze.setCellType(6, 9, 1);
		CCMaze.setCellType(6, 8, 2);
		// cellX takes a column and cellY a row. The drag goes from (8,2) onto (9,2), which is the
		// same swap as the taps above.
		touch(android.view.MotionEvent.ACTION_DOWN, cellX(2), cellY(8));
		touch(android.view.MotionEvent.ACTION_MOVE, cellX(2), cellY(9));
		touch(android.view.MotionEvent.ACTION_UP, cellX(2), cellY(9));
		until(() -> CCGlobal.g_GameScore > 0);
	}

	@Test
	public void whenEveryCellIsOpenTheStarComesAndBringingItDownPassesTheStage() {
		openStage(1, 1);
		until(() -> main().cRun_Stage.cMaze.cStar.m_IsStarMake);
		CCMaze maze = main().cRun_Stage.cMaze;
		assertEquals(CCJewels.T_STAR, CCMaze.cJewels[maze.cStar.m_Star_R][maze.cStar.m_Star_C].m_Type);
		passStage();
		until(() -> CCGlobal.g_CurState == 10);
	}

	@Test
	public void aStarDroppedOnAnEmptyColumnStartsInItsTopCell() {
		CCMaze maze = play(1, 10);
		// Column 3 is emptied first, so the star must be placed at row 0's height at once and then
		// fall to row 9.
		for (int r = 0; r < CCMaze.MAP_R; r++) {
			maze.ClrJewels(r, 3);
		}
		CCStar.setJewelsStar(9, 3, 0);
		assertEquals(cellY(0), CCMaze.cJewels[0][3].m_Y, 0f);
		until(() -> CCMaze.cJewels[9][3] != null && CCMaze.cJewels[9][3].m_Type == CCJewels.T_STAR);
	}

	@Test
	public void withNoSwapLeftTheBannerShowsAndTheBoardRefillsWithFiveColours() {
		CCMaze maze = play(1, 10);
		noMovesBoard();
		// After banner 575 the board empties, with (9,0) null, and then refills to at least 16
		// jewels. m_IsSubDiff must be set and no type 6 may come back.
		until(() -> CCMaze.m_IsNoMoreMoved && shows(575));
		until(() -> CCGlobal.g_CurState == 6 && CCMaze.cJewels[9][0] == null);
		until(() -> count(0) >= 16);
		assertTrue(CCMaze.m_IsSubDiff);
		assertEquals(0, count(6));
	}

	/** How many jewels of the type are on the board; 0 counts them all. */
	private static int count(int type) {
		int n = 0;
		for (CCJewels[] row : CCMaze.cJewels) {
			for (CCJewels j : row) {
				// Empty cells are null and are skipped.
				if (j != null && (type == 0 || j.m_Type == type)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void afterFiveIdleSecondsAnArrowShowsASwapThatWorks() {
		CCMaze maze = play(1, 10);
		int frames = 0;
		// Counts frames until one of the arrow sprites 358 to 361 shows, giving up at 400. The
		// arrow must not appear before frame 251.
		while (!shows(358) && !shows(359) && !shows(360) && !shows(361) && frames < 400) {
			frames(1);
			frames++;
		}
		assertTrue(frames > 250 && frames < 400);
		// Angle 0 is a horizontal pair, since RulesTest finds 90 for a vertical one. The taps
		// therefore go 28 left and right of the hint point, or otherwise 28 above and below it.
		int x = maze.cHint.m_Hint_X, y = maze.cHint.m_Hint_Y, dx = maze.cHint.m_Angle == 0 ? 28 : 0;
		tap(x - dx, y - 28 + dx);
		tap(x + dx, y + 28 - dx);
		until(() -> CCGlobal.g_GameScore > 0);
	}
}
