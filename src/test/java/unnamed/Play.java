package unnamed;

import java.util.Random;

import Core.Host;

/*
 * Moves in a level as a player does. A new game's first zombie walks in a lane known in advance:
 * the level's random source is seeded just before its first frame.
 */
final class Play {
    static LevelScreen level;
    static int lane;

    // Call with the level just entered and not yet run.
    static LevelScreen begin() {
        level = (LevelScreen) Host.game.currentState;
        GameLevel.random = new Random(11);
        lane = new Random(11).nextInt(4);
        Host.tick(1);
        return level;
    }

    static void moveTo(int target) {
        while (level.gameLevel.player.lane < target) {
            Host.key(-1);
        }
        while (level.gameLevel.player.lane > target) {
            Host.key(-2);
        }
    }

    // Shoots the first zombie and waits for the hit.
    static void killFirst() {
        moveTo(lane);
        Host.key(-5);
        Host.tick(40);
    }

    // The living zombie closest to the shooter, the first that a shot down its lane meets.
    static Monster nearestZombie() throws Exception {
        UnitGroup[] rows = (UnitGroup[]) Host.get(level.gameLevel, "rows");
        Monster best = null;
        for (int i = 0; i < rows.length; i++) {
            for (int j = 0; j < rows[i].count; j++) {
                Monster m = rows[i].units[j];
                if (m != null && m.isWalking() && (best == null || m.x > best.x)) {
                    best = m;
                }
            }
        }
        return best;
    }

    // Shoots down a lane with nobody in it and waits for the name entry.
    static void lose() throws Exception {
        int target = 0;
        while (nearestZombie() != null && nearestZombie().lane == target) {
            target++;
        }
        moveTo(target);
        Host.key(-5);
        for (int i = 0; i < 100 && Host.state() != 12; i++) {
            Host.tick(1);
        }
    }
}
