package com.game.DragonGem.Data;

/**
 * Level data of world 4, laid out as in CCWorldAData; ice, locks and stones from the first stage.
 */
public class CCWorldDData {
	/**
	 * Same arguments as worlds 2 and 3: equal contents, but separate arrays.
	 */
	public static final int[][][] WorldDataTBL = CCWorldAData.MakeWorld(0, 0, 0);
}
