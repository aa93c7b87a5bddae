/*
 * Holds constant int tables, most of them runs of consecutive values, that other code indexes by
 * position.
 */
package com.game.DragonGem.Data;

public class CCTBL {
    public static final int[] TESTNUMTBL = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 17};
    public static final int[] InfoBTBL = {128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138};
    public static final int[] LevelBNumTBL = {426, 427, 428, 429, 430, 431, 432, 433, 434, 435};
    public static final int[] BestScoreTBL = {500, 501, 502, 503, 504, 505, 506, 507, 508, 509, 510};
    public static final int[] ClrScoreTBL = {618, 619, 620, 621, 622, 623, 624, 625, 626, 627, 628};
    /**
     * Both combo tables hold the same values but are separate arrays.
     */
    public static final int[] ComboNumATBL = {584, 585, 586, 587, 588, 589, 590, 591, 592, 593};
    public static final int[] ComboNumBTBL = {584, 585, 586, 587, 588, 589, 590, 591, 592, 593};
    public static final int[] EVTNULL00ACT = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * All six rows are the same 60-element zero array, not copies, so a write through any row
     * shows in every row; final only fixes the references, not the contents.
     */
    public static final int[][] EVTNULLACT = {EVTNULL00ACT, EVTNULL00ACT, EVTNULL00ACT, EVTNULL00ACT, EVTNULL00ACT, EVTNULL00ACT};
    public static final int[] TimeNumTBL = {511, 512, 513, 514, 515, 516, 517, 518, 519, 520, 521};
    public static final int[] YourNumTBL = {522, 523, 524, 525, 526, 527, 528, 529, 530, 531, 532};
}
