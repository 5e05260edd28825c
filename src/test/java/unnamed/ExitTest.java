/*
 * Chooses the main menu's fifth row and checks that the sound manager and the save store are
 * released, while buttons can still be registered and hit afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import Core.Host;

public class ExitTest {

    @Test
    public void exitShutsTheGameDown() throws Exception {
        GameMain game = Host.startToMenu(true);
        Host.choose(4);
        assertNull(SoundManager.instance);
        assertNull(game.saveStore);
        ButtonRenderer.add(1, 0, 0, 10, 10);
        assertEquals(1, ButtonRenderer.hitTest(5, 5));
    }
}
