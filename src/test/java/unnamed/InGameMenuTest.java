/*
 * Checks the in-game menu. The right soft key during play opens state 3 over the level and pauses
 * the level's music. The menu's sound row turns sound off and on, and its first row resumes the
 * level and its music.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Host;

public class InGameMenuTest {

    /**
     * Gives -1 for a player that was never created, otherwise the player's MMAPI state.
     */
    private static int playerState(int id) throws Exception {
        Player[] players = (Player[]) Host.get(SoundManager.instance, "players");
        return players[id] == null ? -1 : players[id].getState();
    }

    @Test
    public void rightSoftKeyOpensTheMenuWhichTogglesSoundAndContinues() throws Exception {
        Host.startToMenu(true);
        Host.choose(0);
        Play.begin();
        assertEquals(Player.STARTED, playerState(0));
        Host.key(-7);
        assertEquals(3, Host.state());
        assertSame(Play.level, Host.game.currentState.previousScreen);
        assertTrue(Play.level.exitRequested);
        assertEquals(Player.PREFETCHED, playerState(0));

        Host.key(-2);
        Host.key(-5);
        assertFalse(SoundManager.instance.enabled);
        Host.key(-5);
        assertTrue(SoundManager.instance.enabled);
        // Turning sound back on inside the menu starts player 1, while the level's player 0 stays
        // paused.
        assertEquals(Player.STARTED, playerState(1));

        Host.key(-1);
        Host.key(-5);
        assertEquals(4, Host.state());
        assertFalse(Play.level.exitRequested);
        assertEquals(Player.STARTED, playerState(0));
    }
}
