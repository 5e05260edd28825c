/*
 * Central controller. It holds the single instance, the screen size, device flags, fonts and save
 * store, and it owns the current screen. changeState builds a screen through StateFactory, can
 * link it above the previous one, and then runs resetResources, onEnter and onStart in that order;
 * while this happens, the switching flag makes paint and update return early. Platform key,
 * pointer, visibility and resize callbacks are forwarded to the current screen, and a pointer
 * release is sorted here into a tap or a swipe. lastStateId drops release and drag events when the
 * screen's state id has changed since the press.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameMain {
    public static int deviceType = 0;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean touchScreen = false;
    public static boolean qwertyKeys = false;
    public static GameMain instance = null;
    public boolean gameKeys = true;
    public String version = "1.0";
    public BaseScreen currentState = null;
    public BaseScreen previousState = null;
    public DataStream saveStore = new DataStream("zoobie");
    public BitmapFont smallFont = new BitmapFont("/font/medium.pak");
    public BitmapFont bigFont = new BitmapFont("/font/big.pak");
    private short lastStateId = -3;
    /**
     * True during a transition or after shutdown; while it is set, paint and update skip their
     * work and hideApp pushes no screen.
     */
    private boolean switching = false;
    private long pressTime = 0;

    public GameMain() {
        // Other classes reach the game through this static reference, so they see only the most
        // recently constructed GameMain.
        GameMain.instance = this;
        SoundManager.instance = new SoundManager();
        // Sound starts disabled; SoundManager.toggleSound has to turn it on.
        SoundManager.instance.enabled = false;
        this.bigFont.useShadow = true;
    }

    public final void shutdown() {
        // switching is never cleared here, so paint and update do nothing after shutdown.
        this.switching = true;
        HudUtil.releaseResources();
        ButtonRenderer.clear();
        GameMain.releaseCurrentState();
        SoundManager.instance.releaseAll();
        SoundManager.instance = null;

        this.saveStore.close();
        this.saveStore = null;
    }

    private static void releaseCurrentState() {
        if ((GameMain.instance != null) && (GameMain.instance.currentState
                != null)) {
            // A linked overlay screen leaves before the screen beneath it.
            if (GameMain.instance.currentState.nextScreen != null) {
                GameMain.instance.currentState.nextScreen.onLeave();
            }
            GameMain.instance.currentState.onLeave();
            System.gc();
        }
    }

    public final void changeState(short stateId, boolean link) {
        this.switching = true;
        this.previousState = this.currentState;
        if (!link) {
            // With link false, the old screen is released first. With link true, it stays loaded
            // so it can be painted under the new one.
            GameMain.releaseCurrentState();
        }
        this.currentState = StateFactory.createState(stateId);
        // StateFactory returns null for unmapped ids; this path returns before onEnter and leaves
        // switching set.
        if (this.currentState == null) {
            System.out.println("INVALID STATE!");
            return;
        }
        // Ids 5 and 6 build a LevelScreen from their own id but are recorded as 4, so stateId
        // checks such as the one in hideApp treat all three alike.
        if (stateId == 6 || stateId == 5) {
            stateId = 4;
        }
        this.currentState.stateId = stateId;
        if (link) {
            // The two screens reference each other: paint draws previousScreen first, and
            // releaseCurrentState calls nextScreen.onLeave.
            this.previousState.nextScreen = this.currentState;
            this.currentState.previousScreen = this.previousState;
        }
        // Runs before onEnter and onStart, so ButtonRenderer.reset happens before the new screen
        // registers its buttons in onStart.
        this.resetResources();
        this.currentState.onEnter();
        this.currentState.onStart();
        this.switching = false;
    }

    /**
     * Installs a screen that is already built, without releasing the old one. With runEnter false,
     * a screen kept in memory resumes without reloading in onEnter; onStart always runs.
     */
    public final void setState(BaseScreen state, boolean runEnter) {
        this.switching = true;
        this.previousState = this.currentState;
        this.currentState = state;
        this.resetResources();
        if (runEnter) {
            state.onEnter();
        }
        this.currentState.onStart();
        this.switching = false;
    }

    private void resetResources() {
        KeyInput.clearKeys();
        ButtonRenderer.reset();
        this.currentState.logLayout();
        this.gameKeys = true;
    }

    /**
     * The device type is chosen from the upper-cased model name, and the first matching substring
     * in the chain wins, so "SAMSUNG-S8300" gives 7. A fire key of -20 sets 5 first; a matching
     * model overrides it and an empty model resets it to 0.
     */
    public final void detectPhone(boolean touch, String model,
            int fireKey, String versionString, boolean qwerty) {
        GameMain.touchScreen = touch;
        this.version = versionString;
        GameMain.qwertyKeys = qwerty;
        String upper = model.toUpperCase();
        if (fireKey == -20) {
            GameMain.deviceType = 5;
        }
        if (upper != null && upper.length() != 0) {
            if (upper.indexOf("NOKIA") != -1) {
                GameMain.deviceType = 1;
            } else if (upper.indexOf("SAMSUNG") != -1 || upper.indexOf("S8300") != -1) {
                GameMain.deviceType = 7;
            } else if (upper.indexOf("SONY") != -1) {
                GameMain.deviceType = 2;
            } else if (upper.indexOf("RIM") != -1) {
                GameMain.deviceType = 3;
            } else if (upper.indexOf("LG") != -1) {
                GameMain.deviceType = 45;
            } else if (upper.indexOf("SIE-EL71") != -1) {
                GameMain.deviceType = 6;
            } else if (upper.indexOf("MAUI") != -1) {
                GameMain.deviceType = 4;
                GameMain.qwertyKeys = true;
            }
        } else {
            GameMain.deviceType = 0;
        }
        // QWERTY keys are also assumed for a model containing NOKIAE61, unless it contains
        // NOKIAE63 or was classed as type 4.
        if (upper.indexOf("NOKIAE63") == -1 && GameMain.deviceType != 4 && upper.indexOf("NOKIAE61") != -1) {
            GameMain.qwertyKeys = true;
        }
        HudUtil.loadResources();
    }

    public final void startGame(int width, int height) {
        GameMain.screenWidth = width;
        GameMain.screenHeight = height;
        this.changeState((short) 0, false);
    }

    public final void disableGameKeys() {
        this.gameKeys = false;
    }

    public final void keyPressed(int keyCode) {
        this.lastStateId = this.currentState.stateId;
        // Records which screen took the press, so keyReleased can drop a release that arrives
        // after a screen change.
        this.currentState.onKey(KeyInput.translateKey(keyCode, (short) -2));
    }

    public final void keyReleased(int keyCode) {
        if (this.lastStateId != this.currentState.stateId) {
            return;
        }
        KeyInput.translateKey(keyCode, (short) -3);
    }

    public final void pointerPressed(int x, int y) {
        ButtonRenderer.pressed = true;
        this.lastStateId = this.currentState.stateId;
        this.pressTime = System.currentTimeMillis();
        ButtonRenderer.downX = x;
        ButtonRenderer.downY = y;
        // The hit id is kept for pointerReleased, which compares it with the id at release.
        ButtonRenderer.pressedId = ButtonRenderer.hitTest(x, y);
        this.currentState.onPointerPressed(ButtonRenderer.pressedId, x, y);
    }

    public final void pointerDragged(int x, int y) {
        if (this.lastStateId != this.currentState.stateId) {
            return;
        }
        this.currentState.onPointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
        ButtonRenderer.pressed = false;
        if (this.lastStateId != this.currentState.stateId) {
            return;
        }
        ButtonRenderer.releasedId = ButtonRenderer.hitTest(x, y);
        int dx = x - ButtonRenderer.downX;
        if (dx < 0) {
            dx = -dx;
        }
        int dy = y - ButtonRenderer.downY;
        if (dy < 0) {
            dy = -dy;
        }
        ButtonRenderer.pressDuration = (int) (System
		        .currentTimeMillis() - this.pressTime);
        // A tap needs press and release on the same id. On a registered button any drag distance
        // is allowed; with id -1 the pointer may move at most 1 pixel on each axis. For example,
        // with no button, a press at (10,10) and release at (11,11) is a tap, while a release at
        // (13,10) gives dx 3 and a swipe.
        if (ButtonRenderer.releasedId == ButtonRenderer.pressedId
                && (ButtonRenderer.releasedId != -1 || dx <= 1 && dy <= 1)) {
            this.currentState
                    .onTap(ButtonRenderer.releasedId, x, y);
        } else {
            // A move of at most one pixel per axis that also changes the button id produces
            // neither a tap nor a swipe.
            if (dx > 1 || dy > 1) {
                this.currentState.onSwipe(
                        ButtonRenderer.releasedId, x, y,
                        ButtonRenderer.pressDuration,
                        ButtonRenderer.downX, ButtonRenderer.downY);
            }
        }
        // onPointerReleased runs after any tap or swipe callback.
        this.currentState.onPointerReleased(x, y);
    }

    public final void hideApp() {
        if (SoundManager.instance != null) {
            SoundManager.instance.stopAll();
        }
        // Only state 4, which also covers ids 5 and 6, is pushed to state 3 when the app is
        // hidden, and never in the middle of a transition.
        if (!this.switching && this.currentState.stateId == 4) {
            this.currentState.pushTo((short) 3);
        }
    }

    public final void showApp() {
        // Music resumes on return except in states 3 and 9.
        if (this.currentState.stateId != 3 && this.currentState.stateId != 9) {
            if (SoundManager.instance != null) {
                SoundManager.instance.resumeTrack();
            }
        }
    }

    public final void sizeChanged(int width, int height) {
        System.out.println("---RESIZE");
        GameMain.screenWidth = width;
        GameMain.screenHeight = height;
        // The screen underneath is laid out first, then the current one. ButtonRenderer.reset runs
        // again just before onStart, which is where screens such as CreditsScreen register their
        // buttons.
        if (this.currentState != null) {
            if (this.currentState.previousScreen != null) {
                this.currentState.previousScreen.logLayout();
                this.currentState.previousScreen.onResize();
            }
            ButtonRenderer.reset();
            this.currentState.logLayout();
            this.currentState.onResize();
            ButtonRenderer.reset();
            this.currentState.onStart();
        }
    }

    public final void paint(Graphics graphics) {
        if (this.switching) {
            return;
        }
        // Painting the linked lower screen first lets the current screen draw over it.
        if (this.currentState.previousScreen != null) {
            this.currentState.previousScreen.onPaint(graphics);
        }
        this.currentState.onPaint(graphics);
    }

    public final void update() {
        if (this.switching) {
            return;
        }
        KeyInput.tickKeys();
        this.currentState.onUpdate();
    }
}
