/*
 * Plays levels in one game started once for the whole class. Each test reaches a level and calls
 * Play.begin, which seeds the level's random source so the first zombie's lane is known. The tests
 * shoot a zombie, move by taps, fire into an empty lane, let a zombie reach the shooter, clear a
 * level and pass the last one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Host;

public class GameplayTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu(false);
    }

    @Test
    public void playFromMenuAndShootAZombie() throws Exception {
        // Returns to the main menu and lets its items drop in first, because JUnit does not fix
        // the order of the tests and another test may have left a level running.
        BaseScreen.switchTo((short) 2);
        Host.tick(250);
        Host.choose(0);
        assertEquals(4, Host.state());
        Play.begin();
        Play.killFirst();
        assertEquals(1, Play.level.score);
        assertEquals(4, Host.state());
    }

    @Test
    public void tapsMoveTheShooterAndFireIntoAnEmptyLaneHitsTheHuman() {
        BaseScreen.switchTo((short) 5);
        Play.begin();
        int empty = (Play.lane + 1) % 4;
        // Lanes stack upward from y 260, 33 pixels apart, and the 16 aims near a lane's middle:
        // for lane 2, 260 - 66 - 16 = 178.
        int laneY = 260 - 33 * empty - 16;
        Host.tap(200, laneY);
        assertEquals(empty, Play.level.gameLevel.player.lane);
        // A second tap on the lane the shooter already stands in fires down it.
        Host.tap(200, laneY);
        Host.tick(30);
        assertEquals(1, Play.level.gameLevel.lanes[empty].mode);
        Host.tick(40);
        assertEquals(12, Host.state());
    }

    @Test
    public void aZombieReachingTheShooterEndsTheGame() {
        BaseScreen.switchTo((short) 5);
        Play.begin();
        // The 2000-frame bound keeps a game that never ends from hanging the test.
        for (int i = 0; i < 2000 && Host.state() != 12; i++) {
            Host.tick(1);
        }
        assertEquals(12, Host.state());
        assertNotNull(GameLevel.attacker);
    }

    @Test
    public void killingEveryZombiePassesTheLevel() throws Exception {
        BaseScreen.switchTo((short) 5);
        Play.begin();
        for (int i = 0; i < 5000 && LevelScreen.level == 1 && Host.state() == 4; i++) {
            Monster target = Play.nearestZombie();
            if (target == null) {
                Host.tick(1);
                continue;
            }
            Play.moveTo(target.lane);
            Host.key(-5);
            // A strong zombie keeps walking after its first hit, so after at most 60 frames the
            // outer loop picks it again and shoots once more.
            for (int j = 0; j < 60 && target.isWalking(); j++) {
                Host.tick(1);
            }
        }
        assertEquals(2, LevelScreen.level);
        assertEquals(4, Host.state());
        // One point per zombie, so the score equals level 1's zombie count.
        assertEquals(LevelData.monsterCounts[0], Play.level.score);
    }

    @Test
    public void passingTheLastLevelEndsTheGame() {
        BaseScreen.switchTo((short) 5);
        Play.begin();
        // Pretends the final level was just completed, which skips playing through it.
        LevelScreen.level = 13;
        GameLevel.levelComplete = true;
        Host.tick(3);
        assertEquals(12, Host.state());
    }
}
