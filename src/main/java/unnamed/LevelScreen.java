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
    private int bonusTimer;
    private int passScroll;
    private Image passLevelImage;
    private boolean showingPassLevel;
    public int totalLevels = 13;
    public boolean levelFinished;
    public boolean levelWon;
    public boolean paused;
    public GameLevel menu;
    private int[] topScores = new int[7];
    private boolean showTitle = true;
    public boolean exitRequested = false;
    private Image scoreImage;
    public static Image levelImage;

    public LevelScreen(int mode) {
        showTitle = mode != 6;
        level = 1;
        score = 0;
        layout(320, 320, 0);
    }

    @Override
    public final void onEnter() {
        KeyInput.clearKeys();
        score = 0;
        level = 1;
        levelFinished = false;
        levelWon = false;
        paused = false;
        tick = 0;
        showingPassLevel = false;
        for (int i = 0; i < topScores.length; i++) {
            topScores[i] = 0;
        }
        loadImages();
        menu = new GameLevel(this);
        loadProgress(showTitle);
        onResize();
        sound.playTrack(0, -1);
    }

    @Override
    public final void onResize() {
        layout(240, 320, 0);
        menu.layout();
    }

    @Override
    public final void onLeave() {
        homeImage = null;
        levelImage = null;
        scoreImage = null;
        menu.unloadImages();
    }

    @Override
    public final void onTap(int buttonId, int x, int y) {
        switch (buttonId) {
            case -1:
                if (paused && bonusTimer > 0) {
                    bonusTimer = 0;
                }
                break;
            case 2:
                KeyInput.pressKey(20);
                return;
            case 4:
                if (menu.cursor.startX == 0) {
                    menu.fire();
                    return;
                }
                menu.cursor.setValue(0);
                menu.cursor.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * menu.cursor.startX) - 60;
                return;
            case 5:
                if (menu.cursor.startX == 1) {
                    menu.fire();
                    return;
                }
                menu.cursor.setValue(1);
                menu.cursor.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * menu.cursor.startX) - 60;
                return;
            case 6:
                if (menu.cursor.startX == 2) {
                    menu.fire();
                    return;
                }
                menu.cursor.setValue(2);
                menu.cursor.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * menu.cursor.startX) - 60;
                return;
            case 7:
                if (menu.cursor.startX == 3) {
                    menu.fire();
                    return;
                }
                menu.cursor.setValue(3);
                menu.cursor.y = (GameMain.screenHeight / 2) + (clipHeight / 2) - (33 * menu.cursor.startX) - 60;
                return;
            default:
                break;
        }
    }

    private void requestHome() {
        exitRequested = true;
        pushTo((short) 3);
    }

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
        levelFinished = false;
        levelWon = false;
        paused = false;
        tick = 0;
        showingPassLevel = false;
        menu.resetLevel();
        onStart();
    }

    @Override
    public final void onStart() {
        if (!GameMain.touchScreen) {
            return;
        }
        System.out.println("-- Dang ky TOUCH");
        ButtonRenderer.reset();
        ButtonRenderer.add(2, GameMain.screenWidth - 5 - 40, GameMain.screenHeight - 40, 40, 40);
        ButtonRenderer.add(4, menu.cursor.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 33 - 60, 60, 33);
        ButtonRenderer.add(5, menu.cursor.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 66 - 60, 60, 33);
        ButtonRenderer.add(6, menu.cursor.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 99 - 60, 60, 33);
        ButtonRenderer.add(7, menu.cursor.x - 20, GameMain.screenHeight / 2 + clipHeight / 2 - 132 - 60, 60, 33);
    }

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
        menu.paint(g);
        g.setClip(offsetX, offsetY, clipWidth, clipHeight);
        clipToScreen(g);
        paintHud(g);
        if (paused && bonusTimer > 0) {
            paintPassLevel(g);
        }
    }

    private void paintHud(Graphics g) {
        g.drawImage(homeImage, GameMain.screenWidth - 5, GameMain.screenHeight, 40);
        if (exitRequested) {
            g.drawImage(homeHighlightImage, GameMain.screenWidth - 5, GameMain.screenHeight, 40);
        }
        g.drawImage(levelImage, offsetX, offsetY, 20);
        HudUtil.drawNumber(g, level, offsetX + 60, offsetY + levelImage.getHeight() / 2, 6, false);
        g.drawImage(scoreImage, offsetX + clipWidth, offsetY, 24);
        HudUtil.drawNumber(g, score, offsetX + clipWidth - 65, offsetY + scoreImage.getHeight() / 2, 6, false);
    }

    private void paintPassLevel(Graphics g) {
        if (passLevelImage == null) {
            return;
        }
        g.drawImage(passLevelImage, offsetX + passScroll, (GameMain.screenHeight >> 1) + 40, 36);
    }

    @Override
    public final void onUpdate() {
        updateCounters();
        if (!levelWon && !levelFinished && !paused) {
            menu.update();
            if (KeyInput.isKeyHeld((short) 20)) {
                requestHome();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 18)) {
                menu.fire();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 13)) {
                menu.moveDown();
                KeyInput.clearKeys();
            } else if (KeyInput.isKeyHeld((short) 12)) {
                menu.moveUp();
                KeyInput.clearKeys();
            }
        }
        if (!levelWon && !levelFinished) {
            if (paused) {
                if (KeyInput.isKeyHeld((short) 18) && bonusTimer > 0) {
                    bonusTimer = 0;
                }
                if (level == totalLevels) {
                    levelFinished = true;
                } else if (!showingPassLevel) {
                    showingPassLevel = true;
                    bonusTimer = 3;
                    loadPassImage();
                } else if (bonusTimer == 0) {
                    nextLevel();
                    paused = false;
                    clearPassImage();
                    showingPassLevel = false;
                }
                KeyInput.clearKeys();
            }
            return;
        }
        saveProgress();
        switchTo((short) 12);
        if (levelWon) {
            ((NameEntryScreen) GameMain.instance.currentState).setSlot(0, score);
        } else if (levelFinished) {
            ((NameEntryScreen) GameMain.instance.currentState).setSlot(1, score);
        }
        KeyInput.clearKeys();
    }

    public final void goHome() {
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(2);
        }
    }

    public final void openSettings() {
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(3);
        }
    }

    public final void openHelp() {
        if (sound.enabled && GameMain.deviceType != 2 && GameMain.deviceType != 7 && GameMain.deviceType != 45) {
            sound.startPlayer(4);
        }
    }

    private void updateCounters() {
        if (showingPassLevel) {
            passScroll += 3;
            if (passScroll >= clipWidth + 10) {
                bonusTimer = 0;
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

    private void nextLevel() {
        level++;
        if (level > totalLevels) {
            levelFinished = true;
            return;
        }
        resetLevel();
    }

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
            boolean finished = levelFinished || levelWon || (level == 1 && score == 0);
            store.writeBoolean(finished);
            System.out.println("Save: Game finish: " + finished);
            for (int i = 0; i < topScores.length; i++) {
                store.writeInt(topScores[i]);
            }
            store.writeInt(finished ? 1 : level);
            if (!finished) {
                store.writeInt(score);
                menu.save();
            }
            store.save();
            store.close();
        }
    }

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
            menu.startLevel();
            if (!finished && !clear) {
                score = store.readInt();
                menu.load();
            }
            store.close();
        } else {
            menu.startLevel();
        }
    }
}
