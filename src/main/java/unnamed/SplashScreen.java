/*
 * Runs a timed intro. onUpdate steps a phase counter; onPaint shows the logo in phase 0 and
 * afterwards a band of the second image that widens from its middle row. Timings are measured from
 * startTime, which is set in onEnter and reset when phase 3 ends; after phase 4 the screen
 * requests state 1.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen {

    public long startTime = 0;
    public int phase = 0;
    public Image logoImage = null;
    public Image flashImage = null;
    public int revealY;
    public int flashLevel;
    public int revealHeight;

    public final void onEnter() {
        try {
            this.logoImage = Image.createImage("/jamo.png");
            this.flashImage = Image.createImage("/flashscreen.png");
            this.startTime = System.currentTimeMillis();
            // revealY grows to this half height, so the drawn band ends up 2 × revealHeight rows
            // tall.
            this.revealHeight = this.flashImage.getHeight() >> 1;
        }
        catch(IOException e) {
        }
    }

    public final void onLeave() {
        this.logoImage = null;
        this.flashImage = null;
    }

    public final void onUpdate() {
    	if(this.phase == 0) {
            // The logo stays for 2000 ms, followed by a pause until 2200 ms.
            if(System.currentTimeMillis() - this.startTime > 2000) {
                ++this.phase;
            }
        }
        else if(this.phase == 1) {
            if(System.currentTimeMillis() - this.startTime > 2200) {
                ++this.phase;
            }
        }
        else if(this.phase == 2) {
            if(this.revealY < this.revealHeight) {
                // Grows by an eighth of the remaining gap plus one, so it never overshoots. With
                // revealHeight 100 it goes 0, 13, 24 and so on.
                this.revealY += this.revealHeight - this.revealY + 8 >> 3;
            }
            else {
                ++this.phase;
            }
        }
        else if(this.phase == 3) {
            if(this.flashLevel < 25) {
                // Uses the same easing toward 25 with a quarter step: 0, 7, 12, 16, 19, 21, 23,
                // 24, 25.
                this.flashLevel += 25 - this.flashLevel + 4 >> 2;
            }
            else {
                ++this.phase;
                // Restarts the clock so phase 4 holds for 700 ms from this point.
                this.startTime = System.currentTimeMillis();
            }
        }
        else if(this.phase == 4) {
            if(System.currentTimeMillis() - this.startTime > 700) {
                ++this.phase;
            }
        }
        else {
            BaseScreen.switchTo((short) 1);
        }
    }

    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        g.setClip(offsetX, offsetY, clipWidth, clipHeight);
        if(this.phase == 0) {
            g.drawImage(this.logoImage, GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 3);
            return;
        }
        
        // Takes rows revealHeight - revealY to revealHeight + revealY and centers them on screen
        // (anchor 3).
        g.drawRegion(this.flashImage, 0, this.revealHeight - this.revealY, this.flashImage.getWidth(), this.revealY << 1, 0, GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 3);
    }
}
