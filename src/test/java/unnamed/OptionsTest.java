/*
 * Writes a save record with seven scores straight into the game's store, then opens Options from
 * the main menu's second row. OK toggles sound and starts the music. Two taps on the second row
 * open the high scores, which must show the saved seven. Both the back tap and the right soft key
 * return to the main menu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Host;

public class OptionsTest {

    @Test
    public void optionsToggleSoundAndOpenTheHighScores() throws Exception {
        Host.startToMenu(false);
        DataStream store = Host.game.saveStore;
        // The record is laid out as the score table reads it back: a boolean, the seven scores,
        // then one more int.
        store.open(true);
        store.writeBoolean(true);
        int[] saved = {30, 20, 10, 0, 0, 0, 0};
        for (int i = 0; i < saved.length; i++) {
            store.writeInt(saved[i]);
        }
        store.writeInt(1);
        store.save();
        store.close();

        Host.choose(1);
        assertEquals(20, Host.state());
        Host.key(-5);
        assertTrue(SoundManager.instance.enabled);
        Player[] players = (Player[]) Host.get(SoundManager.instance, "players");
        assertEquals(Player.STARTED, players[0].getState());
        Host.key(-5);
        assertFalse(SoundManager.instance.enabled);

        // If the clip fills the 240 by 320 screen, menuTop is 160 - 40 = 120 and y 180 falls in
        // row 1 (160 to 199); the first tap selects that row and the second activates it.
        Host.tap(120, 180);
        Host.tap(120, 180);
        assertEquals(8, Host.state());
        assertArrayEquals(saved, (int[]) Host.get(Host.game.currentState, "scores"));
        // This point lies inside the 50 by 50 back button at the bottom-right corner.
        Host.tap(220, 300);
        assertEquals(2, Host.state());

        Host.choose(1);
        Host.key(-7);
        assertEquals(2, Host.state());
    }
}
