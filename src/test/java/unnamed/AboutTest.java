/*
 * Opens the credits from the main menu's fourth row and checks the version entry. It then checks
 * that the credits scroll upward while frames run, that OK freezes them and that the right soft
 * key returns to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Core.Host;

public class AboutTest {

    @Test
    public void creditsScrollPauseOnOkAndShowTheSuiteVersion() throws Exception {
        Host.startToMenu(false);
        Host.choose(3);
        assertEquals(10, Host.state());
        CreditsScreen credits = (CreditsScreen) Host.game.currentState;
        assertEquals("Version1.0.0", ((String[][]) Host.get(credits, "credits"))[0][1]);
        int y = credits.scrollY;
        Host.tick(10);
        assertTrue(credits.scrollY < y);
        Host.key(-5);
        y = credits.scrollY;
        Host.tick(10);
        assertEquals(y, credits.scrollY);
        Host.key(-7);
        assertEquals(2, Host.state());
    }
}
