package Core;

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
                "--propertiesjad", "src/main/resources/META-INF/MANIFEST.MF", "Core.GMain"});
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

    public static void hide() throws InterruptedException {
        GMain.instance.canvas.hideNotify();
        Thread.sleep(200);
    }

    // Shows the canvas again and stops its frame loop at once, as start() does.
    public static void show() throws InterruptedException {
        GMain.instance.canvas.showNotify();
        GMain.instance.canvas.hideNotify();
    }

    public static void tick(int frames) {
        for (int i = 0; i < frames; i++) {
            game.update();
            game.paint(screen);
        }
    }

    public static void key(int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
    }

    public static void tap(int x, int y) {
        game.pointerPressed(x, y);
        game.pointerReleased(x, y);
    }

    public static short state() {
        return game.currentState.transition;
    }

    // Runs frames in real time until the game shows the given state; the splash counts milliseconds.
    public static void waitFor(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (state() != state && System.currentTimeMillis() < end) {
            tick(1);
            Thread.sleep(20);
        }
    }
}
