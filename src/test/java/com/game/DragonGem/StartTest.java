/*
 * Launches the game and checks that it shows the logo, moves to the menu after at least 2.5 s of
 * real time, and writes a save file of exactly CCSave.USER_SIZE bytes.
 */
package com.game.DragonGem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.DragonGem.Data.CCGlobal;
import com.game.DragonGem.Data.CCSave;
import com.rabbit.gbd.Gbd;

import org.junit.Test;

import java.io.File;

public class StartTest extends GameTest {
	@Test
	public void showsTheLogoThenTheMenuAndWritesTheSave() throws Exception {
		launch();
		frames(30);
		assertEquals(2, CCGlobal.g_GameMode);
		assertEquals("logo.tex", Gbd.canvas.textureNames[0]);
		long begin = System.currentTimeMillis();
		// Runs frames with 5 ms real sleeps until the logo mode ends or 6 s pass.
		while (CCGlobal.g_GameMode == 2 && System.currentTimeMillis() - begin < 6000) {
			frames(1);
			Thread.sleep(5);
		}
		assertEquals(3, CCGlobal.g_GameMode);
		assertTrue(System.currentTimeMillis() - begin >= 2500);
		frames(30);
		assertTrue(shows(409));
		File save = new File(activity.getFilesDir(), CCSave.FILENAME);
		assertEquals(CCSave.USER_SIZE, save.length());
	}
}
