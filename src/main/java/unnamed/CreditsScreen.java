/*
 * Shows a scrolling credits screen. onEnter loads the images and calls onResize, which wraps each
 * credit body to the clip width; onPaint both draws the text and advances the scroll. Each paint
 * draws a centered band of one image, which onUpdate widens step by step, then the section titles
 * and wrapped lines inside a clipped window. The text moves up one pixel per frame and restarts
 * from below once it has left the top. Key 18 or a press with button id -1 pauses scrolling; key
 * 17, key 20 or the registered back button requests state 2.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends BaseScreen {

    public Image introImage = null;
    public Image backImage = null;
    /**
     * The initializer reads the inherited layout values at construction time; onEnter replaces
     * this with the vertical middle of the clip area.
     */
    public int scrollY = offsetY + clipHeight - 30;
    private boolean paused = false;
    /**
     * Holds one array of lines per credit section and is filled by onResize. onPaint indexes it in
     * step with credits, so onResize must run before the first paint.
     */
    private String[][] wrappedLines = null;
    public Image saveImage;
    /**
     * Half-height in pixels of the visible band of saveImage; onUpdate raises it from 0 to 150.
     */
    private int revealOffset = 0;
    /**
     * Each row pairs a section title at index 0 with its body text at index 1; only the body is
     * wrapped.
     */
    private String[][] credits = new String[][]{
        {"AMRICA'S GREAT ZOMBIE WAR", new StringBuffer("Version").append(GameMain.instance.version).toString()},
        {"Pixel Forge 2010-2014", "Cracked:\nR.A.V.E.N.\n\nModed and translated :\nLumen Crew\n\nGraphics moded:\nGrey Fox Group\n\nMORE FREE COOL GAMES:\nfreegames.\nsite.\nexample\n\nFounded in 2010 from a division of the Corporation and Communication Technology"
        + " Blue Harbor, Pixel"
        + " Forge was born with the goal of providing gaming products and applications"
        + " on mobile phones, Flash-based game, wap serve the entertainment needs of the"
        + " Vietnamese people. With a constantly growing team of quality as well as"
        + " quantity, Pixel Forge choose their own direction prior to the growing"
        + " markets unit jump into the game, building game that is tied to cultural"
        + " traditions, history society of Vietnam. So far, Pixel Forge has"
        + " risen to become one of the game and provide top applications for the"
        + " telecommunications company Telco One in Vietnam, Telco Two ...."},
        {"Introduction", "Only you can rescue the four friend who is an incredible medical"
        + " team held hostage! Due to cruel experiments zombies invaded the world! The"
        + " four hostages freed friend will be very hard, but they know the zombie"
        + " \"disease\" cure! Help them save the world!"},
        {"Controls", "Players nose touch up, down or  2, 8 buttons to move. Click (TOUCH PLAYER)"
        + " OK or 5 button to fire. My object: Kill all zombies and not kill humans!Make best hiscore and go to next level!"},
        {"Programming", "Hoang Lan"},
        {"Tester", "Tran Van Binh"},
        {"Created", "Pixel Forge"}};

    @Override
    public final void onEnter() {
        scrollY = offsetY + (clipHeight >> 1);
        try {
            introImage = Image.createImage("/gioithieu.png");
            backImage = Image.createImage("/IGP/back.png");
        } catch (IOException e) {
        }

        onResize();
        try {
            saveImage = Image.createImage("/luudiem.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResize() {
        this.wrappedLines = new String[this.credits.length][];
        int i = 0;
        while (i < this.wrappedLines.length) {
            // Wraps to 40 pixels less than the clip width, which leaves a 20-pixel margin on each
            // side of the centered text.
            this.wrappedLines[i] = GameMain.instance.smallFont.wrapText(this.credits[i][1], clipWidth - 40);
            ++i;
        }
        System.gc();
    }

    @Override
    public final void onLeave() {
        // Drops the image and wrapped-text references; the wrappedLines array itself stays, and
        // onResize replaces it on the next entry.
        this.introImage = null;
        this.backImage = null;
        int i;
        for (i = 0; i < this.wrappedLines.length; ++i) {
            this.wrappedLines[i] = null;
        }
        this.saveImage = null;
    }

    @Override
    public final void onStart() {
        // Registers button id 2 as a 50×50 square in the bottom-right corner; onPointerPressed
        // maps that id to key 17.
        ButtonRenderer.add(2, GameMain.screenWidth - 50, GameMain.screenHeight - 50, 50, 50);
    }

    @Override
    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        // Copies rows 150 - revealOffset to 150 + revealOffset of the image and centers them on
        // screen (anchor 3 is HCENTER | VCENTER), so the picture opens outward from its row 150.
        g.drawRegion(saveImage, 0, 150 - revealOffset, saveImage.getWidth(), revealOffset << 1, 0, GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 3);
        g.drawImage(introImage, GameMain.screenWidth >> 1, offsetY + introImage.getHeight() / 2, 3);
        // Text is clipped to a window that starts 40 pixels below the top and is 90 pixels shorter
        // than the clip area; the visibility tests below use a slightly different band.
        g.setClip(offsetX, offsetY + 40, clipWidth, this.clipHeight - 90);
        int y = this.scrollY;
        for (int section = 0; section < this.credits.length; ++section) {
            // Only lines whose y lies strictly between offsetY + 20 and offsetY + clipHeight - 40
            // are drawn. y still advances for hidden lines, so the layout stays fixed while it
            // scrolls.
            if ((y > offsetY + 20) && (y < offsetY + this.clipHeight - 40)) {
                BaseScreen.drawLargeText(g, credits[section][0], offsetX + (clipWidth >> 1), y, 2, 0);
            }

            y += GameMain.instance.bigFont.cellSize + 10;
            for (int line = 0; line < this.wrappedLines[section].length; ++line) {
                if ((y > offsetY + 20) && (y < offsetY + this.clipHeight - 40)) {
                    BaseScreen.drawSmallText(g, this.wrappedLines[section][line], offsetX + (clipWidth >> 1), y, 2, 16777215);
                }

                y += GameMain.instance.smallFont.cellSize;
            }

            // Leaves one blank small-font line between sections.
            y += GameMain.instance.smallFont.cellSize;
        }

        if (!this.paused) {
            // once the last line has scrolled off the top, start again from the bottom
            if (y < offsetY + 20) {
                this.scrollY = clipHeight - 20;
            } else {
                // Scroll speed is tied to the paint rate: one pixel per onPaint call.
                this.scrollY -= 1;
            }

        }

        BaseScreen.clipToScreen(g);
        // Anchor 40 is BOTTOM | RIGHT, which pins the back icon 10 pixels from the right edge and
        // 5 pixels from the bottom.
        g.drawImage(backImage, GameMain.screenWidth - 10, GameMain.screenHeight - 5, 40);
    }

    @Override
    public final void onUpdate() {
        if (revealOffset < 150) {
            // Eases toward 150 by a quarter of the remaining gap plus one. From 0 it goes 38, 67,
            // 88, 104 and so on; each step is at least 1 and never larger than the gap, so it
            // lands exactly on 150.
            revealOffset += 150 - revealOffset + 4 >> 2;
        }

    }

    @Override
    public final void onKey(int key) {
        switch (key) {
            // Keys 17 and 20 both leave to state 2; key 18 flips the flag that stops the scroll in
            // onPaint.
            case 17:
            case 20: {
                BaseScreen.switchTo((short) 2);
                return;
            }
            case 18: {
                this.paused = !this.paused;
            }

        }

    }

    @Override
    public final void onPointerPressed(int buttonId, int x, int y) {
        // Button id -1 toggles the pause. Id 2, the back button added in onStart, is routed
        // through onKey so touch and keys share one exit path.
        if (buttonId == -1) {
            this.paused = !this.paused;

            return;
        }

        if (buttonId == 2) {
            this.onKey(17);
        }

    }
}
