/*
 * Models one monster in a lane: its position, animation frame, hit points and a numeric state that
 * drives both update and paint. update advances the state machine once per call and walks the
 * monster using LevelData step tables indexed by LevelScreen.level - 1. On a fatal hit it bumps
 * the shared GameLevel kill count and may set levelComplete. paint draws the frame image for the
 * type plus wound or hit overlays in the matching states, and nothing in state 3. save and load
 * write and read the same ten ints in the same order through GameMain's save stream, and copyOf
 * duplicates that same set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster {
    /**
     * Index into GameLevel.hitImages, advanced once per update in state 5 while hit points are 1
     * or less.
     */
    public int hitFrame;
    public int x;
    private int baseX;
    public int y;
    public int frame;
    public int state;
    public int lane;
    public int type;
    public int hitPoints;
    public int tick = 1;
    public int frameCount;
    /**
     * Index into GameLevel.woundImages for the overlay shown in state 4; it is neither saved nor
     * copied.
     */
    private int woundFrame;

    public Monster(int x, int y, int lane, int type, int frameCount) {
        this.x = x;
        this.baseX = x;
        this.y = y;
        this.state = 0;
        this.lane = lane;
        this.type = type;
        // Type 0 dies in one hit, other types take two.
        this.hitPoints = type == 0 ? 1 : 2;
        this.frameCount = frameCount;
    }

    public Monster() {
    }

    public final void paint(Graphics g) {
        // Wraps a frame that went past the last image back to 0 before any image array is indexed
        // with it.
        if (this.frame > this.frameCount - 1) {
            this.frame = 0;
        }

        if (this.state != 3) {
            if (this.type == 0) {
                // Anchor 36 is Graphics.BOTTOM | Graphics.LEFT, so y is the sprite's bottom edge
                // and playLeft + x its left edge.
                g.drawImage(GameLevel.monster1Images[this.frame], GameLevel.playLeft + this.x, this.y, 36);
            } else if (this.type == 1) {
                g.drawImage(GameLevel.monster2Images[this.frame], GameLevel.playLeft + this.x, this.y, 36);
                if (this.state == 4) {
                    // The wound overlay is centred (anchor 3) 10 pixels right of the visible
                    // sprite, using this frame's offset and width from LevelData.
                    g.drawImage(GameLevel.woundImages[this.woundFrame], GameLevel.playLeft + this.x + LevelData.frameOffsetX[this.type][this.frame] + LevelData.frameWidths[this.type][this.frame] + 10,
                            this.y - LevelData.typeOffsetY[1] + 20,
                            3);
                }
            } else if (this.type == 2) {
                g.drawImage(GameLevel.monster3Images[this.frame], GameLevel.playLeft + this.x, this.y, 36);
                if (this.state == 4) {
                    g.drawImage(GameLevel.woundImages[this.woundFrame], GameLevel.playLeft + this.x + LevelData.frameOffsetX[this.type][this.frame] + LevelData.frameWidths[this.type][this.frame] + 10,
                            this.y - LevelData.typeOffsetY[2] + LevelData.frameOffsetY[this.frame],
                            3);
                }
            }

            // The hit effect is skipped while hit points are 2, because state 5 then passes
            // straight to state 1; anchor 33 puts its bottom edge at y, centred over the sprite.
            if (this.state == 5 && this.hitPoints != 2) {
                g.drawImage(GameLevel.hitImages[this.hitFrame], GameLevel.playLeft + this.x + LevelData.frameOffsetX[this.type][this.frame] + LevelData.frameWidths[this.type][this.frame] / 2, this.y, 33);
            }
        }
    }

    /**
     * Every stepInterval ticks the monster moves stepDistance and shows the next frame. Walking
     * only uses frames 0 to frameCount - 3: with frameCount 8, reaching frame 6 resets it to 0 and
     * moves x by wrapDistance. Each move resets GameLevel.endCountdown to 20.
     */
    private void animate() {
        if (this.tick % LevelData.moveSteps[LevelScreen.level - 1][this.type].stepInterval == 0) {
            this.x += LevelData.moveSteps[LevelScreen.level - 1][this.type].stepDistance;
            ++this.frame;
            GameLevel.endCountdown = 20;
        }

        if (this.frame > this.frameCount - 3) {
            this.frame = 0;
            this.x += LevelData.moveSteps[LevelScreen.level - 1][this.type].wrapDistance;
            GameLevel.endCountdown = 20;
        }
    }

    public final void update() {
        ++this.tick;
        // The tick wraps to 0 after 10000; since 0 is a multiple of every interval, the wrap tick
        // also counts as a step.
        if (this.tick > 10000) {
            this.tick = 0;
        }

        switch (this.state) {
            case 0:
                this.animate();
                return;
            // A two-hit monster goes 5 to 1 to 4 on its first hit (hit points 2 to 1), then 5 to 1
            // to 3 on its second, after the hit effect plays; type 0 goes to state 3 at once.
            case 1:
                if (this.type == 0) {
                    this.hitPoints = 0;
                    this.frame = 0;
                    this.state = 3;
                    ++GameLevel.levelKills;
                    System.out.println("icount " + GameLevel.levelKills + " numMons " + LevelData.monsterCounts[LevelScreen.level - 1]);
                    // Each death counts once against the level's monster total, and reaching that
                    // total flags the level complete.
                    if (GameLevel.levelKills >= LevelData.monsterCounts[LevelScreen.level - 1]) {
                        GameLevel.levelComplete = true;
                    }

                    return;
                } else {
                    --this.hitPoints;
                    if (this.hitPoints > 0) {
                        this.state = 4;
                        return;
                    } else {
                        this.frame = 0;
                        this.state = 3;
                        ++GameLevel.levelKills;
                        System.out.println(" CPlayer.iCountDie : " + GameLevel.levelKills + " : >>>> " + LevelData.monsterCounts[LevelScreen.level - 1]);
                        if (GameLevel.levelKills >= LevelData.monsterCounts[LevelScreen.level - 1]) {
                            GameLevel.levelComplete = true;
                        }

                        return;
                    }
                }
            case 2:
                // State 2 steps a frame every 5 ticks and then loops over the last two frames,
                // which walking never shows; otherwise it falls through to the plain return.
                if (this.tick % 5 == 0) {
                    ++this.frame;
                }

                if (this.frame > this.frameCount - 1) {
                    this.frame = this.frameCount - 2;
                    return;
                }
            case 3:
            default:
                return;
            case 4:
                this.animate();
                if (this.tick % 5 == 0) {
                    ++this.woundFrame;
                }

                if (this.woundFrame > GameLevel.woundImages.length - 1) {
                    this.woundFrame = 0;
                    return;
                }
                return;
            case 5:
                this.animate();
                // Only a monster on its last hit point plays the full hit animation, one image per
                // update, before the damage is applied in state 1.
                if (this.hitPoints <= 1) {
                    ++this.hitFrame;
                    if (this.hitFrame > GameLevel.hitImages.length - 1) {
                        this.hitFrame = 0;
                        this.state = 1;
                        return;
                    }
                    return;
                } else {
                    this.state = 1;
                    this.hitFrame = 0;
                    return;
                }
        }
    }

    /**
     * Respawns at the starting x with a type drawn by level: only type 0 before level 4, type 0 or
     * 1 from level 4 to 6, and any of 0 to 2 from level 7. tick, hitFrame and woundFrame keep
     * their values.
     */
    public final void reset() {
        this.x = this.baseX;
        this.state = 0;
        this.frame = 0;
        this.type = 0;
        if (LevelScreen.level >= 4) {
            this.type = GameLevel.random.nextInt(2);
        }

        if (LevelScreen.level >= 7) {
            this.type = GameLevel.random.nextInt(3);
        }

        this.hitPoints = this.type == 0 ? 1 : 2;
        this.frameCount = GameLevel.imageCount(this.type);
    }

    /**
     * States 0 and 4 count as walking; state 5 also moves through animate but is not counted here.
     */
    public final boolean isWalking() {
        return this.state == 0 || this.state == 4;
    }

    public final String toString() {
        return this.x + " : " + this.y + " : " + this.state;
    }

    /**
     * The write order here must match load exactly; hitFrame and woundFrame are not written, so a
     * loaded monster starts them at 0.
     */
    public final void save() {
        DataStream out = GameMain.instance.saveStore;
        out.writeInt(this.x);
        out.writeInt(this.y);
        out.writeInt(this.frame);
        out.writeInt(this.state);
        out.writeInt(this.lane);
        out.writeInt(this.type);
        out.writeInt(this.hitPoints);
        out.writeInt(this.tick);
        out.writeInt(this.baseX);
        out.writeInt(this.frameCount);
    }

    public static Monster load() {
        DataStream in = GameMain.instance.saveStore;
        Monster monster = new Monster();
        monster.x = in.readInt();
        monster.y = in.readInt();
        monster.frame = in.readInt();
        monster.state = in.readInt();
        monster.lane = in.readInt();
        monster.type = in.readInt();
        monster.hitPoints = in.readInt();
        monster.tick = in.readInt();
        monster.baseX = in.readInt();
        monster.frameCount = in.readInt();
        return monster;
    }

    public static Monster copyOf(Monster source) {
        Monster copy = new Monster();
        copy.x = source.x;
        copy.y = source.y;
        copy.frame = source.frame;
        copy.state = source.state;
        copy.lane = source.lane;
        copy.type = source.type;
        copy.hitPoints = source.hitPoints;
        copy.tick = source.tick;
        copy.baseX = source.baseX;
        copy.frameCount = source.frameCount;
        return copy;
    }
}
