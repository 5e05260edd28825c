/*
 * Base class for the game's screens: it keeps a layout box centred in the physical display and
 * gives no-op lifecycle, input, update and paint hooks that subclasses override. Navigation goes
 * through GameMain: switchTo and pushTo change state by id, while pushTo and goBack can instead
 * reuse the linked nextScreen or previousScreen object. Text drawing and app exit go through
 * shared singletons.
 */
package unnamed;

import Core.GMain;

import javax.microedition.lcdui.Graphics;

public class BaseScreen {
    public SoundManager sound = SoundManager.instance;
    public short stateId = 0;
    private int topInset = 0;
    /**
     * Defaults come from LevelData.screenSize until layout is called.
     */
    public int viewWidth = LevelData.screenSize[0];
    public int viewHeight = LevelData.screenSize[1];
    public int offsetX = 0;
    public int offsetY = 0;
    public int clipWidth = 0;
    public int clipHeight = 0;
    public BaseScreen previousScreen = null;
    public BaseScreen nextScreen = null;

    public static void switchTo(short id) {
        GameMain.instance.changeState(id, false);
    }

    /**
     * A linked nextScreen object takes priority over the id.
     */
    public final void pushTo(short id) {
        if (nextScreen == null) {
            GameMain.instance.changeState(id, true);
        } else {
            GameMain.instance.setState(nextScreen, true);
        }
    }

    public final void goBack() {
        if (previousScreen != null) {
            GameMain.instance.setState(previousScreen, false);
        }
    }

    public static void exitApp() {
        GMain.instance.destroyApp(true);
    }

    public static void drawSmallText(Graphics g, String text, int x, int y, int anchor, int color) {
        GameMain.instance.smallFont.drawString(g, text, x, y, anchor, color);
    }

    public static void drawLargeText(Graphics g, String text, int x, int y, int anchor, int color) {
        GameMain.instance.bigFont.drawString(g, text, x, y, anchor, color);
    }

    /**
     * Centres a width by height box in the display area below topOffset, and on any axis where the
     * display is smaller the box is clipped to the display with a zero offset. Example: a 320-wide
     * display with width 240 gives clipWidth 240 and offsetX (320-240)>>1 = 40.
     */
    public final void layout(int width, int height, int topOffset) {
        topInset = topOffset;
        viewWidth = width;
        viewHeight = height;
        if (GameMain.screenWidth > width) {
            clipWidth = width;
            offsetX = ((GameMain.screenWidth - width) >> 1);
        } else {
            clipWidth = GameMain.screenWidth;
            offsetX = 0;
        }
        // Example: display height 300, topOffset 0 and height 320 fall to the else branch, giving
        // clipHeight 300 and offsetY 0.
        if (GameMain.screenHeight - topOffset > height) {
            clipHeight = height;
            offsetY = ((GameMain.screenHeight - topOffset - height) >> 1);
        } else {
            clipHeight = GameMain.screenHeight - topOffset;
            offsetY = 0;
        }
    }

    /**
     * Recomputes the layout from the stored size and inset, so a changed display size is picked
     * up, then prints the result.
     */
    public final void logLayout() {
        layout(viewWidth, viewHeight, topInset);
        System.out.println("Game (" + offsetX + ", " + offsetY + ", " + clipWidth + ", " + clipHeight + ") - Full (" + GameMain.screenWidth + ", " + GameMain.screenHeight + ")");
    }

    /**
     * Clears any clip to the layout box so drawing can cover the whole display.
     */
    public static void clipToScreen(Graphics g) {
        g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
    }

    public void onStart() {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onResize() {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerPressed(int buttonId, int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onSwipe(int buttonId, int x, int y, int duration, int startX, int startY) {
    }

    public void onTap(int buttonId, int x, int y) {
    }

    public void onUpdate() {
    }

    public void onPaint(Graphics g) {
    }

    public void onKey(int key) {
    }
}
