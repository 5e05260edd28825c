/*
 * Runs the main menu: onEnter loads the images, asks the save store whether a game can be
 * continued, lays out the item slots and starts sound 0. onUpdate drops one slot at a time from y
 * = -30 to its resting row, and onKey ignores input until the last slot starts moving. Slots are
 * kept in reverse item order, so item 0 falls last and rests on top, and continueOffset shifts the
 * selected visible row onto the name and image arrays.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsState extends BaseScreen {
    /**
     * Each name loads "/name.png" and a highlighted "/name1.png"; the first entry is the one
     * hidden when no unfinished save exists.
     */
    private final String[] itemNames = {"m_choitiep", "m_choi", "m_tuychon", "m_gamekhac", "m_gioithieu", "m_thoat"};

    private Image background;
    private Image[] itemImages = new Image[itemNames.length];
    private Image[] itemHighlightImages = new Image[itemNames.length];

    /**
     * Static, so the selection outlives this screen instance; only starting a new game resets it
     * to 0.
     */
    private static int selectedItem = 0;

    private int itemSpacing = 40;
    private int itemCount = 0;
    private int menuTop = 130;
    // 1 when the "continue" item is hidden
    private int continueOffset = 0;

    private short state = 0;

    public int[] itemX;
    public int[] itemY;
    public int bottomLimit;
    public boolean[] itemSettled;
    public int settleTicks;
    public int animIndex = 0;
    private boolean cursorVisible = false;

    public final void onEnter() {
        try {
            System.out.println("MainMenu Init");
            background = Image.createImage("/menu.png");

            if (!hasSavedGame()) {
                continueOffset = 1;
            }
            // 6 items with a continuable save, 5 without; the image arrays still hold all 6
            // entries.
            itemCount = itemNames.length - continueOffset;

            itemX = new int[itemCount];
            itemY = new int[itemCount];
            itemSettled = new boolean[itemCount];
            bottomLimit = menuTop + (itemSpacing * (itemCount - 1)) + 10;

            int startX = offsetX + 50;
            int startY = -30;

            for (int i = 0; i < itemCount; i++) {
                itemX[i] = startX;
                itemY[i] = startY;
            }

            // Runs after the slot arrays exist because it writes itemX and recomputes bottomLimit
            // from an offset-based menuTop.
            onResize();

            for (int i = 0; i < itemNames.length; i++) {
                itemImages[i] = Image.createImage("/" + itemNames[i] + ".png");
                itemHighlightImages[i] = Image.createImage("/" + itemNames[i] + "1.png");
            }

            sound.playTrack(0, -1);
        } catch (IOException e) {}
    }

    public final void onResize() {
        menuTop = offsetY + 20;
        // The lowest row is 10 px below the last item's nominal row: offsetY 0 and 6 items give 20
        // + 40 * 5 + 10 = 230.
        bottomLimit = menuTop + (itemSpacing * (itemCount - 1)) + 10;
        for (int i = 0; i < itemCount; i++) {
            itemX[i] = offsetX + 50;
        }
    }

    public final void onTap(int buttonId, int x, int y) {
        if (buttonId == 2) {
            onKey(17);
        } else if (buttonId == -1) {
            cursorVisible = !cursorVisible;
        }
    }

    public final void onStart() {
        ButtonRenderer.add(2, offsetX + clipWidth - 50, offsetY + clipHeight - 50, 50, 50);
    }

    /**
     * True only when the store opens, its progress is nonzero and the flag read first is false; a
     * store that fails to open or zero progress counts as a first play.
     */
    private static boolean hasSavedGame() {
        DataStream ds = GameMain.instance.saveStore;
        if (ds.open(false)) {
            boolean finished = ds.readBoolean();
            if (ds.status == 0) {
                System.out.println("This is your first game play!");
                return false;
            } else {
                System.out.println(new StringBuffer("Game is finish: ").append(finished).toString());
                return !finished;
            }
        } else {
            System.out.println("-This is your first game play!");
            return false;
        }
    }

    public final void onLeave() {
        background = null;
        for (int i = 0; i < itemImages.length; i++) {
            itemImages[i] = null;
            itemHighlightImages[i] = null;
        }
        itemImages = null;
        background = null;
    }

    public final void onPointerPressed(int buttonId, int x, int y) {
        if (state != 0) return;
        if (x < offsetX + 24 || x > offsetX + 150) return;
        if (y < menuTop || y > menuTop + (itemCount * itemSpacing)) return;

        // Rows line up with selectedItem because item i rests at menuTop + 10 + i * itemSpacing;
        // e.g. menuTop 20 and y 105 give row 2. Tapping the selected row activates it and another
        // row only selects it, even while items are still dropping.
        int selectedIndex = (y - menuTop) / itemSpacing;
        if (selectedIndex == selectedItem) {
            onKey(18);
        } else if (selectedIndex < itemCount) {
            selectedItem = selectedIndex;
        }
    }

    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        g.setClip(offsetX, offsetY, clipWidth, clipHeight);

        // Anchor 36 is BOTTOM | LEFT, so drawBottom picks which height the background's bottom
        // edge sits on.
        boolean drawBottom = (offsetY + GameMain.screenHeight) < LevelData.screenSize[1];
        g.drawImage(background, offsetX, drawBottom ? GameMain.screenHeight : LevelData.screenSize[1], 36);

        for (int i = 0; i < itemCount; i++) {
            g.drawImage(itemImages[i + continueOffset], itemX[itemCount - i - 1], itemY[itemCount - i - 1], 3);
        }

        if (animIndex >= itemCount - 1) {
            g.drawImage(itemHighlightImages[selectedItem + continueOffset], itemX[itemCount - selectedItem - 1], itemY[itemCount - selectedItem - 1], 3);
        }
    }

    // Drops the items in one by one with a small bounce
    public final void onUpdate() {
        // A slot falls 10 px per tick to its target, then alternates 10 px up and back down; after
        // three up steps it snaps to the target and the next slot starts. With target 230, slot 0
        // needs 26 ticks from -30.
        if (itemY[animIndex] < bottomLimit - (animIndex * itemSpacing) && !itemSettled[animIndex]) {
            itemY[animIndex] += 10;
        } else if (settleTicks >= 3) {
            itemSettled[animIndex] = true;
            itemY[animIndex] = bottomLimit - (animIndex * itemSpacing);
            settleTicks = 0;
            if (animIndex < itemX.length - 1) {
                animIndex++;
            }
        } else if (!itemSettled[animIndex]) {
            itemY[animIndex] -= 10;
            settleTicks++;
        }
    }

    /**
     * Key 13 moves down and 12 moves up, both wrapping at the ends; 18 activates the selected row.
     */
    public final void onKey(int keyCode) {
        if (state != 0) return;
        if (animIndex < itemCount - 1) return;

        switch (keyCode) {
            case 13:
                if (selectedItem < itemCount - 1) {
                    selectedItem++;
                } else {
                    selectedItem = 0;
                }
                break;
            case 12:
                if (selectedItem > 0) {
                    selectedItem--;
                } else {
                    selectedItem = itemCount - 1;
                }
                break;
            case 18:
                if (selectedItem >= 0) {
                    activateItem();
                }
                break;
        }
    }

    /**
     * Row r selects action r - (1 - continueOffset): with continue shown, rows 0 to 5 open screens
     * 6, 5, 20, 9 and 10 and then exit; with it hidden, row 0 opens screen 5 and row 4 exits.
     */
    private void activateItem() {
        if (selectedItem == 0 && continueOffset == 0) {
            System.out.println("Continue");
            NameEntryScreen.startTime = System.currentTimeMillis();
            BaseScreen.switchTo((short) 6);
            return;
        }

        if (selectedItem == 0 + (1 - continueOffset)) {
            selectedItem = 0;
            NameEntryScreen.startTime = System.currentTimeMillis();
            System.out.println("New--------------------------");
            BaseScreen.switchTo((short) 5);
            return;
        }

        if (selectedItem == 1 + (1 - continueOffset)) {
            BaseScreen.switchTo((short) 20);
            return;
        }

        if (selectedItem == 2 + (1 - continueOffset)) {
            sound.stopAll();
            BaseScreen.switchTo((short) 9);
            return;
        }

        if (selectedItem == 3 + (1 - continueOffset)) {
            BaseScreen.switchTo((short) 10);
            return;
        }

        if (selectedItem == 4 + (1 - continueOffset)) {
            BaseScreen.exitApp();
        }
    }
}
