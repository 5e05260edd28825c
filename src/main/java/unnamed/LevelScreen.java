/*
 * In-game screen: it runs a GameLevel level by level, draws the HUD, maps keys and lane buttons to
 * level actions, shows a scrolling pass-level banner between levels, and hands the final score to
 * the name entry state when the game ends. onEnter resets all flags, loads images, creates the
 * GameLevel and restores progress. onUpdate then drives a small state machine over gameLost,
 * gameFinished, levelPassed and showingPassLevel. Progress and a seven-entry top-score table go
 * through the shared DataStream, and saveProgress writes them in the order that loadProgress reads
 * back.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScreen extends BaseScreen {
    private Image homeImage;
    private Image homeHighlightImage;
    public int score;
    public static int level = 1;
    public static int tick = 0;
    /**
     * Nonzero while the pass banner waits; set to 3 when the banner starts and cleared to 0 by a
     * tap, the fire key or the banner scrolling past the view.
     */
    private int passTimer;
    private int passScroll;
    private Image passLevelImage;
    private boolean showingPassLevel;
    /**
     * Passing the level whose number equals this ends the game instead of showing the banner.
     */
    public int totalLevels = 13;
    public boolean gameFinished;
    public boolean gameLost;
    public boolean levelPassed;
    public GameLevel gameLevel;
    /**
     * Kept in descending order by addScore and stored with progress.
     */
    private int[] topScores = new int[7];
    private boolean newGame = true;
    public boolean exitRequested = false;
    private Image scoreImage;
    public static Image levelImage;

    /**
     * Mode 6 resumes saved progress; any other mode starts fresh through loadProgress(true). The
     * 320x320 layout is replaced by 240x320 in onResize.
     */
    public LevelScreen(int mode) {
        newGame = mode != 6;
        level = 1;
        score = 0;
        layout(320, 320, 0);
    }

    /**
     * GameLevel must exist before loadProgress, which calls its startLevel and load, and before
     * onResize, which calls its layout.
     */
    @Override
    public final void onEnter() {
        KeyInput.clearKeys();
        score = 0;
        level = 1;
        gameFinished = false;
        gameLost = false;
        levelPassed = false;
        tick = 0;
        showingPassLevel = false;
        for (int i = 0; i < topScores.length; i++) {
            topScores[i] = 0;
        }
        loadImages();
        gameLevel = new GameLevel(this);
        loadProgress(newGame);
        onResize();
        sound.playTrack(0, -1);
    }

    @Override
    public final void onResize() {
        layout(240, 320, 0);
        gameLevel.layout();
    }

    @Override
    public final void onLeave() {
        homeImage = null;
        levelImage = null;
        scoreImage = null;
        gameLevel.unloadImages();
    }

    /**
     * Id -1 dismisses the pass banner, and id 2 simulates key 20, which onUpdate treats as the
     * home request. Ids 4 to 7 are lanes 0 to 3: tapping the current lane fires, and any other
     * lane moves the player there.
     */
    @Override
    public final void onTap(int buttonId, int x, int y) {
        switch (buttonId) {
            case -1:
                if (levelPassed && passTimer > 0) {
                    passTimer = 0;
                }
                break;
            case 2:
                KeyInput.pressKey(20);
                return;
            case 4:
                if (gameLevel.player.lane == 0) {
                    gameLevel.fire();
                    return;
                }
                gameLevel.player.setLane(0);
                // Lanes sit 33 px apart going up. Example: screenHeight 320, clipHeight 320, lane
                // 1 gives 160+160-33-60 = 227.
                gameLevel.player.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * gameLevel.player.lane) - 60;
                return;
            case 5:
                if (gameLevel.player.lane == 1) {
                    gameLevel.fire();
                    return;
                }
                gameLevel.player.setLane(1);
                gameLevel.player.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * gameLevel.player.lane) - 60;
                return;
            case 6:
                if (gameLevel.player.lane == 2) {
                    gameLevel.fire();
                    return;
                }
                gameLevel.player.setLane(2);
                gameLevel.player.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * gameLevel.player.lane) - 60;
                return;
            case 7:
                if (gameLevel.player.lane == 3) {
                    gameLevel.fire();
                    return;
                }
                gameLevel.player.setLane(3);
                gameLevel.player.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * gameLevel.player.lane) - 60;
                return;
            default:
                break;
        }
    }

    /**
     * exitRequested makes paintHud draw the highlighted home icon.
     */
    private void requestHome() {
        exitRequested = true;
        pushTo((short) 3);
    }

    /**
     * An exception stops loading at the failing image, so later images stay null; levelImage is
     * static and shared.
     */
    private void loadImages() {
        try {
            levelImage = Image.createImage("/level.png");
            homeImage = Image.createImage("/iHome.png");
            scoreImage = Image.createImage("/score.png");
            homeHighlightImage = Image.createImage("/iHome1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetLevel() {
        gameFinished = false;
        gameLost = false;
        levelPassed = false;
        tick = 0;
        showingPassLevel = false;
        // onStart runs again after the level reset so the touch buttons are registered against the
        // player's current x.
        gameLevel.resetLevel();
        onStart();
    }

    /**
     * Touch screens only. Each lane button is 60x33, and its bottom edge sits at the y that onTap
     * gives the player in that lane, so the bands stack upward from lane 0.
     */
    @Override
    public final void onStart() {
        if (!GameMain.touchScreen) {
            return;
        }
        System.out.println("-- Dang ky TOUCH");
        ButtonRenderer.reset();
        ButtonRenderer.add(2, GameMain.screenWidth - 5 - 40, GameMain.screenHeight - 40, 40, 40);
        ButtonRenderer.add(4, gameLevel.player.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 33 - 60, 60, 33);
        ButtonRenderer.add(5, gameLevel.player.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 66 - 60, 60, 33);
        ButtonRenderer.add(6, gameLevel.player.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 99 - 60, 60, 33);
        ButtonRenderer.add(7, gameLevel.player.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 132 - 60, 60, 33);
    }

    /**
     * The image is loaded once and kept until clearPassImage. A load failure leaves it null, and
     * then paintPassLevel draws nothing.
     */
    private void loadPassImage() {
        passScroll = 0;
        if (passLevelImage == null) {
            try {
                passLevelImage = Image.createImage("/passLevel.png");
            } catch (IOException e) {
                System.out.println("Load imgPassLevel error: " + e.toString());
            }
        }
    }

    @Override
    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        gameLevel.paint(g);
        g.setClip(offsetX, offsetY, clipWidth, clipHeight);
        // The HUD and banner are drawn with the clip reset to the whole display.
        clipToScreen(g);
        paintHud(g);
        if (levelPassed && passTimer > 0) {
            paintPassLevel(g);
        }
    }

    private void paintHud(Graphics g) {
        // Anchor 40 is BOTTOM|RIGHT, so the icon sits 5 px in from the bottom-right corner.
        g.drawImage(homeImage, GameMain.screenWidth - 5, GameMain.screenHeight, 40);
        if (exitRequested) {
            g.drawImage(homeHighlightImage, GameMain.screenWidth - 5, GameMain.screenHeight, 40);
        }
        // Anchor 20 is TOP|LEFT and anchor 24 below is TOP|RIGHT, putting the level and score
        // labels in the top corners of the layout box.
        g.drawImage(levelImage, offsetX, offsetY, 20);
        HudUtil.drawNumber(g, level, offsetX + 60, offsetY + levelImage.getHeight() / 2, 6, false);
        g.drawImage(scoreImage, offsetX + clipWidth, offsetY, 24);
        HudUtil.drawNumber(g, score, offsetX + clipWidth - 65, offsetY + scoreImage.getHeight() / 2, 6, false);
    }

    private void paintPassLevel(Graphics g) {
        if (passLevelImage == null) {
            return;
        }
        // Anchor 36 is BOTTOM|LEFT; the banner slides right by passScroll with its bottom 40 px
        // below the display centre.
        g.drawImage(passLevelImage, offsetX + passScroll, (GameMain.screenHeight >> 1) + 40, 36);
    }

    /**
     * Acts on at most one held key per frame, in the priority order home (20), fire (18), down
     * (13), up (12). Clearing keys afterwards makes a held key act only once.
     */
    @Override
    public final void onUpdate() {
        updateCounters();
        if (!gameLost && !gameFinished && !levelPassed) {
            gameLevel.update();
            if (KeyInput.isKeyHeld((short) 20)) {
                requestHome();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 18)) {
                gameLevel.fire();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 13)) {
                gameLevel.moveDown();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 12)) {
                gameLevel.moveUp();
                KeyInput.clearKeys();
            }
        }
        if (!gameLost && !gameFinished) {
            // On the last level the game finishes with no banner. Otherwise the first pass frame
            // starts the banner, and a later frame with passTimer at 0 loads the next level and
            // clears the banner state.
            if (levelPassed) {
                if (KeyInput.isKeyHeld((short) 18) && passTimer > 0) {
                    passTimer = 0;
                }
                if (level == totalLevels) {
                    gameFinished = true;
                } else if (!showingPassLevel) {
                    showingPassLevel = true;
                    passTimer = 3;
                    loadPassImage();
                } else if (passTimer == 0) {
                    nextLevel();
                    levelPassed = false;
                    clearPassImage();
                    showingPassLevel = false;
                }
                KeyInput.clearKeys();
            }
            return;
        }
        // Reached only when gameLost or gameFinished is set, so the finished flag is stored before
        // the state changes.
        saveProgress();
        switchTo((short) 12);
        // switchTo must have made currentState the name entry screen for these casts. Flag 0 marks
        // a loss and 1 a completed game.
        if (gameLost) {
            ((NameEntryScreen) GameMain.instance.currentState).setScore(0, score);
        } else if (gameFinished) {
            ((NameEntryScreen) GameMain.instance.currentState).setScore(1, score);
        }
        KeyInput.clearKeys();
    }

    public final void playFireSound() {
        // Effects play only with sound enabled and are skipped on device types 2, 7 and 45.
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(2);
        }
    }

    public final void playKillSound() {
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(3);
        }
    }

    public final void playHumanHitSound() {
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(4);
        }
    }

    /**
     * The banner moves 3 px per frame and ends once it has travelled clipWidth+10. Example:
     * clipWidth 240 needs 250 px, which takes 84 frames. tick wraps back to 0 after passing
     * 100000.
     */
    private void updateCounters() {
        if (showingPassLevel) {
            passScroll += 3;
            if (passScroll >= clipWidth + 10) {
                passTimer = 0;
            }
        }
        if (tick > 100000) {
            tick = 0;
        }
        tick++;
    }

    private void clearPassImage() {
        passLevelImage = null;
    }

    /**
     * Going past totalLevels finishes the game; otherwise the level and touch buttons are reset
     * for the new number.
     */
    private void nextLevel() {
        level++;
        if (level > totalLevels) {
            gameFinished = true;
            return;
        }
        resetLevel();
    }

    /**
     * Inserts into the descending table, shifting lower entries down and dropping the last.
     * Example: [900,500,100,0,…] with 600 becomes [900,600,500,100,…]. Because the test is strict,
     * a score equal to an entry lands after it, and a score no higher than the last entry is not
     * added.
     */
    public final void addScore(int points) {
        for (int i = 0; i < topScores.length; i++) {
            if (points > topScores[i]) {
                for (int j = topScores.length - 1; j > i; j--) {
                    topScores[j] = topScores[j - 1];
                }
                topScores[i] = points;
                return;
            }
        }
    }

    public final void saveProgress() {
        DataStream store = GameMain.instance.saveStore;
        if (store.open(true)) {
            // A game at level 1 with score 0 also counts as finished, so there is nothing to
            // resume.
            boolean finished = gameFinished || gameLost || (level == 1 && score == 0);
            store.writeBoolean(finished);
            System.out.println("Save: Game finish: " + finished);
            for (int i = 0; i < topScores.length; i++) {
                store.writeInt(topScores[i]);
            }
            // Record layout: finished flag, seven top scores, level (1 when finished), then the
            // score and GameLevel data only when not finished.
            store.writeInt(finished ? 1 : level);
            if (!finished) {
                store.writeInt(score);
                gameLevel.save();
            }
            store.save();
            store.close();
        }
    }

    /**
     * Reads in saveProgress order. The top scores are always kept. For a new game the level is
     * forced to 1 and true is written as the finished flag, so the stored run is not resumed.
     */
    private void loadProgress(boolean clear) {
        DataStream store = GameMain.instance.saveStore;
        if (store.open(false)) {
            boolean finished = store.readBoolean();
            for (int i = 0; i < topScores.length; i++) {
                topScores[i] = store.readInt();
            }
            if (clear) {
                level = 1;
                store.seek(0, (byte) 7);
                store.writeBoolean(true);
                store.save();
                store.close();
            } else {
                level = store.readInt();
            }
            // startLevel runs after level is set and before gameLevel.load restores the saved
            // level state.
            gameLevel.startLevel();
            if (!finished && !clear) {
                score = store.readInt();
                gameLevel.load();
            }
            store.close();
        } else {
            // With no readable store the game starts at level 1 with an empty score table.
            gameLevel.startLevel();
        }
    }
}
