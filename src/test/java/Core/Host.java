package Core;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

import unnamed.GameMain;

/*
 * Starts the MIDlet in the emulator's headless mode, sharing this JVM's classes, then stops the
 * canvas' frame loop (as the phone does when the game is hidden) so that a test runs the frames
 * itself: tick(n) updates and paints n frames.
 */
public final class Host {
    public static GameMain game;
    private static Graphics screen;

    public static GameMain start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", System.getProperty("basedir") + "/src/main/resources/META-INF/MANIFEST.MF", "Core.GMain"});
        long end = System.currentTimeMillis() + 20000;
        while ((GMain.instance == null || !GMain.instance.canvas.isShown()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        hide();
        game = GameMain.instance;
        screen = Image.createImage(240, 320).getGraphics();
        return game;
    }

    // Starts the game, answers the sound question and lets the main menu's items drop in.
    public static GameMain startToMenu(boolean sound) throws Exception {
        start();
        waitFor(1);
        key(sound ? -7 : -6);
        tick(250);
        return game;
    }

    public static void hide() throws InterruptedException {
        GMain.instance.canvas.hideNotify();
        Thread.sleep(200);
    }

    // Shows the canvas again and stops its frame loop at once.
    public static void show() throws InterruptedException {
        GMain.instance.canvas.showNotify();
        hide();
    }

    public static void tick(int frames) {
        for (int i = 0; i < frames; i++) {
            game.update();
            try {
                game.paint(screen);
            } catch (ArrayIndexOutOfBoundsException e) {
                // the emulator's drawRGB does not clip text that runs past the screen; its own
                // frame loop drops such a frame the same way
            }
        }
    }

    // A key held for one frame.
    public static void key(int keyCode) {
        game.keyPressed(keyCode);
        tick(1);
        game.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
        tick(1);
    }

    public static short state() {
        return game.currentState.stateId;
    }

    // Moves the main menu's selection to the given visible row and activates it.
    public static void choose(int row) throws Exception {
        while (((Integer) get(game.currentState, "selectedItem")).intValue() != row) {
            key(-2);
        }
        game.keyPressed(-5);
        game.keyReleased(-5);
    }

    // Runs frames in real time until the game shows the given state; the splash counts milliseconds.
    public static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (state() != state && System.currentTimeMillis() < end) {
            tick(1);
            Thread.sleep(20);
        }
    }

    public static Object get(Object owner, String name) throws Exception {
        Class type = owner instanceof Class ? (Class) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
