/*
 * The Other games screen: lists the games of the catalogue /IGP/games.txt (one game a line, title
 * and description split by '|') in a scrolling viewport. Up and down or a drag scroll it, a fling
 * carries on with inertia, and back returns to the main menu.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each catalogue entry is held in a MenuOption that serves only as a holder for its title,
 * description, wrapped lines and row height.
 */
public final class HelpState extends BaseScreen {
    private Image backIcon = null;
    /**
     * Starts empty so that, on the first entry, onResize and onPaint loop over nothing if reading
     * the catalogue throws before this array is replaced.
     */
    private MenuOption[] options = new MenuOption[0];
    private Viewport viewport;
    private int listTop;
    private int listHeight;

    public final void onEnter() {
        try {
            backIcon = Image.createImage("/IGP/back.png");
            InputStream in = getClass().getResourceAsStream("/IGP/games.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                bytes.write(b);
            }
            in.close();
            String[] lines = HudUtil.split(new String(bytes.toByteArray(), "UTF-8"), "\n");
            Vector entries = new Vector();
            for (int i = 0; i < lines.length; i++) {
                // Blank lines are skipped, and trimming also drops a trailing carriage return left
                // behind by splitting on the newline alone.
                if (lines[i].trim().length() > 0) {
                    String[] fields = HudUtil.split(lines[i].trim(), "|");
                    MenuOption option = new MenuOption(this);
                    // The part before the '|' becomes the title drawn in the big font, and the
                    // part after it becomes the description wrapped in the small font.
                    option.label = fields[0];
                    option.description = fields[1];
                    entries.addElement(option);
                }
            }
            options = new MenuOption[entries.size()];
            entries.copyInto(options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when loading failed, so the viewport exists before any input or paint reaches
        // it.
        onResize();
    }

    public final void onResize() {
        int contentHeight = 0;
        for (int i = 0; i < options.length; i++) {
            // The wrap width leaves room for the 10-pixel left margin used when drawing, plus 10
            // pixels on the right.
            String[] lines = GameMain.instance.smallFont.wrapText(options[i].description, clipWidth - 20);
            options[i].setLines(lines);
            // A row is one title cell, its wrapped lines and a 10-pixel gap: with cells of 20 and
            // 12 and three lines, 20 + 36 + 10 = 66.
            options[i].setRowHeight(GameMain.instance.bigFont.cellSize
                    + lines.length * GameMain.instance.smallFont.cellSize + 10);
            contentHeight += options[i].getRowHeight();
        }
        viewport = new Viewport(clipWidth, contentHeight, 3);
        // The list starts 10 pixels below the clip's top and ends 50 pixels above its bottom,
        // leaving that strip at the foot of the screen free of rows.
        listTop = offsetY + 10;
        listHeight = clipHeight - 60;
        viewport.setViewport(offsetX, listTop, clipWidth, listHeight);
    }

    public final void onLeave() {
        backIcon = null;
        options = null;
    }

    public final void onStart() {
        // Button 2 covers the bottom-right 50 by 50 pixels, and onTap turns a tap on it into the
        // back key, so the tap and the key share one path through onKey.
        ButtonRenderer.add(2, GameMain.screenWidth - 50, GameMain.screenHeight - 50, 50, 50);
    }

    public final void onTap(int buttonId, int x, int y) {
        if (buttonId == 2) {
            onKey(17);
        }
    }

    public final void onPointerPressed(int buttonId, int x, int y) {
        viewport.press(x, y);
    }

    public final void onPointerDragged(int x, int y) {
        viewport.dragTo(x, y);
    }

    public final void onSwipe(int buttonId, int x, int y, int elapsed, int startX, int startY) {
        viewport.drag(x, y, elapsed, startX, startY);
    }

    public final void onKey(int key) {
        switch (key) {
            case 12:
                viewport.scrollUp();
                break;
            case 13:
                viewport.scrollDown();
                break;
            case 17:
            case 20:
                switchTo((short) 2);
                break;
        }
    }

    public final void onUpdate() {
        viewport.updateInertia();
    }

    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        int titleHeight = GameMain.instance.bigFont.cellSize;
        int lineHeight = GameMain.instance.smallFont.cellSize;
        // Rows are laid out from the viewport's current top using the same heights summed in
        // onResize, so the drawing and the scroll range agree.
        int y = viewport.getScreenY();
        for (int i = 0; i < options.length; i++) {
            if (isShown(y, titleHeight)) {
                drawLargeText(g, options[i].label, offsetX + 10, y, 0, 16764159);
            }
            String[] lines = options[i].getLines();
            for (int j = 0; j < lines.length; j++) {
                // Each line is tested on its own, so a row partly scrolled out still shows the
                // lines that fit.
                if (isShown(y + titleHeight + j * lineHeight, lineHeight)) {
                    drawSmallText(g, lines[j], offsetX + 10, y + titleHeight + j * lineHeight, 0, 16777215);
                }
            }
            y += options[i].getRowHeight();
        }
        g.drawImage(backIcon, GameMain.screenWidth - 10, GameMain.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
    }

    // Only whole lines inside the list area are drawn.
    private boolean isShown(int y, int height) {
        // With listTop 10 and listHeight 260, a 12-pixel line at y 262 ends at 274, which is past
        // 270, so it is skipped.
        return y >= listTop && y + height <= listTop + listHeight;
    }
}
