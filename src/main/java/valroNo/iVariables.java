/*
 * Holds the constant tables a level is built from: placement triples for the grandmother and
 * scouts, animation frame-index sequences, per-level counts of each kind of direction sprite, and
 * background tile maps. Every per-level table has 15 entries, so level n sits at index n - 1.
 * arr_Bgr_All takes levels 5 to 15 from iVariables_LEVEL_5_10 and iVariables_LEVEL_11_15, so those
 * interfaces must keep their arr_Bgr_LEVEL_n field names.
 */
package valroNo;

interface iVariables {
	
	public static final int iFrameWidth = 20;
	public static final int iFrameHeight = 20;
	public static final int iBarFrameWidth = 25;
	public static final int iBarFrameHeight = 20;
	
	public static final int i10 = 5;
	public static final int i5 = 3;
	public static final int i3 = 2;
	public static final int i2 = 1;
	
	// grandmother placement per level
	public static final int[][] LEVEL_1_GRANDMAM = {{9, 5, 4}};
	public static final int[][] LEVEL_2_GRANDMAM = {{5, 6, 4}};
	public static final int[][] LEVEL_3_GRANDMAM = {{0, 0, 2}};
	public static final int[][] LEVEL_4_GRANDMAM = {{3, 3, 2}};
	public static final int[][] LEVEL_5_GRANDMAM = {{2, 4, 4}};
	public static final int[][] LEVEL_6_GRANDMAM = {{2, 5, 4}};
	public static final int[][] LEVEL_7_GRANDMAM = {{1, 0, 2}};
	public static final int[][] LEVEL_8_GRANDMAM = {{6, 6, 2}};
	public static final int[][] LEVEL_9_GRANDMAM = {{9, 5, 4}};
	public static final int[][] LEVEL_10_GRANDMAM = {{3, 0, 2}};
	public static final int[][] LEVEL_11_GRANDMAM = {{0, 0, 2}};
	public static final int[][] LEVEL_12_GRANDMAM = {{0, 3, 2}};
	public static final int[][] LEVEL_13_GRANDMAM = {{2, 2, 2}};
	public static final int[][] LEVEL_14_GRANDMAM = {{5, 3, 4}};
	public static final int[][] LEVEL_15_GRANDMAM = {{7, 1, 4}};
	
	/**
	 * Each level holds exactly one triple whose first two values stay within 0 to 9 and 0 to 6,
	 * the column and row ranges of the 10-by-8 tile maps; for example, level 3 (index 2) gives {0,
	 * 0, 2}.
	 */
	public static final int[][][] LEVEL_POSITION_GRANDMAM = {LEVEL_1_GRANDMAM, LEVEL_2_GRANDMAM,
			LEVEL_3_GRANDMAM, LEVEL_4_GRANDMAM, LEVEL_5_GRANDMAM,
			LEVEL_6_GRANDMAM, LEVEL_7_GRANDMAM, LEVEL_8_GRANDMAM,
			LEVEL_9_GRANDMAM, LEVEL_10_GRANDMAM, LEVEL_11_GRANDMAM,
			LEVEL_12_GRANDMAM, LEVEL_13_GRANDMAM, LEVEL_14_GRANDMAM,
			LEVEL_15_GRANDMAM};
	
	// scout placements per level
	public static final int[][] LEVEL_1_SCOUT = {{0, 5, 4}};
	public static final int[][] LEVEL_2_SCOUT = {{5, 3, 3}};
	public static final int[][] LEVEL_3_SCOUT = {{5, 5, 4}};
	public static final int[][] LEVEL_4_SCOUT = {{9, 3, 1}};
	public static final int[][] LEVEL_5_SCOUT = {{2, 6, 1}};
    
	public static final int[][] LEVEL_6_SCOUT = {{0, 5, 4}, {5, 6, 1}, {7, 6, 1}};
	public static final int[][] LEVEL_7_SCOUT = {{5, 3, 1}, {9, 4, 4}, {7, 6, 2}};
	public static final int[][] LEVEL_8_SCOUT = {{0, 0, 2}, {6, 0, 2}};
	public static final int[][] LEVEL_9_SCOUT = {{0, 5, 4}, {2, 2, 3}};
	public static final int[][] LEVEL_10_SCOUT = {{6, 3, 4}, {5, 5, 2}, {3, 4, 3}};
    
	public static final int[][] LEVEL_11_SCOUT = {{9, 5, 1}, {3, 3, 4}};
	public static final int[][] LEVEL_12_SCOUT = {{3, 6, 3}, {3, 5, 3}};
	public static final int[][] LEVEL_13_SCOUT = {{0, 2, 4}, {2, 0, 2}, {6, 6, 1}, {7, 6, 1}};
	public static final int[][] LEVEL_14_SCOUT = {{1, 3, 4}, {3, 0, 2}, {6, 0, 3}};
	public static final int[][] LEVEL_15_SCOUT = {{1, 1, 2}, {9, 6, 1}};
	
	/**
	 * The number of triples varies here, from one in levels 1 to 5 up to four in level 13, so
	 * readers must loop over the inner array's length instead of assuming a fixed count.
	 */
	public static final int[][][] LEVEL_POSITION_SCOUT = {LEVEL_1_SCOUT, LEVEL_2_SCOUT, LEVEL_3_SCOUT,
			LEVEL_4_SCOUT, LEVEL_5_SCOUT, LEVEL_6_SCOUT, LEVEL_7_SCOUT,
			LEVEL_8_SCOUT, LEVEL_9_SCOUT, LEVEL_10_SCOUT, LEVEL_11_SCOUT,
			LEVEL_12_SCOUT, LEVEL_13_SCOUT, LEVEL_14_SCOUT, LEVEL_15_SCOUT};
	
	// animation frame sequences
	public static final int[] seqRightMove = {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3};
	/**
	 * Frames 4 to 7 are used here, each repeated so one frame spans several consecutive entries:
	 * 27 entries (6, 8, 7, 6) here, against 30 (8, 8, 8, 6) for frames 0 to 3 above.
	 */
	public static final int[] seqLeftMove = {4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7};
	/**
	 * Down uses frames 8 to 10 and up uses 11 to 13, each held for 10 entries, which gives 30
	 * entries apiece.
	 */
	public static final int[] seqDownMove = {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10,
			10};
	public static final int[] seqUpMove = {11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 13, 13, 13, 13,
			13, 13, 13, 13, 13, 13};
	/**
	 * Each fall sequence shows one direction-specific frame (14 to 17) for four entries and then
	 * frame 18 for four, so all four sequences end on the same frame.
	 */
	public static final int[] seqFailIntoPitRight = {15, 15, 15, 15, 18, 18, 18, 18};
	public static final int[] seqFailIntoPitLeft = {14, 14, 14, 14, 18, 18, 18, 18};
	public static final int[] seqFailIntoPitUp = {16, 16, 16, 16, 18, 18, 18, 18};
	public static final int[] seqFailIntoPitDown = {17, 17, 17, 17, 18, 18, 18, 18};
	/**
	 * This reuses frames 12 and 13, which the up-move sequence also uses, with four entries each.
	 */
	public static final int[] seqAnimationPit = {12, 12, 12, 12, 13, 13, 13, 13};
	
	// number of direction sprites of each kind per level
	public static final int[] LEVEL_UP_DIRECT_SIZE = {0, 0, 0, 0, 2, 0, 1, 1, 1, 0, 0, 0, 0, 1, 2};
	public static final int[] LEVEL_DOWN_DIRECT_SIZE = {1, 0, 0, 1, 0, 1, 1, 1, 1, 1, 2, 0, 1, 1, 0};
	public static final int[] LEVEL_RIGHT_DIRECT_SIZE = {0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1, 1, 0, 0, 1};
	public static final int[] LEVEL_LEFT_DIRECT_SIZE = {0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0};
	// background tile maps
	public static final int[][] arr_Bgr_LEVEL_1 = {{7, 4, 4, 4, 4, 4, 4, 4, 4, 8}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {3, 1, 1, 1, 1, 11, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {10, 6, 6, 14, 6, 6, 6, 6, 6, 9}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
	/**
	 * Each map has 8 rows of 10 tile indices. Row 7 is filled with 1, and in each map shown the
	 * outer cells of rows 0 to 6 hold values other than 1.
	 */
	public static final int[][] arr_Bgr_LEVEL_2 = {{7, 4, 4, 4, 4, 4, 4, 4, 4, 8}, {3, 1, 1, 1, 1, 4, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 14}, {3, 1, 11, 1, 1, 1, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {10, 6, 6, 6, 6, 6, 6, 6, 6, 9}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
	public static final int[][] arr_Bgr_LEVEL_3 = {{7, 4, 4, 4, 4, 4, 4, 4, 4, 8}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {3, 1, 1, 1, 11, 1, 1, 1, 1, 5}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 5},
			{3, 1, 1, 1, 1, 1, 1, 1, 1, 5}, {10, 6, 6, 14, 6, 6, 6, 6, 6, 9}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
	public static final int[][] arr_Bgr_LEVEL_4 = {{7, 4, 4, 4, 14, 4, 4, 4, 4, 8}, {3, 1, 7, 1, 1, 1, 1, 1, 6, 9},
			{3, 1, 1, 1, 1, 1, 6, 9, 4, 8}, {3, 1, 1, 1, 5, 1, 7, 4, 1, 5}, {3, 1, 1, 1, 1, 1, 1, 1, 1, 5},
			{3, 1, 1, 1, 5, 3, 1, 11, 1, 8}, {10, 6, 10, 6, 9, 10, 6, 6, 6, 9}, {1, 1, 1, 1, 1, 1, 1, 1, 1, 1}};
	/**
	 * The 15 maps are listed in level order, so arr_Bgr_All[n - 1] is the map for level n and must
	 * stay aligned with the other per-level tables.
	 */
	public static final int[][][]  arr_Bgr_All = {arr_Bgr_LEVEL_1, arr_Bgr_LEVEL_2, arr_Bgr_LEVEL_3,
			arr_Bgr_LEVEL_4, iVariables_LEVEL_5_10.arr_Bgr_LEVEL_5, iVariables_LEVEL_5_10.arr_Bgr_LEVEL_6,
			iVariables_LEVEL_5_10.arr_Bgr_LEVEL_7, iVariables_LEVEL_5_10.arr_Bgr_LEVEL_8,
			iVariables_LEVEL_5_10.arr_Bgr_LEVEL_9, iVariables_LEVEL_5_10.arr_Bgr_LEVEL_10,
			iVariables_LEVEL_11_15.arr_Bgr_LEVEL_11, iVariables_LEVEL_11_15.arr_Bgr_LEVEL_12,
			iVariables_LEVEL_11_15.arr_Bgr_LEVEL_13, iVariables_LEVEL_11_15.arr_Bgr_LEVEL_14,
			iVariables_LEVEL_11_15.arr_Bgr_LEVEL_15};
}
