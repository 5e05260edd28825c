package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shot sprite drawn centered (anchor 3 = HCENTER|VCENTER) from GameLevel.shotImages. It first
 * animates in place, then holds frame 5 and moves left by speed each update. It is hidden once x
 * reaches minX.
 */
public final class Particle {

    public int x, y, speed, minX, lane, phase, frame;
    public boolean hidden;

    public Particle(int lane) {
        this.lane = lane;
    }

    public final void draw(Graphics g) {
        if (!hidden) {
            g.drawImage(GameLevel.shotImages[frame], x, y, 0x3);
        }
    }

    public final void update() {
        if (phase == 0) { // frame animation phase
            frame++;
            // Reaching 5 ends phase 0, so frames 1-4 show while animating and frame 5 is kept for
            // the flight.
            if (frame > 4) {
                frame = 5;
                phase = 1;
            }
        } else { // movement phase
            moveStep();
        }
    }

    private void moveStep() {
        x -= speed;
        // The check is inclusive: from x=100 with speed 30 and minX 40, the shot moves to 70, then
        // 40, where it is hidden.
        if (x <= minX) {
            hidden = true;
        }
    }

    public final String toString() {
        return new StringBuffer(String.valueOf(x)).append(" : ").append(y).append(" : ").append(speed).append(" : ").toString();
    }
}
