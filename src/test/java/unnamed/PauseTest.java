/*
 * Hides the canvas during a level, which opens the in-game menu as state 3 and pauses the music;
 * OK resumes both. It then turns the device to 320 by 240 and checks that the level's offset, its
 * lanes and its buttons follow the new size.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.media.Player;

import org.junit.Test;

import Core.Host;

public class PauseTest {

    @Test
    public void hidingALevelOpensItsMenuAndResizeLaysItOut() throws Exception {
        Host.startToMenu(true);
        Host.choose(0);
        LevelScreen level = Play.begin();
        Player music = ((Player[]) Host.get(SoundManager.instance, "players"))[0];
        Host.hide();
        assertEquals(3, Host.state());
        assertEquals(Player.PREFETCHED, music.getState());
        Host.show();
        assertEquals(Player.PREFETCHED, music.getState());
        Host.key(-5);
        assertEquals(4, Host.state());
        assertEquals(Player.STARTED, music.getState());

        Host.game.sizeChanged(320, 240);
        assertEquals(40, level.offsetX);
        assertEquals(180, level.gameLevel.lanes[0].y);
        assertEquals(4, ButtonRenderer.hitTest(280, 160));
    }
}
