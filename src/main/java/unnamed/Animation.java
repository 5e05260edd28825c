package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws and animates a human figure, advancing its animation inside draw, so speed depends on how
 * often draw runs. In mode 1 it steps once through GameLevel.humanDeathImages. Otherwise it loops
 * frames 0-3 of humanImages for its lane, anchored bottom-left.
 */
public final class Animation {

    public int x, y;
    public int lane, frameIndex, mode;
    public int frameTimer, frameDelay;
    public int tick; // animation tick counter

    public Animation(int x, int y, int lane, int mode, int frameTimer) {
        this.x = x;
        this.y = y;
        this.lane = lane;
        this.mode = mode;
        this.frameTimer = frameTimer;
        this.frameDelay = this.frameTimer;
    }

    public final void draw(Graphics g) {
        // Mode 1 draws while frameIndex is below the last index, advancing every 5th draw. After
        // that, the following branch returns without drawing.
        if (mode == 1 && frameIndex < GameLevel.humanDeathImages.length - 1) {

            tick++;
            if (tick > 100000) {
                tick = 0;
            }

            g.drawImage(GameLevel.humanDeathImages[frameIndex], x, y, 0x24);
            if (tick % 5 != 0) {
                return;
            }

            frameIndex++;
            return;
        }
        if (mode == 1) {
            return;
        }

        g.drawImage(GameLevel.humanImages[lane][frameIndex], x, y, 0x24);
        // With frameDelay 3, each frame shows for 3 draws before frameIndex increments and the
        // timer reloads.
        frameTimer--;
        if (frameTimer <= 0) {
            frameIndex++;
            frameTimer = frameDelay;
        }
        if (frameIndex <= 3) {
            return;
        }

        frameIndex = 0;
    }
}
