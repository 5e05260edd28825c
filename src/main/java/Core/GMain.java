/*
 * Starts the game as a MIDlet. The constructor stores the running instance in a static field and
 * builds a full-screen canvas. That canvas creates the game object, passes it device details and
 * the screen size, and forwards every paint, key, pointer and size event to it. A worker thread
 * started in showNotify drives update and repaint at about 23 frames per second. hideNotify stops
 * that thread by clearing its reference and the running flag.
 */
package Core;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameMain;

public class GMain extends MIDlet {

    public static GMain instance = null;
    public GameCanvas canvas;

    public GMain() {
        // instance must be set before the canvas is built, because the canvas constructor reads
        // GMain.instance to look up the app property.
        instance = this;
        canvas = new GameCanvas();
    }

    public void startApp() throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
        
    }

    public void destroyApp(boolean unconditional) {
        System.out.println("+ DESTROY APP!");
        try {
            canvas.game.shutdown();
            notifyDestroyed();
        } catch (Exception e) {
        }
    }

    static final class GameCanvas extends Canvas implements Runnable {

        private GameMain game = new GameMain();
        private Thread thread = null;
        private boolean running = false;
        private long frameStart;

        public GameCanvas() {
            System.out.println("+ INIT APP");
            setFullScreenMode(true);
            // Passes touch support, the platform property, the FIRE key code, the MIDlet-Version
            // attribute and whether key names can be queried.
            game.detectPhone(hasPointerEvents(),
                    System.getProperty("microedition.platform"),
                    getKeyCode(Canvas.FIRE),
                    GMain.instance.getAppProperty("MIDlet-Version"),
                    probeKeyNames());
            game.startGame(getWidth(), getHeight());
        }

        /**
         * Returns true only if getKeyName returns without an exception for codes 65 to 90 (ASCII
         * 'A' to 'Z'). An exception on any of them gives false.
         */
        private boolean probeKeyNames() {
            try {
                for (int i = 65; i < 91; i++) {
                    getKeyName(i);
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public final void sizeChanged(int w, int h) {
            System.out.println("+ SIZE CHANGE");
            game.sizeChanged(w, h);
        }

        public final void paint(Graphics g) {
            game.paint(g);
        }

        public final void keyPressed(int keyCode) {
            game.keyPressed(keyCode);
        }

        public final void keyReleased(int keyCode) {
            game.keyReleased(keyCode);
        }

        public final void pointerDragged(int x, int y) {
            game.pointerDragged(x, y);
        }

        public final void pointerPressed(int x, int y) {
            game.pointerPressed(x, y);
        }

        public final void pointerReleased(int x, int y) {
            game.pointerReleased(x, y);
        }

        public final void hideNotify() {
            System.out.println("+ APP PAUSE");
            game.hideApp();
            // Clearing thread makes the identity check in run fail, so the worker leaves its loop
            // on its next pass.
            thread = null;
            running = false;
            System.gc();
        }

        public final void showNotify() {
            // A new worker starts only when none is registered, so repeated showNotify calls never
            // run two loops at once.
            if (thread == null) {
                running = true;
                thread = new Thread(this);
                thread.start();
            }
            game.showApp();
        }

        public final void run() {
            // The loop ends when running is false or when a newer thread has replaced this one in
            // the thread field.
            while (running && thread == Thread.currentThread()) {
                this.frameStart = System.currentTimeMillis();
                game.update();
                repaint();
                // serviceRepaints blocks until the pending paint is done, so each frame is drawn
                // before the sleep begins.
                serviceRepaints();
                // The target is 1000/23 = 43 ms (integer division) minus the time this frame took.
                // If the frame took longer, the negative value makes Thread.sleep throw
                // IllegalArgumentException. The empty catch absorbs it, so the next frame starts
                // at once.
                try {
                    // ~23 FPS
                    Thread.sleep(1000 / 23 - (System.currentTimeMillis() - this.frameStart));
                } catch (Exception e) {
                }
            }
        }
    }
}
