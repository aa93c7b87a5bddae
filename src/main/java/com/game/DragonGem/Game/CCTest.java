/*
 * Holds fixed boards of 10 rows by 8 for trying the game: a jewel colour pattern, a prop layout
 * and a layer map, with switches that are all off here.
 */
package com.game.DragonGem.Game;

/**
 * Test switches for the board: when one is on, the jewels, props or map come from the fixed tables
 * below instead of chance or the level data.
 */
public class CCTest {
	public static final boolean JEWELS_TEST = false;
	public static final boolean PROP_TEST = false;
	public static final boolean MAP_TEST = false;

	/**
	 * Colours 1 to 6 shift by two each row, so no two neighbours match across or down and no line
	 * stands at the start.
	 */
	public static final int[][] JewelsTBL = {
		{ 1, 2, 3, 4, 5, 6, 1, 2 },
		{ 3, 4, 5, 6, 1, 2, 3, 4 },
		{ 5, 6, 1, 2, 3, 4, 5, 6 },
		{ 1, 2, 3, 4, 5, 6, 1, 2 },
		{ 3, 4, 5, 6, 1, 2, 3, 4 },
		{ 5, 6, 1, 2, 3, 4, 5, 6 },
		{ 1, 2, 3, 4, 5, 6, 1, 2 },
		{ 3, 4, 5, 6, 1, 2, 3, 4 },
		{ 5, 6, 1, 2, 3, 4, 5, 6 },
		{ 1, 2, 3, 4, 5, 6, 1, 2 } };

	public static final int[][] PropTBL = {
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 1, 0, 0, 0, 0, 2, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 3, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 4, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 0, 0, 0, 0, 0, 0, 0, 0 } };

	/**
	 * The low byte is the layer count as in the world data; 0x101, 0x201 and 0x401 each put one
	 * attribute bit on a one-layer cell.
	 */
	public static final int[][] LayerTBL = {
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 2, 2, 1, 1, 2, 2, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 0x101, 1, 1, 1, 1, 0x201, 1 },
		{ 1, 1, 1, 0x401, 1, 1, 1, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 },
		{ 1, 1, 1, 1, 1, 1, 1, 1 } };

	public int GetJewels(int R, int C) {
		return JewelsTBL[R][C];
	}

	public int GetProp(int R, int C) {
		return PropTBL[R][C];
	}

	public static int GetLayer(int R, int C) {
		return LayerTBL[R][C];
	}
}
