package unnamed;

public interface LevelData {

	int[] screenSize = new int[]{240, 320};
	int[] veloInc = new int[]{40, 28, 26, 24, 22, 20, 19, 18, 17, 10, 9, 8, 7, 5};
	int[] startY = new int[]{9, 19, 29, 49, 79, 109, 149, 359, 449, 450, 487, 470, 480, 500};

	TouchSample[][] tileGrid = new TouchSample[][]{{new TouchSample(1, 2, 0, 0), new TouchSample(0, 3, 41, 1), new TouchSample(0, 3, 25, 2)},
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

	final class Frames { // a static interface method is beyond the host's class rewriter
	static int[][] buildFrameTable() {
		int[][] frames = new int[3][];

		frames[0] = new int[16];

		int[] fonts1 = new int[16];
		fonts1[4] = 2;
		fonts1[5] = 3;
		fonts1[6] = 8;
		fonts1[7] = 13;
		fonts1[8] = 18;
		fonts1[9] = 22;
		fonts1[10] = 24;
		fonts1[11] = 24;
		fonts1[12] = 26;
		fonts1[13] = 28;
		fonts1[14] = 35;
		fonts1[15] = 38;
		frames[1] = fonts1;

		int[] img = new int[16];
		img[0] = 2;
		img[4] = 4;
		img[5] = 3;
		img[6] = 6;
		img[7] = 13;
		img[8] = 15;
		img[9] = 17;
		img[10] = 19;
		img[11] = 19;
		img[12] = 24;
		img[13] = 20;
		img[14] = 25;
		img[15] = 26;
		frames[2] = img;

		return frames;
	}
	}

	int[][] frameTable = Frames.buildFrameTable();

	int[][] frameOffsets = new int[][]{
		new int[]{36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36},
		new int[]{23, 26, 27, 27, 25, 25, 26, 26, 22, 22, 23, 26, 26, 28, 24, 22},
		new int[]{24, 23, 24, 25, 22, 26, 20, 22, 20, 16, 20, 20, 26, 23, 22, 22}};

	int[] spriteWidths = new int[]{25, 26, 27, 28, 28, 30, 29, 23, 25, 22, 19, 18, 16, 15, 20, 19};

	int[] spriteHeights = new int[]{36, 70, 52};

	int[] spriteOffsets = new int[]{41, 42, 49};
	int[] spriteCounts = new int[]{1, 1, 1};
}
