/*
 * Plays through the menu via Host to check saving: after one kill and a save the menu shows six
 * entries, entry 0 resumes at score 1 on level 1, and entry 1 restarts at score 0 with the
 * "zoobie" store's first boolean true, after which a save brings the menu back to five entries.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Host;

public class SaveTest {

    private static void saveAndExit() {
        Host.key(-7);
        Host.key(-2);
        Host.key(-2);
        Host.key(-5);
        // The 300 ticks run after the key presses, so the assertions that follow see the state the
        // keys led to.
        Host.tick(300);
    }

    private static int menuItems() throws Exception {
        // itemCount is read from the current state through Host.get and unboxed, so that value
        // must be an Integer.
        return ((Integer) Host.get(Host.game.currentState, "itemCount")).intValue();
    }

    @Test
    public void savedGameContinuesAndNewGameFinishesIt() throws Exception {
        Host.startToMenu(false);
        assertEquals(5, menuItems());
        Host.choose(0);
        Play.begin();
        Play.killFirst();
        saveAndExit();
        assertEquals(2, Host.state());
        assertEquals(6, menuItems());

        Host.choose(0);
        LevelScreen level = (LevelScreen) Host.game.currentState;
        assertEquals(1, level.score);
        assertEquals(1, LevelScreen.level);
        saveAndExit();
        assertEquals(6, menuItems());

        Host.choose(1);
        level = (LevelScreen) Host.game.currentState;
        assertEquals(0, level.score);
        DataStream store = new DataStream("zoobie");
        assertTrue(store.open(false));
        assertTrue(store.readBoolean());
        saveAndExit();
        assertEquals(5, menuItems());
    }
}
