/*
 * Covers the name entry shown after a lost game with a score of one: typing by keys and by the
 * touch keyboard, saving the score and sending it by SMS. Each sent message shows up as a line of
 * sms-outbox.txt in the working directory. The file is deleted once before the tests, and lastSms
 * reads its final line.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.LineNumberReader;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Host;

public class NameEntryTest {
    private static final File OUTBOX = new File("sms-outbox.txt");

    @BeforeClass
    public static void start() throws Exception {
        Host.startToMenu(false);
        OUTBOX.delete();
    }

    // A game lost with one zombie shot, then the name entry's letters dropped in.
    private static NameEntryScreen loseWithScore() throws Exception {
        BaseScreen.switchTo((short) 5);
        Play.begin();
        Play.killFirst();
        Play.lose();
        assertEquals(12, Host.state());
        Host.tick(110);
        return (NameEntryScreen) Host.game.currentState;
    }

    /**
     * Gives null until the first message has been written.
     */
    private static String lastSms() throws Exception {
        if (!OUTBOX.exists()) {
            return null;
        }
        LineNumberReader in = new LineNumberReader(new FileReader(OUTBOX));
        String line;
        String last = null;
        while ((line = in.readLine()) != null) {
            last = line;
        }
        in.close();
        return last;
    }

    @Test
    public void typedNameIsSavedWithTheScoreAndSentBySms() throws Exception {
        NameEntryScreen screen = loseWithScore();
        Host.key('2');
        // Waiting 20 frames commits the 'a', so the next two presses of '2' start a new letter and
        // cycle it to 'b'.
        Host.tick(20);
        Host.key('2');
        Host.key('2');
        Controller box = (Controller) Host.get(screen, "nameBox");
        assertEquals("ab", box.text);

        Host.key(-5);
        // Sending runs off the frame loop, so the test polls for up to 100 × 50 ms, which is five
        // seconds.
        for (int i = 0; i < 100 && lastSms() == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("SMS to sms://5550100: ZB " + NameEntryScreen.gameTag, lastSms().substring(0, 25 + NameEntryScreen.gameTag.length()));
        // The record ends with the score of 1 and the typed name.
        assertTrue(lastSms().endsWith(",1|ab|1"));
        // The status text is also set asynchronously, so it is polled the same way.
        for (int i = 0; i < 100 && Host.get(screen, "statusText").equals(""); i++) {
            Thread.sleep(50);
        }
        assertEquals(screen.sentMessage, Host.get(screen, "statusText"));

        // A second DataStream on the same store reads the saved score back, which shows it reached
        // the record store and not just memory.
        DataStream store = new DataStream("zoobie");
        store.open(false);
        store.seek(1, (byte) 7);
        assertEquals(1, store.readInt());
        // After another 60 frames the screen returns to the main menu.
        Host.tick(60);
        assertEquals(2, Host.state());
    }

    @Test
    public void withoutANumberTheFailureShowsAndNothingIsSent() throws Exception {
        NameEntryScreen screen = loseWithScore();
        String before = lastSms();
        // With an empty number the failure message appears at once, and the outbox keeps its
        // previous last line.
        Host.set(screen, "smsNumber", "");
        Host.key(-5);
        assertEquals(screen.failedMessage, Host.get(screen, "statusText"));
        assertEquals(before, lastSms());
    }

    @Test
    public void touchKeyboardTypesIntoTheNameBox() throws Exception {
        NameEntryScreen screen = loseWithScore();
        Host.tap(91, 158);
        assertEquals("a", ((Controller) Host.get(screen, "nameBox")).text);

        // the mode key turns to letters, whose shift key turns every letter but itself
        VirtualKeyboard keyboard = (VirtualKeyboard) Host.get(screen, "keyboard");
        Host.tap(32, 262);
        Host.tap(227, 262);
        String[][] keys = (String[][]) Host.get(keyboard, "keys");
        assertEquals("Z", keys[3][1]);
        assertEquals("P", keys[1][9]);
        assertEquals("ab", keys[3][9]);
    }
}
