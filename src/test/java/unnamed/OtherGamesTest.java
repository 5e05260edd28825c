/*
 * Opens Other games with sound on and checks that the music pauses while the catalogue shows. The
 * music must stay paused when the canvas is shown again and restart on the return to the main
 * menu. In between, the test checks the four catalogue entries, that a key scrolls the list down,
 * and that a drag pulls it back toward its top.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Host;

public class OtherGamesTest {

    @Test
    public void catalogueScrollsByKeysAndDraggingAndMusicStaysOff() throws Exception {
        Host.startToMenu(true);
        Player music = ((Player[]) Host.get(SoundManager.instance, "players"))[0];
        assertEquals(Player.STARTED, music.getState());
        Host.choose(2);
        assertEquals(9, Host.state());
        assertEquals(Player.PREFETCHED, music.getState());

        MenuOption[] options = (MenuOption[]) Host.get(Host.game.currentState, "options");
        assertEquals(4, options.length);
        assertEquals("Placeholder Game One", options[0].label);
        assertTrue(options[0].getLines().length > 1);

        Viewport list = (Viewport) Host.get(Host.game.currentState, "viewport");
        int top = list.getScreenY();
        Host.key(-2);
        Host.tick(40);
        int scrolled = list.getScreenY();
        assertTrue(scrolled < top);

        Host.game.pointerPressed(120, 200);
        Host.game.pointerDragged(120, 230);
        // Dragging 30 pixels down moves the content by 30, but never below its top position.
        assertEquals(Math.min(top, scrolled + 30), list.getScreenY());
        Thread.sleep(20);
        Host.game.pointerReleased(120, 230);
        Host.tick(60);
        // Sixty frames after the release, any fling has ended and the list rests at its top.
        assertEquals(top, list.getScreenY());

        Host.show();
        assertEquals(Player.PREFETCHED, music.getState());
        Host.key(-7);
        assertEquals(2, Host.state());
        assertEquals(Player.STARTED, music.getState());
    }
}
