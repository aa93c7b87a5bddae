package com.game.DragonGem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.game.DragonGem.Event.CCNodeObj;
import com.game.DragonGem.Game.CCJewels;
import com.game.DragonGem.Game.CCMaze;
import com.game.DragonGem.Game.CCScrMAP;
import com.game.DragonGem.Scene.CCMain;
import com.rabbit.gbd.Gbd;
import com.rabbit.gbd.graphics.g2d.CCCanvas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the launcher Activity as a player meets it: frames on the main looper, touches in screen
 * pixels (the screen is 480 x 800, the game's own units) and keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public abstract class GameTest {
	protected ActivityController<CCActivity> controller;
	protected CCActivity activity;

	/** Each test starts as a new process would: the shared game state at its first values. */
	@Before
	public void newProcess() throws Exception {
		// The JVM keeps statics between tests; every field is int or boolean, so 0 or false fits
		// each one.
		for (Field f : CCGlobal.class.getFields()) {
			f.set(null, f.getType() == boolean.class ? (Object) false : (Object) 0);
		}
		// The first value of g_SelWorld is 1, not 0.
		CCGlobal.g_SelWorld = 1;
	}

	/** Starts the game; the logo's three seconds are taken off its clock instead of waited. */
	protected void startToMenu() {
		launch();
		frames(1);
		// One frame first so the logo scene exists; moving its start 3000 back ends the logo
		// without waiting.
		main().cLogo.m_TimeBeg -= 3000;
		until(() -> CCGlobal.g_GameMode == 3 && CCGlobal.g_IsViewOpen);
	}

	protected void launch() {
		controller = Robolectric.buildActivity(CCActivity.class).setup();
		activity = controller.get();
	}

	protected CCMain main() {
		return CCGameRenderer.cMain;
	}

	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 17 ms of main looper time a frame, about 60 fps.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
		}
	}

	protected void until(BooleanSupplier condition) {
		// At most 3000 frames, about 51 s of looper time, then the assert reports mode and state.
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			frames(1);
		}
		assertTrue("the game did not get there: mode " + CCGlobal.g_GameMode + " state " + CCGlobal.g_CurState
				+ " next " + CCGlobal.g_NexMode + " open " + CCGlobal.g_IsViewOpen, condition.getAsBoolean());
	}

	protected void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		frames(1);
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// 30 frames after release let the button act and any fade begin.
		frames(30);
	}

	protected void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(30);
	}

	/** Whether the last frame shows sprite id. */
	protected boolean shows(int id) {
		return shows(id, null);
	}

	/** Whether the last frame shows sprite id centred on cell {r, c} (any place when null). */
	protected boolean shows(int id, int[] cell) {
		for (CCCanvas.Item it : Gbd.canvas.getShownFrame()) {
			// Matches only a sprite centred exactly on the cell.
			if (it.id == id && (cell == null || it.x == cellX(cell[1]) && it.y == cellY(cell[0]))) {
				return true;
			}
		}
		return false;
	}

	/** Starts stage (0-based) of world from the level list, the earlier stages played. */
	protected void openStage(int world, int stage) {
		startToMenu();
		CCGlobal.g_SelWorld = world;
		// Marking stages 0 to stage - 1 as played lets the stage open.
		for (int i = 0; i < stage; i++) {
			CCSave.UpDataStageInfo(i, 100, 1);
		}
		// The menu button at (390, 300) leads to the world screen, mode 13.
		tap(390, 300);
		reach(13);
		// World buttons are 150 apart from y = 260, as in CCWorld.
		tap(240, 260 + (world - 1) * 150);
		until(() -> CCGlobal.g_GameMode == 10 && CCGlobal.g_CurState == 33);
		// Rows are 84 apart from 122, scrolled up from stage 3 on but no further than
		// m_Level_YEnd; +38 reaches mid-row. Example: stage 5 with room to scroll gives 122 + 420
		// - 252 + 38 = 328.
		tap(240, 122 + stage * 84 + Math.max(Math.min(0, -(stage - 2) * 84), -main().cLevel.m_Level_YEnd) + 38);
		reach(4);
	}

	/** Opens the stage and waits for play with the board full and at rest. */
	protected CCMaze play(int world, int stage) {
		openStage(world, stage);
		until(() -> CCGlobal.g_CurState == 6);
		settle();
		return main().cRun_Stage.cMaze;
	}

	/** Once the star comes, clears the column under it until it drops to the bottom row. */
	protected void passStage() {
		until(() -> CCGlobal.g_CurState == 6 && main().cRun_Stage.cMaze.cStar.m_IsStarMake);
		CCMaze maze = main().cRun_Stage.cMaze;
		until(() -> {
			int r = maze.cStar.m_Star_R + 1, c = maze.cStar.m_Star_C;
			// A vertical blitz on the cell below the star clears its column, so the star drops;
			// this repeats until the pass.
			if (!CCMaze.m_IsPass && r < CCMaze.MAP_R && maze.chkCell_Ctrl(r, c, CCJewels.C_WAIT)) {
				CCMaze.cJewels[r][c].m_Prop = CCJewels.P_BLITZ_V;
				maze.SetJewelsClr(r, c);
			}
			return CCMaze.m_IsPass;
		});
	}

	protected void tapCell(int r, int c) {
		tap(cellX(c), cellY(r));
	}

	protected static int cellX(int c) {
		return CCMaze.getCell_CX(c);
	}

	protected static int cellY(int r) {
		return CCMaze.getCell_CY(r);
	}

	/** Waits until every cell that can be filled holds a jewel at rest. */
	protected void settle() {
		until(() -> {
			CCScrMAP map = main().cRun_Stage.cMaze.cScrMap;
			for (int c = 0; c < CCMaze.MAP_C; c++) {
				// The scan of a column stops at a stone, since the cells under it are never
				// filled.
				for (int r = 0; r < CCMaze.MAP_R && !map.IsScrStone(r, c); r++) {
					if (CCMaze.cJewels[r][c] == null || CCMaze.cJewels[r][c].m_Ctrl != 1) {
						return false;
					}
				}
			}
			return true;
		});
	}

	/** Colours the board so that no line stands and no swap makes one. */
	protected void noMovesBoard() {
		for (int r = 0; r < CCMaze.MAP_R; r++) {
			for (int c = 0; c < CCMaze.MAP_C; c++) {
				if (CCMaze.cJewels[r][c] != null) {
					CCNodeObj.mNodeJewels[CCMaze.cJewels[r][c].m_NodeIdx].mNode.mCurFrame = 0;
					// Four colours, each row shifted by two: row 0 reads 1 2 3 4 1 2 3 4 and row 1
					// reads 3 4 1 2 3 4 1 2.
					CCMaze.setCellType((r % 2 * 2 + c) % 4 + 1, r, c);
				}
			}
		}
	}

	/** Waits for a change of scene to finish (the fade in of mode). */
	protected void reach(int mode) {
		// g_IsViewOpen marks the end of the new scene's fade-in.
		until(() -> CCGlobal.g_GameMode == mode && CCGlobal.g_IsViewOpen);
	}
}
