/*
 * Unit checks on the game's parts, run against a game started once in the headless emulator: key
 * translation, multi-tap text entry, the virtual keyboard, sound, the record store, the score
 * table, zombie hits, the scrolling viewport and SMS sending. Most tests build their own objects.
 * Key translation and zombie hits set static fields that other code shares, so those tests set
 * every field they rely on themselves.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import Core.Host;

public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        Host.start();
    }

    @Test
    public void keysTranslateToActionsAndDigitsMoveOnlyInPlay() {
        // With game keys on, digits act as directions and actions: '2' gives 12, and '5' gives 18,
        // the same action as OK.
        GameMain.instance.gameKeys = true;
        assertEquals(19, KeyInput.translateKey(-6, (short) -2));
        assertEquals(20, KeyInput.translateKey(-7, (short) -2));
        assertEquals(18, KeyInput.translateKey(-5, (short) -2));
        assertEquals(18, KeyInput.translateKey(13, (short) -2));
        assertEquals(12, KeyInput.translateKey('2', (short) -2));
        assertEquals(18, KeyInput.translateKey('5', (short) -2));
        // The second argument -2 presses a key and -3 releases it, so the 18 is held only between
        // the two calls.
        assertTrue(KeyInput.isKeyHeld((short) 18));
        KeyInput.translateKey('5', (short) -3);
        assertFalse(KeyInput.isKeyHeld((short) 18));

        // With game keys off, digits give their own value and '#' gives 10, while any other
        // character gives -1 and is kept in lastChar.
        GameMain.instance.gameKeys = false;
        assertEquals(2, KeyInput.translateKey('2', (short) -2));
        assertEquals(10, KeyInput.translateKey('#', (short) -2));
        assertEquals(-1, KeyInput.translateKey('a', (short) -2));
        assertEquals('a', KeyInput.lastChar);

        GameMain.deviceType = 5;
        assertEquals(18, KeyInput.translateKey(-20, (short) -2));
        assertEquals(13, KeyInput.translateKey(-6, (short) -2));
        // Reset so that later tests see the default device mapping.
        GameMain.deviceType = 0;
    }

    @Test
    public void multiTapModesDeleteAndMaximumLength() {
        new VirtualKeyboard();
        // A box holding at most three characters.
        Controller box = new Controller("", 3, 0);
        box.focus();
        box.handleKey(2);
        box.handleKey(2);
        assertEquals("b", box.text);
        // Fourteen ticks end the multi-tap pause, so the next press of 2 starts a new character
        // instead of cycling the last one.
        for (int i = 0; i < 14; i++) {
            box.tick();
        }
        box.handleKey(2);
        assertEquals("ba", box.text);
        // Key 16 deletes the character before the cursor.
        box.handleKey(16);
        assertEquals("b", box.text);

        // Key 10 steps the input mode: the first press gives capitals, so 3 gives 'D', and the
        // second press gives digits, so 7 gives '7'.
        box.handleKey(10);
        box.handleKey(3);
        assertEquals("bD", box.text);
        box.handleKey(10);
        box.handleKey(7);
        assertEquals("bD7", box.text);
        // at the maximum length a key replaces the last character
        box.handleKey(8);
        assertEquals("bD8", box.text);
        // a full box with the cursor at the start takes no digit
        for (int i = 0; i < 3; i++) {
            // Key 14 moves the cursor one place left, and three presses reach the start of the
            // three characters.
            box.handleKey(14);
        }
        box.handleKey(5);
        assertEquals("bD8", box.text);
    }

    /**
     * Stands in for a PC keyboard: translateKey gives -1 for a plain character and records it in
     * lastChar, and this helper passes exactly that pair.
     */
    private static void typeOnPc(Controller box, char c) {
        KeyInput.lastChar = c;
        box.handleKey(-1);
    }

    @Test
    public void pointerAndPcKeysEditInsideTheText() {
        new VirtualKeyboard();
        Controller box = new Controller("", 10, 0);
        box.setBounds(0, 0, 150, 25, 0);
        box.focus();
        box.handleKey(2);
        // Without this pointer press the second 2 would cycle the first letter to 'b', as in the
        // test above; moving the cursor commits it, so a new 'a' is added.
        box.onPointer(0, 0);
        box.handleKey(2);
        assertEquals("aa", box.text);

        // two dashes in a row make an underscore; apart they stay dashes
        box = new Controller("", 10, 0);
        box.focus();
        typeOnPc(box, '-');
        typeOnPc(box, 'a');
        typeOnPc(box, '-');
        assertEquals("-a-", box.text);
        // The cursor moves back between 'a' and the last dash, so the underscore is inserted
        // there.
        box.handleKey(14);
        typeOnPc(box, '-');
        typeOnPc(box, '-');
        assertEquals("-a_-", box.text);
        // A full two-character box with the cursor at its start accepts neither a dash nor an
        // underscore.
        box = new Controller("ab", 2, 0);
        box.focus();
        box.handleKey(14);
        box.handleKey(14);
        typeOnPc(box, '-');
        typeOnPc(box, '-');
        assertEquals("ab", box.text);
    }

    @Test
    public void keyboardOpensAgainWithoutSliding() {
        VirtualKeyboard keyboard = new VirtualKeyboard();
        keyboard.setBounds(-1, -1, -1, 185, (byte) 2);
        keyboard.open(-1, -1, true);
        keyboard.hide();
        // Reopening right after hide with false must leave the keyboard visible at once.
        keyboard.open(-1, -1, false);
        assertTrue(keyboard.isVisible());
    }

    @Test
    public void turningSoundOnBeforeAnyMusicStartsNothing() {
        // A fresh manager with no music loaded still reports sound as on.
        assertTrue(new SoundManager().toggleSound(true));
    }

    @Test
    public void storeReadsBackItsLayoutAndReportsReadsPastTheEnd() {
        DataStream store = new DataStream("rules");
        // Opening a store that does not exist yet for reading fails and sets status 2.
        assertFalse(store.open(false));
        assertEquals(2, store.status);
        store.close();

        store.open(true);
        store.writeBoolean(true);
        store.writeInt(-123456);
        store.writeByte((byte) 7);
        store.save();
        store.close();

        assertTrue(store.open(false));
        assertTrue(store.readBoolean());
        assertEquals(-123456, store.readInt());
        assertEquals(7, store.readByte());
        // Reading past the end gives -1 and false without changing status.
        assertEquals(-1, store.readInt());
        assertEquals(0, store.status);
        assertFalse(store.readBoolean());

        assertEquals(1, store.seek(1, (byte) 7));
        assertEquals(3, store.seek(2, (byte) 8));
        assertEquals(5, store.seek(0, (byte) 9));
        // A seek to maxSize returns the same 5 as the seek before it and leaves status at 0.
        assertEquals(5, store.seek(DataStream.maxSize, (byte) 7));
        assertEquals(0, store.status);
    }

    @Test
    public void scoresKeepTheBestSevenInOrder() throws Exception {
        LevelScreen level = new LevelScreen(5);
        // Eight scores with a duplicate: the table keeps both 9s and drops the lowest value, 1.
        int[] scores = {5, 9, 1, 9, 3, 2, 8, 4};
        for (int i = 0; i < scores.length; i++) {
            level.addScore(scores[i]);
        }
        assertArrayEquals(new int[] {9, 9, 8, 5, 4, 3, 2}, (int[]) Host.get(level, "topScores"));
    }

    @Test
    public void strongZombiesTakeTwoHitsAndTheLastDeathCompletesTheLevel() {
        LevelScreen.level = 1;
        // One kill short of level 1's count, so the next death completes the level.
        GameLevel.levelKills = LevelData.monsterCounts[0] - 1;
        GameLevel.levelComplete = false;
        Monster zombie = new Monster(0, 0, 0, 1, 18);
        // After a hit, the first update leaves the zombie in state 4 and still walking, and the
        // second moves it to 3 and counts the kill.
        zombie.state = 1;
        zombie.update();
        assertEquals(4, zombie.state);
        assertTrue(zombie.isWalking());
        assertFalse(GameLevel.levelComplete);
        zombie.state = 1;
        zombie.update();
        assertEquals(3, zombie.state);
        assertTrue(GameLevel.levelComplete);
    }

    @Test
    public void viewportStopsAtBothEndsAndCentresShortContent() {
        // 300 pixels of content in a 100-pixel window at y 10 can scroll at most 200, so the
        // bottom end is 10 - 200 = -190.
        Viewport list = new Viewport(100, 300, 3);
        list.setViewport(0, 10, 100, 100);
        for (int i = 0; i < 10; i++) {
            list.scrollDown();
        }
        for (int i = 0; i < 100; i++) {
            list.updateInertia();
        }
        assertEquals(10 - 200, list.getScreenY());
        for (int i = 0; i < 10; i++) {
            list.scrollUp();
        }
        for (int i = 0; i < 100; i++) {
            list.updateInertia();
        }
        assertEquals(10, list.getScreenY());

        // Content shorter than the window is centred and does not scroll: 10 + (100 - 50) / 2 =
        // 35.
        Viewport shortList = new Viewport(100, 50, 3);
        shortList.setViewport(0, 10, 100, 100);
        shortList.scrollDown();
        shortList.updateInertia();
        assertEquals(10 + 25, shortList.getScreenY());

        Graphics g = Image.createImage(240, 320).getGraphics();
        // The window is (0, 10, 100, 100), so (-10, 20, 200, 50) is cut to x 0 to 100 and y 20 to
        // 70.
        list.applyClipIntersect(g, -10, 20, 200, 50);
        assertArrayEquals(new int[] {0, 20, 100, 50}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
        // The result reaches y 10, outside the previous clip, so the call intersects with the
        // window only and not with the clip it replaces.
        list.applyClipIntersect(g, 20, 0, 50, 200);
        assertArrayEquals(new int[] {20, 10, 50, 100}, new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()});
    }

    /**
     * Holds the callback that ran last and serves as the monitor between the SMS thread and the
     * test.
     */
    private static Callback[] sent = new Callback[1];

    /**
     * Each callback records itself and wakes the waiting test, and its toString gives back its
     * name, so send can report which callback fired.
     */
    private static Callback report(final String name) {
        return new Callback() {
            public void run() {
                synchronized (sent) {
                    sent[0] = this;
                    sent.notifyAll();
                }
            }

            public String toString() {
                return name;
            }
        };
    }

    private static Object send() throws InterruptedException {
        Callback ok = report("sent");
        Callback failed = report("failed");
        // The lock is held from clearing the slot until wait releases it, so a callback on another
        // thread cannot record and notify before the wait begins; if nothing fires within five
        // seconds the result is "null".
        synchronized (sent) {
            sent[0] = null;
            SmsSender.send("hello", "5550199", ok, failed);
            sent.wait(5000);
            return String.valueOf(sent[0]);
        }
    }

    @Test
    public void smsReportsDeliveryAndFailure() throws Exception {
        File outbox = new File("sms-outbox.txt");
        outbox.delete();
        assertEquals("sent", send());
        assertTrue(outbox.length() > 0);

        outbox.delete();
        // A directory under the outbox's name makes writing the message fail, so the failure
        // callback runs; finally removes the directory.
        outbox.mkdir();
        try {
            assertEquals("failed", send());
        } finally {
            outbox.delete();
        }
    }
}
