package unnamed;

/**
 * Constant tables shared as interface fields. spawnIntervals, monsterCounts and moveSteps are
 * parallel 14-entry tables, with three TouchSample values per moveSteps row. The sprite tables
 * hold one entry per monster type 0-2 and, where 16 wide, one per animation frame.
 */
public interface LevelData {

	/**
	 * Reference resolution of 240x320.
	 */
	int[] screenSize = new int[]{240, 320};
	int[] spawnIntervals = new int[]{40, 28, 26, 24, 22, 20, 19, 18, 17, 10, 9, 8, 7, 5};
	int[] monsterCounts = new int[]{9, 19, 29, 49, 79, 109, 149, 359, 449, 450, 487, 470, 480, 500};

	/**
	 * Rows differ only in the second argument of each TouchSample, which falls from 2 or 3 to 1 in
	 * later rows.
	 */
	TouchSample[][] moveSteps = new TouchSample[][]{{new TouchSample(1, 2, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 2, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 2, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 2, 41, 1), new TouchSample(0, 3, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 2, 41, 1), new TouchSample(0, 2, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 2, 41, 1), new TouchSample(0, 2, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 1, 41, 1), new TouchSample(0, 1, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 1, 41, 1), new TouchSample(0, 1, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 1, 41, 1), new TouchSample(0, 1, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 1, 41, 1), new TouchSample(0, 1, 25, 2)},
	{new TouchSample(1, 1, 0, 0), new TouchSample(0, 1, 41, 1), new TouchSample(0, 1, 25, 2)}
	};

	/**
	 * Interface fields cannot run statement blocks, so the table is filled by a static method of a
	 * nested class and assigned to frameOffsetX below.
	 */
	final class Frames { // a static interface method is beyond the host's class rewriter
	static int[][] buildFrameTable() {
		// Each row has 16 entries and unset ones stay 0. Type 0 has no X offset on any frame, type
		// 1 none on frames 0-3 and type 2 none on frames 1-3.
		int[][] frames = new int[3][];

		frames[0] = new int[16];

		int[] type1 = new int[16];
		type1[4] = 2;
		type1[5] = 3;
		type1[6] = 8;
		type1[7] = 13;
		type1[8] = 18;
		type1[9] = 22;
		type1[10] = 24;
		type1[11] = 24;
		type1[12] = 26;
		type1[13] = 28;
		type1[14] = 35;
		type1[15] = 38;
		frames[1] = type1;

		int[] type2 = new int[16];
		type2[0] = 2;
		type2[4] = 4;
		type2[5] = 3;
		type2[6] = 6;
		type2[7] = 13;
		type2[8] = 15;
		type2[9] = 17;
		type2[10] = 19;
		type2[11] = 19;
		type2[12] = 24;
		type2[13] = 20;
		type2[14] = 25;
		type2[15] = 26;
		frames[2] = type2;

		return frames;
	}
	}

	int[][] frameOffsetX = Frames.buildFrameTable();

	/**
	 * One row per monster type and one width per frame; type 0 uses 36 on every frame.
	 */
	int[][] frameWidths = new int[][]{
		new int[]{36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36},
		new int[]{23, 26, 27, 27, 25, 25, 26, 26, 22, 22, 23, 26, 26, 28, 24, 22},
		new int[]{24, 23, 24, 25, 22, 26, 20, 22, 20, 16, 20, 20, 26, 23, 22, 22}};

	/**
	 * One Y offset per frame, shared by all three types.
	 */
	int[] frameOffsetY = new int[]{25, 26, 27, 28, 28, 30, 29, 23, 25, 22, 19, 18, 16, 15, 20, 19};

	/**
	 * typeOffsetY, monsterWidths and monsterScores each hold one value per monster type 0-2.
	 */
	int[] typeOffsetY = new int[]{36, 70, 52};

	int[] monsterWidths = new int[]{41, 42, 49};
	int[] monsterScores = new int[]{1, 1, 1};
}
