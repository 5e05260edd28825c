/*
 * The Options screen: a Sound row that turns the game's sound on and off and a High score row that
 * opens the score table. Up and down move the selection, OK activates it, and back returns to the
 * main menu.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseScreen {
    private Image backIcon = null;
    private int selected = 0;
    private int rowHeight = 40;
    private int menuTop;

    public final void onEnter() {
        try {
            backIcon = Image.createImage("/IGP/back.png");
        } catch (IOException e) {
        }
        onResize();
    }

    public final void onResize() {
        menuTop = offsetY + (clipHeight >> 1) - rowHeight;
    }

    public final void onLeave() {
        backIcon = null;
    }

    public final void onStart() {
        ButtonRenderer.add(2, GameMain.screenWidth - 50, GameMain.screenHeight - 50, 50, 50);
    }

    public final void onTap(int buttonId, int x, int y) {
        if (buttonId == 2) {
            onKey(17);
        }
    }

    // A tap on a row selects it; a tap on the selected row activates it.
    public final void onPointerPressed(int buttonId, int x, int y) {
        if (buttonId != -1 || y < menuTop || y >= menuTop + 2 * rowHeight) {
            return;
        }
        int row = (y - menuTop) / rowHeight;
        if (row == selected) {
            onKey(18);
        } else {
            selected = row;
        }
    }

    public final void onKey(int key) {
        switch (key) {
            case 12:
            case 13:
                // two rows: up and down both move to the other one
                selected = 1 - selected;
                break;
            case 18:
                if (selected == 0) {
                    sound.toggleSound(true);
                } else {
                    switchTo((short) 8);
                }
                break;
            case 17:
            case 20:
                switchTo((short) 2);
                break;
        }
    }

    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        String[] rows = {sound.enabled ? "Sound: on" : "Sound: off", "High score"};
        for (int i = 0; i < rows.length; i++) {
            int y = menuTop + i * rowHeight;
            if (i == selected) {
                g.setColor(0x5F3232);
                g.fillRect(offsetX + 20, y, clipWidth - 40, rowHeight - 4);
            }
            drawSmallText(g, rows[i], GameMain.screenWidth >> 1, y + 12, 2, 16777215);
        }
        g.drawImage(backIcon, GameMain.screenWidth - 10, GameMain.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }
}
