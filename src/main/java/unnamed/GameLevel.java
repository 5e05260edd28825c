package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLevel {
	private final int NUM_LANES = 4;
	private LevelScreen canvas;
	public static Image[][] pageTiles;
	public static Image[] zone1Images;
	public static Image[] zone2Images;
	public static Image[] zone3Images;
	public static Image[] bossImages;
	private Image backImage;
	public static Image[] fxImages;
	public static Image[] bulletImages;
	public static Image[] enemyImages;
	public static Image[] missileImages;
	public static Random random;
	private Particle[] shots;
	private int maxShots = 10;
	private int spawnCountdown;
	public static int levelTally;
	public static int totalCount;
	private int spawnedCount;
	private int lastLane;
	public Animation[] lanes;
	public Actor cursor;
	private UnitGroup[] rows;
	public static Monster bossEnemy;
	public static int playWidth;
	public static int playLeft;
	public static int endCountdown;
	public static boolean levelComplete;
	private int hitTimer;

	public GameLevel(LevelScreen canvas) {
		this.canvas = canvas;
		random = new Random(System.currentTimeMillis());
	}

	public final void startLevel() {
		totalCount = 0;
		loadImages();
		lanes = new Animation[NUM_LANES];
		for (int i = 0; i < NUM_LANES; i++) {
			lanes[i] = new Animation(playLeft, GameMain.screenHeight / 2
					+ canvas.clipHeight / 2 - 33 * i - 60, i, 0, 10 + random
					.nextInt(6));
		}
		cursor = new Actor(0, 0, canvas.clipHeight,
				GameLevel.playWidth - 45, GameMain.screenHeight / 2
						+ canvas.clipHeight / 2 - 0 - 60);
		shots = new Particle[maxShots];
		resetLevel();
	}

	public final void layout() {
		playWidth = 0;
		if (GameMain.screenWidth <= 320) {
			playWidth = GameMain.screenWidth;
			GameLevel.playLeft = 0;
		} else {
			playWidth = GameMain.screenWidth / 2 + backImage.getWidth() / 2;
			GameLevel.playLeft = GameMain.screenWidth / 2 - backImage.getWidth()
					/ 2;
		}
		for (int i = 0; i < NUM_LANES; i++) {
			lanes[i].x = GameLevel.playLeft;
			lanes[i].y = GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33
					* i - 60;
		}
		cursor.x = GameLevel.playWidth - 45;
		cursor.y = GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33
				* cursor.startX - 60;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].units != null) {
				for (int j = 0; j < rows[i].units.length; j++) {
					if (rows[i].units[j] != null) {
						rows[i].units[j].y = GameMain.screenHeight / 2
								+ canvas.clipHeight / 2 - 33
								* rows[i].units[j].lane - 60;
					}
				}
			}
		}
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] != null) {
				shots[i].x = cursor.x - 27;
				shots[i].y = GameMain.screenHeight / 2 + canvas.clipHeight
						/ 2 - 33 * cursor.startX - 60 + -17;
			}
		}
		if (bossEnemy != null) {
			bossEnemy.y = GameMain.screenHeight / 2 + canvas.clipHeight / 2
					- 33 * bossEnemy.lane - 60;
			bossEnemy.x = cursor.x - 20;
		}
	}

	public final void resetLevel() {
		totalCount += levelTally;
		System.out.println("icount all " + totalCount);
		levelComplete = false;
		bossEnemy = null;
		rows = null;
		spawnedCount = 0;
		spawnCountdown = 0;
		lastLane = -1;
		levelTally = 0;
		rows = new UnitGroup[NUM_LANES];
		rows[0] = new UnitGroup(0, LevelScreen.level + 4);
		rows[1] = new UnitGroup(1, LevelScreen.level + 4);
		rows[2] = new UnitGroup(2, LevelScreen.level + 4);
		rows[3] = new UnitGroup(3, LevelScreen.level + 4);
	}

	public static int imageCount(int index) {
		switch (index) {
		case 0:
			return zone1Images.length;
		case 1:
			return zone2Images.length;
		case 2:
			return zone3Images.length;
		}
		return zone1Images.length;
	}

	private void loadImages() {
		try {
			pageTiles = new Image[4][4];
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					pageTiles[i][j] = Image
							.createImage("/p" + i + j + ".png");
				}
			}
			bossImages = new Image[12];
			for (int i = 0; i < 12; i++) {
				bossImages[i] = Image.createImage("/boss" + i + ".png");
			}
			zone1Images = new Image[14];
			for (int i = 0; i < 14; i++) {
				zone1Images[i] = Image.createImage("/z1" + i + ".png");
			}
			zone2Images = new Image[18];
			for (int i = 0; i < 18; i++) {
				zone2Images[i] = Image.createImage("/z2" + i + ".png");
			}
			zone3Images = new Image[18];
			for (int i = 0; i < 18; i++) {
				zone3Images[i] = Image.createImage("/z3" + i + ".png");
			}
			fxImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				fxImages[i] = Image.createImage("/f" + i + ".png");
			}
			backImage = Image.createImage("/back.png");
			bulletImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				bulletImages[i] = Image.createImage("/b" + i + ".png");
			}
			enemyImages = new Image[8];
			for (int i = 0; i < 8; i++) {
				enemyImages[i] = Image.createImage("/e" + i + ".png");
			}
			missileImages = new Image[9];
			for (int i = 0; i < 9; i++) {
				missileImages[i] = Image.createImage("/m" + i + ".png");
			}
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void fire() {
		if (!cursor.isActive()) {
			return;
		}
		int idx = -1;
		for (int i = 0; i < maxShots; i++) {
			if (shots[i] == null) {
				idx = i;
				break;
			}
			if (shots[i] != null && shots[i].hidden) {
				idx = i;
				break;
			}
		}
		if (idx == -1) {
			return;
		}
		shots[idx] = new Particle(cursor.startX);
		shots[idx].minX = lanes[0].x;
		shots[idx].x = cursor.x - 27;
		shots[idx].y = GameMain.screenHeight / 2 + canvas.clipHeight / 2
				- 33 * cursor.startX - 60 + -17;
		shots[idx].speed = 10;
		cursor.state = 1;
		cursor.frame = 2;
		canvas.goHome();
	}
	public final void moveUp() {
		if (cursor.isActive()) {
			int newVal = cursor.startX + 1;
			if (newVal <= 3) {
				cursor.setValue(newVal);
			}
			cursor.y = GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33 * cursor.startX - 60;
		}
	}

	public final void moveDown() {
		if (cursor.isActive()) {
			int newVal = cursor.startX - 1;
			if (newVal >= 0) {
				cursor.setValue(newVal);
			}
			cursor.y = GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33 * cursor.startX - 60;
		}
	}

	public final void update() {
		updateRows();
		updateShots();
		checkHits();
		cursor.update();
		if (levelComplete) {
			canvas.paused = true;
		}
		updateBoss();
	}

	private void updateBoss() {
		if (bossEnemy != null && cursor.state != 5 && cursor.state != 4) {
			cursor.state = 4;
			cursor.frame = 5;
			bossEnemy.lane = cursor.startX;
			bossEnemy.state = 2;
			bossEnemy.y = GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33 * cursor.startX - 60;
			bossEnemy.x = cursor.x - 22;
		}
		if (bossEnemy != null) {
			bossEnemy.update();
		}
		if (cursor.state == 5) {
			canvas.levelWon = true;
			cursor.frame = 0;
		}
		if (cursor.state == 3) {
			hitTimer--;
			if (hitTimer <= 0) {
				canvas.levelWon = true;
			}
		}
	}

	private void updateShots() {
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] != null) {
				shots[i].update();
			}
		}
	}

	private void updateRows() {
		for (int i = 0; i < NUM_LANES; i++) {
			rows[i].updateUnits();
		}
		spawnCountdown--;
		if (spawnCountdown <= 0
				&& spawnedCount 
						< LevelData.startY[LevelScreen.level - 1]) {
			int ri = random.nextInt(4);
			int lane = pickLane(ri, lastLane);
			int type = 0;
			if (LevelScreen.level >= 4) {
				type = random.nextInt(2);
			}
			if (LevelScreen.level >= 7) {
				type = random.nextInt(3);
			}
			rows[lane].addUnit(new Monster(0, GameMain.screenHeight / 2 + canvas.clipHeight / 2 - 33 * lane - 60, lane, type, imageCount(type)));
			spawnCountdown = LevelData.veloInc[LevelScreen.level - 1];
			spawnedCount++;
			lastLane = lane;
		}
		if (spawnedCount 
						>= LevelData.startY[LevelScreen.level - 1]
				&& spawnCountdown <= 0) {
			endCountdown--;
			if (endCountdown <= 0 && !levelComplete) {
				levelComplete = true;
			}
		}
	}

	// Picks another lane when the random one equals the previous lane.
	private static int pickLane(int r, int prev) {
		if (r == prev) {
			if (r == 0) {
				return random.nextInt(3) + 1;
			} else if (r == 1) {
				int high = random.nextInt(2) + 2;
				int coin = random.nextInt(2);
				if (coin == 0) {
					return coin;
				} else {
					return high;
				}
			} else if (r == 2) {
				int i = random.nextInt(2);
				if (random.nextInt(2) == 0) {
					return 3;
				} else {
					return i;
				}

			} else {
				return random.nextInt(3);
			}
		} else {
			return r;
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		g.drawImage(backImage, GameMain.screenWidth >> 1, GameMain.screenHeight
				/ 2 + canvas.clipHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
		paintLanes(g);
		if (bossEnemy != null) {
			bossEnemy.paint(g);
		}
		cursor.draw(g);
		paintShots(g);
	}

	private void paintLanes(Graphics g) {
		int i = NUM_LANES - 1;
		while (i >= 0) {
			lanes[i].draw(g);
			rows[i].paint(g);
			i--;
		}
	}

	private void paintShots(Graphics g) {
		int i = 0;
		while (i < shots.length) {
			if (shots[i] != null) {
				shots[i].draw(g);
			}
			i++;
		}
	}

	private void checkHits() {
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] == null || shots[i].hidden) {
				continue;
			}
			boolean th = false;
			Monster[] ur = rows[shots[i].index].units;
			for (int j = 0; j < ur.length; j++) {
				if (ur[j] == null || !ur[j].isIdle()) {
					continue;
				}
				if (isHit(ur[j], shots[i])) {
					rows[shots[i].index].units[j].state = 5;
					shots[i] = null;
					canvas.score += LevelData.spriteCounts[ur[j].type];
					th = true;
					canvas.openSettings();
				}
			}
			if (!th) {
				Animation lane = lanes[shots[i].index];
				if (shots[i].x + 0 <= lane.x + 35) {
					lanes[shots[i].index].mode = 1;
					cursor.state = 3;
					shots[i] = null;
					hitTimer = 30;
					canvas.openHelp();
				}
			}
		}
	}

	private static boolean isHit(Monster unit, Particle bullet) {
		if (bullet != null) {
			if (bullet.x <= GameLevel.playLeft
					+ unit.x
					+ LevelData.frameTable[unit.type][unit.frame]
					+ LevelData.frameOffsets[unit.type][unit.frame]) {
				return true;
			}
		}
		return false;
	}

	public final void unloadImages() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				pageTiles[i][j] = null;
			}
		}
		pageTiles = null;
		for (int i = 0; i < 12; i++) {
			bossImages[i] = null;
		}
		bossImages = null;
		for (int i = 0; i < 14; i++) {
			zone1Images[i] = null;
		}
		zone1Images = null;
		for (int i = 0; i < 18; i++) {
			zone2Images[i] = null;
		}
		zone2Images = null;
		for (int i = 0; i < 18; i++) {
			zone3Images[i] = null;
		}
		zone3Images = null;
		for (int i = 0; i < 6; i++) {
			fxImages[i] = null;
		}
		fxImages = null;
		backImage = null;
		for (int i = 0; i < 6; i++) {
			bulletImages[i] = null;
		}
		bulletImages = null;
		for (int i = 0; i < 8; i++) {
			enemyImages[i] = null;
		}
		enemyImages = null;
		for (int i = 0; i < 9; i++) {
			missileImages[i] = null;
		}
		missileImages = null;
	}

	public final void save() {
		DataStream st = GameMain.instance.saveStore;
		st.writeInt(levelTally);
		st.writeInt(spawnedCount);
		st.writeInt(lastLane);
		cursor.save();
		rows[0].saveUnits();
		rows[1].saveUnits();
		rows[2].saveUnits();
		rows[3].saveUnits();
	}

	public final void load() {
		DataStream st = GameMain.instance.saveStore;
		levelTally = st.readInt();
		spawnedCount = st.readInt();
		lastLane = st.readInt();
		cursor.startX = st.readInt();
		cursor.frame = st.readInt();
		cursor.state = st.readInt();
		cursor.type = st.readInt();
		for (int i = 0; i < 4; i++) {
			rows[i].ownerId = st.readInt();
			rows[i].capacity = st.readByte();
			int n = st.readInt();
			for (int j = 0; j < n; j++) {
				Monster m = Monster.load();
				rows[i].addUnit(m);
			}
		}
	}
}
