/*
 * Runs one level of a four-lane shooter. startLevel loads images, builds one lane animation per
 * lane, the player actor and an empty shot pool, then resetLevel refills the per-lane monster
 * groups. Each update spawns and moves monsters, advances shots, resolves hits, then updates the
 * player and any attacker; paint draws from the background forward. Screen positions come from the
 * formula screenHeight/2 + clipHeight/2 - 33*lane - 60, so layout must run after a screen size
 * change. Image arrays, kill counters, attacker and the play-area edges are static fields that
 * other classes read.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameLevel {
	private final int NUM_LANES = 4;
	private LevelScreen screen;
	public static Image[][] humanImages;
	public static Image[] monster1Images;
	public static Image[] monster2Images;
	public static Image[] monster3Images;
	public static Image[] playerImages;
	private Image backImage;
	public static Image[] shotImages;
	public static Image[] hitImages;
	public static Image[] woundImages;
	public static Image[] humanDeathImages;
	public static Random random;
	private Particle[] shots;
	/**
	 * Size of the shot pool; fire only finds a free slot among these, so no more than this many
	 * shots exist at once.
	 */
	private int maxShots = 10;
	/**
	 * Frames left until the next spawn; reloaded from LevelData.spawnIntervals after each spawn.
	 */
	private int spawnCountdown;
	public static int levelKills;
	public static int totalKills;
	private int spawnedCount;
	/**
	 * Starts at -1 after a reset, which no random lane 0..3 equals, so pickLane never rerolls the
	 * first spawn.
	 */
	private int lastLane;
	public Animation[] lanes;
	public Actor player;
	private UnitGroup[] rows;
	/**
	 * When non-null, updateBoss pins the player into state 4 and places this monster beside them.
	 */
	public static Monster attacker;
	public static int playWidth;
	public static int playLeft;
	/**
	 * Counted down each frame once every monster has spawned; reaching zero sets levelComplete.
	 */
	public static int endCountdown;
	public static boolean levelComplete;
	/**
	 * Set to 30 when a shot reaches a human; counted down while the player is in state 3 until the
	 * game is lost.
	 */
	private int hitTimer;

	public GameLevel(LevelScreen screen) {
		this.screen = screen;
		// Seeded from the clock, so spawn lanes and monster types differ between runs.
		random = new Random(System.currentTimeMillis());
	}

	public final void startLevel() {
		totalKills = 0;
		// Must come before layout, which reads backImage's width.
		loadImages();
		lanes = new Animation[NUM_LANES];
		for (int i = 0; i < NUM_LANES; i++) {
			// Lane y worked out: with screenHeight 320 and clipHeight 240, lane 0 sits at
			// 160+120-60 = 220 and lane 3 at 220-99 = 121, so higher lane numbers are higher on
			// screen.
			lanes[i] = new Animation(playLeft, GameMain.screenHeight / 2
					+ screen.clipHeight / 2 - 33 * i - 60, i, 0, 10 + random
					.nextInt(6));
		}
		player = new Actor(0, 0, screen.clipHeight,
				GameLevel.playWidth - 45, GameMain.screenHeight / 2
						+ screen.clipHeight / 2 - 60);
		// Slots start null; fire treats null and hidden slots as free.
		shots = new Particle[maxShots];
		// Creates rows, which layout, update and paint all dereference.
		resetLevel();
	}

	public final void layout() {
		playWidth = 0;
		// Screens up to 320 wide use the full width; wider screens centre the background. Example:
		// width 480 with a 320-wide back image gives playLeft 80 and playWidth 400, so playWidth
		// is the right edge rather than a width.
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
			lanes[i].y = GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33
					* i - 60;
		}
		player.x = GameLevel.playWidth - 45;
		player.y = GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33
				* player.lane - 60;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].units != null) {
				for (int j = 0; j < rows[i].units.length; j++) {
					if (rows[i].units[j] != null) {
						rows[i].units[j].y = GameMain.screenHeight / 2
								+ screen.clipHeight / 2 - 33
								* rows[i].units[j].lane - 60;
					}
				}
			}
		}
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] != null) {
				// Shots in flight are moved back to the muzzle position that fire uses (27 left,
				// 17 above the player's lane).
				shots[i].x = player.x - 27;
				shots[i].y = GameMain.screenHeight / 2 + screen.clipHeight
						/ 2 - 33 * player.lane - 60 + -17;
			}
		}
		if (attacker != null) {
			attacker.y = GameMain.screenHeight / 2 + screen.clipHeight / 2
					- 33 * attacker.lane - 60;
			attacker.x = player.x - 20;
		}
	}

	public final void resetLevel() {
		// Folds the last level's kills into the running total before levelKills is cleared below;
		// startLevel zeroes totalKills first.
		totalKills += levelKills;
		System.out.println("icount all " + totalKills);
		levelComplete = false;
		attacker = null;
		rows = null;
		spawnedCount = 0;
		spawnCountdown = 0;
		lastLane = -1;
		levelKills = 0;
		rows = new UnitGroup[NUM_LANES];
		rows[0] = new UnitGroup(0, LevelScreen.level + 4);
		rows[1] = new UnitGroup(1, LevelScreen.level + 4);
		rows[2] = new UnitGroup(2, LevelScreen.level + 4);
		rows[3] = new UnitGroup(3, LevelScreen.level + 4);
	}

	/**
	 * Frame count for a monster type; any type other than 1 or 2 falls back to type 0's count.
	 */
	public static int imageCount(int type) {
		switch (type) {
		case 0:
			return monster1Images.length;
		case 1:
			return monster2Images.length;
		case 2:
			return monster3Images.length;
		}
		return monster1Images.length;
	}

	/**
	 * Names are prefix plus index, e.g. "/p" + i + j runs /p00.png to /p33.png. The first failure
	 * stops all later loads and the exception is only printed, leaving later arrays or entries
	 * null.
	 */
	private void loadImages() {
		try {
			humanImages = new Image[4][4];
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					humanImages[i][j] = Image
							.createImage("/p" + i + j + ".png");
				}
			}
			playerImages = new Image[12];
			for (int i = 0; i < 12; i++) {
				playerImages[i] = Image.createImage("/boss" + i + ".png");
			}
			monster1Images = new Image[14];
			for (int i = 0; i < 14; i++) {
				monster1Images[i] = Image.createImage("/z1" + i + ".png");
			}
			monster2Images = new Image[18];
			for (int i = 0; i < 18; i++) {
				monster2Images[i] = Image.createImage("/z2" + i + ".png");
			}
			monster3Images = new Image[18];
			for (int i = 0; i < 18; i++) {
				monster3Images[i] = Image.createImage("/z3" + i + ".png");
			}
			shotImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				shotImages[i] = Image.createImage("/f" + i + ".png");
			}
			backImage = Image.createImage("/back.png");
			hitImages = new Image[6];
			for (int i = 0; i < 6; i++) {
				hitImages[i] = Image.createImage("/b" + i + ".png");
			}
			woundImages = new Image[8];
			for (int i = 0; i < 8; i++) {
				woundImages[i] = Image.createImage("/e" + i + ".png");
			}
			humanDeathImages = new Image[9];
			for (int i = 0; i < 9; i++) {
				humanDeathImages[i] = Image.createImage("/m" + i + ".png");
			}
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the player is active; takes the first null or hidden slot and drops the
	 * shot when all maxShots slots are busy.
	 */
	public final void fire() {
		if (!player.isActive()) {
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
		shots[idx] = new Particle(player.lane);
		// All lanes share x = playLeft, so this is the left edge of the play area.
		shots[idx].minX = lanes[0].x;
		shots[idx].x = player.x - 27;
		shots[idx].y = GameMain.screenHeight / 2 + screen.clipHeight / 2
				- 33 * player.lane - 60 + -17;
		shots[idx].speed = 10;
		player.state = 1;
		player.frame = 2;
		screen.playFireSound();
	}
	/**
	 * Lane numbers grow upward on screen and stop at 3; y is recomputed even when the lane did not
	 * change.
	 */
	public final void moveUp() {
		if (player.isActive()) {
			int newVal = player.lane + 1;
			if (newVal <= 3) {
				player.setLane(newVal);
			}
			player.y = GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33 * player.lane - 60;
		}
	}

	/**
	 * Lanes stop at 0, the bottom lane.
	 */
	public final void moveDown() {
		if (player.isActive()) {
			int newVal = player.lane - 1;
			if (newVal >= 0) {
				player.setLane(newVal);
			}
			player.y = GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33 * player.lane - 60;
		}
	}

	/**
	 * Hits are checked after shots move so each shot is tested at its new position; levelPassed is
	 * set before updateBoss, so a loss in the same frame is also flagged.
	 */
	public final void update() {
		updateRows();
		updateShots();
		checkHits();
		player.update();
		if (levelComplete) {
			screen.levelPassed = true;
		}
		updateBoss();
	}

	/**
	 * Unless the player is already in state 4 or 5, an attacker forces the player into state 4 and
	 * is moved into the player's lane, 22 px to the left, in state 2. State 5 ends the game at
	 * once; state 3 ends it after hitTimer runs out, 30 frames after a human was hit.
	 */
	private void updateBoss() {
		if (attacker != null && player.state != 5 && player.state != 4) {
			player.state = 4;
			player.frame = 5;
			attacker.lane = player.lane;
			attacker.state = 2;
			attacker.y = GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33 * player.lane - 60;
			attacker.x = player.x - 22;
		}
		if (attacker != null) {
			attacker.update();
		}
		if (player.state == 5) {
			screen.gameLost = true;
			player.frame = 0;
		}
		if (player.state == 3) {
			hitTimer--;
			if (hitTimer <= 0) {
				screen.gameLost = true;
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
		// LevelScreen.level is 1-based, hence the -1 when indexing LevelData tables.
		spawnCountdown--;
		if (spawnCountdown <= 0
				&& spawnedCount 
						< LevelData.monsterCounts[LevelScreen.level - 1]) {
			int lane = pickLane(random.nextInt(4), lastLane);
			// Levels 1-3 spawn only type 0, levels 4-6 types 0-1, and level 7 onward types 0-2.
			int type = 0;
			if (LevelScreen.level >= 4) {
				type = random.nextInt(2);
			}
			if (LevelScreen.level >= 7) {
				type = random.nextInt(3);
			}
			// x starts at 0 because monster x is relative to playLeft, which isHit adds back.
			rows[lane].addUnit(new Monster(0, GameMain.screenHeight / 2 + screen.clipHeight / 2 - 33 * lane - 60, lane, type, imageCount(type)));
			spawnCountdown = LevelData.spawnIntervals[LevelScreen.level - 1];
			spawnedCount++;
			lastLane = lane;
		}
		// After the last spawn its interval must also elapse before the end countdown starts.
		if (spawnedCount 
						>= LevelData.monsterCounts[LevelScreen.level - 1]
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
			// Rerolls never return prev: from 0 it gives 1-3, from 1 it gives 0 or 2-3, from 2 it
			// gives 3 or 0-1, from 3 it gives 0-2; the choices are not equally likely, e.g. from 1
			// lane 0 has half the chance.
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

	/**
	 * Background is bottom-anchored at the horizontal centre; the attacker, player and shots are
	 * drawn after the lanes so they appear on top.
	 */
	public final void paint(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
		g.drawImage(backImage, GameMain.screenWidth >> 1, GameMain.screenHeight
				/ 2 + screen.clipHeight / 2, Graphics.HCENTER | Graphics.BOTTOM);
		paintLanes(g);
		if (attacker != null) {
			attacker.paint(g);
		}
		player.draw(g);
		paintShots(g);
	}

	private void paintLanes(Graphics g) {
		// Drawn from lane 3 down to lane 0 so lower, nearer lanes cover the ones behind them.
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

	/**
	 * Each live shot is tested only against walking monsters in its own lane; a shot that passes
	 * them all and comes within 35 px of the human at the lane's left end hits that human instead.
	 */
	private void checkHits() {
		for (int i = 0; i < shots.length; i++) {
			if (shots[i] == null || shots[i].hidden) {
				continue;
			}
			boolean hit = false;
			Monster[] units = rows[shots[i].lane].units;
			for (int j = 0; j < units.length; j++) {
				if (units[j] == null || !units[j].isWalking()) {
					continue;
				}
				if (isHit(units[j], shots[i])) {
					rows[shots[i].lane].units[j].state = 5;
					// After the shot is cleared the scan keeps going, but isHit returns false for
					// a null shot and hit is true, so the human check below is skipped.
					shots[i] = null;
					// Score depends on monster type through LevelData.monsterScores.
					screen.score += LevelData.monsterScores[units[j].type];
					hit = true;
					screen.playKillSound();
				}
			}
			if (!hit) {
				Animation human = lanes[shots[i].lane];
				if (shots[i].x <= human.x + 35) {
					lanes[shots[i].lane].mode = 1;
					player.state = 3;
					shots[i] = null;
					hitTimer = 30;
					screen.playHumanHitSound();
				}
			}
		}
	}

	/**
	 * A hit happens once the shot has moved left to the monster's right edge for its current
	 * frame. Example: playLeft 80, x 100, frame offset 5, width 30 gives 215, so any shot x of 215
	 * or less hits.
	 */
	private static boolean isHit(Monster unit, Particle bullet) {
		if (bullet != null) {
			if (bullet.x <= GameLevel.playLeft
					+ unit.x
					+ LevelData.frameOffsetX[unit.type][unit.frame]
					+ LevelData.frameWidths[unit.type][unit.frame]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loop counts mirror the array sizes in loadImages.
	 */
	public final void unloadImages() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				humanImages[i][j] = null;
			}
		}
		humanImages = null;
		for (int i = 0; i < 12; i++) {
			playerImages[i] = null;
		}
		playerImages = null;
		for (int i = 0; i < 14; i++) {
			monster1Images[i] = null;
		}
		monster1Images = null;
		for (int i = 0; i < 18; i++) {
			monster2Images[i] = null;
		}
		monster2Images = null;
		for (int i = 0; i < 18; i++) {
			monster3Images[i] = null;
		}
		monster3Images = null;
		for (int i = 0; i < 6; i++) {
			shotImages[i] = null;
		}
		shotImages = null;
		backImage = null;
		for (int i = 0; i < 6; i++) {
			hitImages[i] = null;
		}
		hitImages = null;
		for (int i = 0; i < 8; i++) {
			woundImages[i] = null;
		}
		woundImages = null;
		for (int i = 0; i < 9; i++) {
			humanDeathImages[i] = null;
		}
		humanDeathImages = null;
	}

	/**
	 * Writes levelKills, spawnedCount, lastLane, the player, then lanes 0-3; load must read back
	 * in this same order.
	 */
	public final void save() {
		DataStream st = GameMain.instance.saveStore;
		st.writeInt(levelKills);
		st.writeInt(spawnedCount);
		st.writeInt(lastLane);
		player.save();
		rows[0].saveUnits();
		rows[1].saveUnits();
		rows[2].saveUnits();
		rows[3].saveUnits();
	}

	public final void load() {
		DataStream st = GameMain.instance.saveStore;
		levelKills = st.readInt();
		spawnedCount = st.readInt();
		lastLane = st.readInt();
		// Reads the player's lane, frame, state and type as four ints, so the stream must hold
		// them in that order after lastLane.
		player.lane = st.readInt();
		player.frame = st.readInt();
		player.state = st.readInt();
		player.type = st.readInt();
		// Each lane holds a lane int, a capacity byte, a monster count, then that many monsters.
		// Monsters are added to the current rows, so rows should be freshly reset; spawnCountdown
		// and levelComplete are not restored.
		for (int i = 0; i < 4; i++) {
			rows[i].lane = st.readInt();
			rows[i].capacity = st.readByte();
			int n = st.readInt();
			for (int j = 0; j < n; j++) {
				Monster m = Monster.load();
				rows[i].addUnit(m);
			}
		}
	}
}
