/*
 * Checks the startup order: state 0 on start, 1 after waiting, and 2 after key -7, with sound
 * enabled on the resulting state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Host;

public class StartTest {

    @Test
    public void splashThenSoundQuestionThenMenu() throws Exception {
        Host.start();
        assertEquals(0, Host.state());
        Host.waitFor(1);
        assertEquals(1, Host.state());
        Host.key(-7);
        assertEquals(2, Host.state());
        assertTrue(Host.game.currentState.sound.enabled);
    }
}
