package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Player sprite driven by a small state machine. update advances tickCount and steps frame
 * according to state. draw blits GameLevel.playerImages[frame] anchored bottom-left (0x24 =
 * BOTTOM|LEFT). save appends four ints to the shared save stream.
 */
public final class Actor {

    public int x, y, lane, state, type, frame;
    private int delay;
    public int tickCount;

    public Actor(int lane, int state, int type, int x, int y) {
        // delay counts down only while state 4 sits on frame 5. Starting at 20, it holds that
        // frame for 21 updates before advancing.
        this.delay = 20;
        this.lane = lane;
        this.state = state;
        this.type = type;
        this.x = x;
        this.y = y;
    }

    public final void draw(Graphics g) {
        g.drawImage(GameLevel.playerImages[frame], x, y, 0x24);
    }

    public final void update() {
        tickCount++;
        // Wrapping keeps the counter far from int overflow; the modulo checks below only see one
        // phase jump at the wrap.
        if (tickCount > 100000) {
            tickCount = 0;
        }

        if (state == 0) {
            // state 0: loop frames 0-1
            if (tickCount % 10 == 0) {
                // With tickCount % 10, frames 0 and 1 alternate every 10 updates.
                frame++;
            }
            if (frame > 1) {
                frame = 0;
            }
            return;
        }

        if (state == 1) {
            // state 1: advance frames, then return to state 0
            if (tickCount % 1 != 0) {
                return;
            }
            frame++;
            if (frame <= 4) {
                return;
            }
            frame = 2;
            state = 0;
        } else if (state == 3) {
            // state 3: no animation
            return;
        } else if (state == 4) {
            // state 4: play through the frames, then switch to state 5
            if (frame == 5) {
                // special case: extended delay on frame 5 before continuing
                delay--;
                if (delay < 0) {
                    frame++;
                }
                System.out.println(new StringBuffer("iTi ").append(delay).toString());
            } else if (tickCount % 10 == 0) {
                frame++;
            }

            // Once frame passes the last player image index, the sequence ends in state 5, for
            // which update changes nothing.
            if (frame <= GameLevel.playerImages.length - 1) {
                return;
            }
            frame = 0;
            state = 5;
        }
    }

    public final void setLane(int lane) {
        // Lane changes are ignored while the actor is in state 3 or 4.
        if (isActive()) {
            this.lane = lane;
        }
    }

    /**
     * Each value takes four bytes, and whatever reads the save back must use the same lane, frame,
     * state, type order.
     */
    public final void save() {
        DataStream ds = GameMain.instance.saveStore;
        ds.writeInt(lane);
        ds.writeInt(frame);
        ds.writeInt(state);
        ds.writeInt(type);
    }

    public final boolean isActive() {
        // states 4 and 3 both count as inactive
        return state != 4 && state != 3;
    }
}
