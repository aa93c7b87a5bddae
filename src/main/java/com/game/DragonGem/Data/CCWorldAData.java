package com.game.DragonGem.Data;

import com.game.DragonGem.Game.CCScrMAP;

/**
 * Level data of world 1, [stage][row][column]: a cell is its layer count in the low byte plus at
 * most one attribute bit of CCScrMAP. Ice comes from stage 15, locks from 30, stones from 45.
 */
public class CCWorldAData {
	public static final int[][][] WorldDataTBL = MakeWorld(15, 30, 45);

	/**
	 * Every cell of the 10 x 8 board is present. The first ten stages are plain; then rows of
	 * two-layer cells grow with the stage (three layers from stage 60). Ice and locks sit in a
	 * spread pattern; the two stones sit in row 6, each with plain cells left, right and above.
	 */
	public static int[][][] MakeWorld(int iceFrom, int lockFrom, int stoneFrom) {
		// 100 stages of 10 rows by 8 columns.
		int[][][] world = new int[100][10][8];
		for (int stage = 0; stage < 100; stage++) {
			// Stages 0-9 give 0 layered rows, 10-19 give 1, and 50 on give 5; for example, stage
			// 37 layers rows 1 to 3.
			int rows = Math.min(5, stage / 10);
			int layers = stage < 60 ? 2 : 3;
			for (int R = 0; R < 10; R++) {
				for (int C = 0; C < 8; C++) {
					int cell = (R >= 1 && R < 1 + rows) ? layers : CCScrMAP.M_LAYER1;
					// Keeps ice and locks off columns 0-2 and 5-7 of rows 5 and 6, which hold both
					// stones and their neighbours.
					boolean nearStone = (R == 5 || R == 6) && (C <= 2 || C >= 5);
					if (stage >= stoneFrom && R == 6 && (C == 1 || C == 6)) {
						cell |= CCScrMAP.M_STONE3;
					} else if (stage >= iceFrom && !nearStone && (R * 8 + C + stage) % 11 == 0) {
						cell |= CCScrMAP.M_ICE;
					} else if (stage >= lockFrom && !nearStone && (R * 8 + C + stage) % 13 == 5) {
						cell |= CCScrMAP.M_LOCK;
					}
					world[stage][R][C] = cell;
				}
			}
		}
		return world;
	}
}
