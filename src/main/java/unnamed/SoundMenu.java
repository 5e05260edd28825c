/*
 * Shows the sound prompt: a black screen with a question, a cancel image at bottom left and a
 * check image at bottom right. Tapping either corner button, or pressing slot 19 or 20 (the slots
 * KeyInput gives codes -6 and -7), turns sound off or on and then switches to screen 2. Images are
 * loaded on enter and released on leave.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundMenu extends BaseScreen {
    private Image checkImage = null;
    private Image cancelImage = null;

    public final void onEnter() {
        try {
            this.cancelImage = Image.createImage("/bt_cancel.png");
            this.checkImage = Image.createImage("/bt_check.png");
            // onResize runs only when both images loaded without an IOException.
            this.onResize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void onLeave() {
        this.checkImage = null;
        this.cancelImage = null;
    }

    public final void onStart() {
        // Button 0 covers the 70 by 40 bottom-left corner and button 2 the bottom-right one,
        // matching where onPaint draws the images.
        ButtonRenderer.add(0, 0, GameMain.screenHeight - 40, 70, 40);
        ButtonRenderer.add(2, GameMain.screenWidth - 70, GameMain.screenHeight - 40, 70, 40);
    }

    public final void onTap(int buttonId, int x, int y) {
        switch (buttonId) {
            case 0:
                this.onKey(19);
                break;
            case 2:
                this.onKey(20);
        }
    }

    public final void onKey(int key) {
        switch (key) {
            case 19:
                sound.enabled = false;
                break;
            case 20:
                sound.enabled = true;
                break;
            default:
                // Other keys return early, so the screen stays until a choice is made.
                return;
        }

        switchTo((short) 2);
    }

    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        drawSmallText(g, "Music and sound?", GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 2, 16764159);
        // Anchors 36 and 40 place the images' bottom-left and bottom-right corners 10 pixels in
        // from the screen corners.
        g.drawImage(this.cancelImage, 10, GameMain.screenHeight - 10, 36);
        g.drawImage(this.checkImage, GameMain.screenWidth - 10, GameMain.screenHeight - 10, 40);
    }
}
