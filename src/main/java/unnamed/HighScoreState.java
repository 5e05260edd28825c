package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows up to seven saved scores. onEnter loads three images and reads seven ints from the shared
 * save stream starting at byte 1. onResize limits the rows to what the clip height fits. Key 17 or
 * 20, or a tap on the 50x50 bottom-right region registered in onStart, switches to screen 2.
 */
public final class HighScoreState extends BaseScreen {

    public Image highScoreIcon = null;
    public Image backIcon = null;

    private int[] scores = new int[7]; // top 7 scores
    public int rowCount = 7;
    public Image titleIcon;

    private int slideY = 0; // animation slide-in

    public final void onEnter() {
        try {
            this.titleIcon = Image.createImage("/luudiem.png");
            this.backIcon = Image.createImage("/IGP/back.png");
            this.highScoreIcon = Image.createImage("/diemcao.png");

            DataStream ds = GameMain.instance.saveStore;
            if (ds.open(false)) {
                // Seek type 7 is absolute, so reading starts at byte 1 of the buffer. Slots past
                // the saved data read as -1, which is stored as 0 so that row stays blank.
                ds.seek(1, (byte) 0x07); // seek to scores slot
                for (int i = 0; i < scores.length; i++) {
                    scores[i] = ds.readInt();
                    if (scores[i] == -1) {
                        scores[i] = 0;
                    }
                }
            }
            onResize();
        } catch (IOException e) {
        }
    }

    public final void onLeave() {
        highScoreIcon = null;
        titleIcon = null;
        scores = null;
        backIcon = null;
    }

    public final void onStart() {
        ButtonRenderer.add(2, GameMain.screenWidth - 50, GameMain.screenHeight - 50, 50, 50);
    }

    public final void onTap(int buttonId, int x, int y) {
        if (buttonId == 2) {
            onKey(17); // navigate back
        }
    }

    public final void onKey(int key) {
        switch (key) {
            case 17:
            case 20:
                BaseScreen.switchTo((short) 2); // back
                break;
        }
    }

    public final void onResize() {
        // On a clip 260 pixels high, (260-50)/30 = 7 rows. Rows are 30 pixels apart from
        // offsetY+50, and the count is capped at the 7 stored scores.
        rowCount = (clipHeight - 50) / 30;
        if (rowCount > 7) {
            rowCount = 7;
        }
    }

    public final void onUpdate() {
        if (slideY < 160) {
            // Adds a quarter of the remaining distance rounded up: from 0 it goes 41, 71, 94, 111.
            // At 157 the step is still 1, so it lands on 160 exactly without overshooting.
            slideY += (160 - slideY + 4) >> 2; // ease toward 160
        }
    }

    public final void onPaint(Graphics g) {
        // Background
        g.setColor(0x000000);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);

        // Draw title (centered)
        g.drawImage(titleIcon, GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 3);

        // High score header
        g.drawImage(highScoreIcon, GameMain.screenWidth >> 1, offsetY + highScoreIcon.getHeight() / 2 + 10, 0x03);

        // Back button
        g.drawImage(backIcon, GameMain.screenWidth - 10, GameMain.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);

        // --- draw scores ---
        for (int i = 0; i < rowCount; i++) {
            // Zero entries leave a blank row while the rank stays i+1, so later rows keep their
            // positions.
            if (scores[i] > 0) {
                BaseScreen.drawLargeText(g, new StringBuffer().append(i + 1).toString(),
                        offsetX + 40, offsetY + 50 + i * 30, 0, 0x5F3232);

                HudUtil.drawNumber(g, scores[i],
                        offsetX + clipWidth - 40, offsetY + 50 + i * 30,
                        24, false);
            }
        }
    }
}
