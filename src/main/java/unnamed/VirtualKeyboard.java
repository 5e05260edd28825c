/*
 * An on-screen touch keyboard that draws its keys into an off-screen image and turns touches into
 * key codes for GameMain. setBounds sizes the box and buffer, then layoutKeys picks one of four
 * key grids for the current mode, works out key sizes and redraws the buffer. paint copies the
 * buffer each frame, stepping the slide animation and overlaying the pressed key. pointerPressed
 * records which key or soft key a touch hits, and fireSelected maps that hit through keyCodeAt to
 * GameMain.instance.keyPressed or a soft-key callback. setBounds must run before painting or
 * touches, since keys stays null until layoutKeys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class VirtualKeyboard {
    /**
     * Set by the constructor, so it refers to the most recently built keyboard.
     */
    public static VirtualKeyboard instance = null;
    /**
     * Edited in place: setSoftKeys writes the space/underscore cell, and layoutKeys writes the
     * shift label into the last cell and rewrites letter case, so changes persist across mode
     * switches.
     */
    private final String[][] alphaLayout = {
        {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
        {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
        {"a", "s", "d", "f", "g", "h", "j", "k", "l", "<"},
        {"!*", "z", "x", "c", "v", "b", "n", "m", " ", ""}
    };
    /**
     * In mode 2, layoutKeys replaces the last cell with the shift label and the one before it with
     * "123"; key codes come from the first character, so "2.abc" sends '2'.
     */
    private final String[][] multiTapLayout = {
        {"1", "2.abc", "3.def", ">>"},
        {"4.ghi", "5.jkl", "6.mno", "<<"},
        {"7.pqrs", "8.tuv", "9.wxyz", "C"},
        {"*", "0", "123", ""}
    };
    /**
     * In mode 3 the "abc" cell is relabelled "Abc" by layoutKeys, and the last cell stays empty so
     * it sends nothing.
     */
    private final String[][] numericLayout = {
        {"1", "2", "3", ">>"},
        {"4", "5", "6", "<<"},
        {"7", "8", "9", "C"},
        {"*", "0", "abc", ""}
    };
    /**
     * Drawn without case conversion; every empty cell returns -43 from keyCodeAt and sends
     * nothing.
     */
    private final String[][] symbolLayout = {
        {"!", "?", "_", "/", "&", "%", "(", ")", "-", "+"},
        {"$", ".", ",", "", "", "", "", ";", ":", "="},
        {"@", "", "", "", "", "", "", "", "", "<"},
        {"Ab", "", "", "", "", "", "", "", "", ""}
    };
    // 0-Alpha, 1-Symbol, 2-MultiTap, 3-Numeric
    private byte mode = 0;
    // Shift
    private boolean shift = false;
    /**
     * Points at one of the four layout arrays rather than a copy, so writes through keys change
     * that layout.
     */
    private String[][] keys;
    // Key dimension
    private int keyWidth = 21;
    /**
     * Both key sizes are recomputed by layoutKeys; these starting values hold only until the first
     * layout.
     */
    private int keyHeight = 25;
    // Origin X-Y
    private int originX = 0;
    /**
     * Top-left corner of the board on screen, before any slide offset.
     */
    private int originY = 43;
    // Box dimension
    public int width;
    /**
     * The box passed to setBounds; boardWidth and boardHeight are the size actually filled by
     * keys, which integer division can leave smaller.
     */
    public int height;
    public int boardWidth;
    public int boardHeight;
    // A key been pressed
    private int hitColumn = -1;
    /**
     * -1 in either means no key is pressed.
     */
    private int hitRow = -1;
    // A softKey been pressed
    private int softKeyHit = -1;
    // Buffer
    private Image buffer = null;
    private Graphics bufferGraphics = null;
    // Left soft key action
    private Callback leftAction = null;
    // Right soft key action
    private Callback rightAction = null;
    // Offset
    private int slideOffset = 0;
    /**
     * Slide offset at which the closing animation stops and the board is hidden.
     */
    private int slideTarget = 0;
    // Visible flag
    private boolean visible = false;
    private boolean opening = true;
    private boolean animated = false;
    /**
     * Indexed 0 left, 1 center, 2 right, matching drawSoftKey; an icon in the same slot is drawn
     * instead of the label.
     */
    private String[] labels = new String[3];
    private Image[] icons = new Image[3];

    //Colors
    public int[][] palette = {
        // {upper part, lower part, border, text}
        {0xD7D7D7, 0xC3C3C3, 0xCECECE, 0}, //gray
        {0xA0DBF2, 0x55BBE5, 0x2EA5D5, 0}, //blue
        {0xA5ABFF, 0x5C65FF, 0x3640E9, 0}, //violet
        {0xE7ADF4, 0xD36CE9, 0xB83BD3, 0}, //pink
        {0xFFE0A2, 0xFFD38B, 0xFFC672, 0}, //orange
        {0xA0F2CC, 0x55E5A3, 0x27BA76, 0}, //green
        {0xD4FFD4, 0xB2FEB2, 0x00CC00, 0},
    };
    /**
     * Palette row for idle keys; its four entries map to drawBox's round, interior and border
     * colours plus the text colour.
     */
    public int themeIndex = 0;
    // Palette row for pressed keys
    public int activeTheme = 2;

    public VirtualKeyboard() {
        instance=this;
    }
    
    /**
     * A width or height of -1 means the full screen; left -1 centres the board, a left below -1 is
     * an offset from the right edge, e.g. screen 240, board 231, left -5 gives originX 4; top
     * works the same from the bottom; a negative mode keeps the current one.
     */
    public final void setBounds(int left, int top, int width, int height, byte mode) {
        this.width = width == -1 ? GameMain.screenWidth : width;
        this.height = height == -1 ? GameMain.screenHeight : height;
        if (buffer != null) {
            buffer = null;
            // Drops the old image and requests collection before allocating the new one, so both
            // need not be held together.
            System.gc();
        }
        buffer = Image.createImage(this.width + 1, this.height + 1);
        bufferGraphics = buffer.getGraphics();
        if (mode > -1) {
            this.mode = mode;
        }
        // Must run before the origin is computed, because the origin depends on boardWidth and
        // boardHeight set here.
        layoutKeys();
        originX = left == -1 ? (GameMain.screenWidth - boardWidth) >> 1: (left < -1 ? GameMain.screenWidth - boardWidth + left: left);
        originY = top == -1 ? GameMain.screenHeight - boardHeight : (top < -1 ? GameMain.screenHeight - boardHeight + top: top);
    }
    
    /**
     * Sets the actions for the left and right soft keys.
     *
     */
    public final void setSoftKeys(Callback left, Callback right) {
        // Hit testing and drawing look only at rightAction to decide whether the bottom row holds
        // three soft keys.
        leftAction = left;
        rightAction = right;
        drawLabels();
        if (rightAction != null || leftAction != null) {
            // This cell is drawn only at the next layoutKeys, but its first character is sent as
            // the key code right away.
            alphaLayout[alphaLayout.length - 1][alphaLayout[0].length - 2] = "_";
        } else {
            alphaLayout[alphaLayout.length - 1][alphaLayout[0].length - 2] = " ";
        }
    }

    /**
     * Sets the text for the three soft keys.
     *
     */
    public final void setLabels(String left, String center, String right) {
        labels[0] = left;
        labels[1] = center;
        labels[2] = right;
        drawLabels();
    }

    /**
     * Sets the icon for the three soft keys.
     *
     */
    public final void setIcons(Image left, Image center, Image right) {
        icons[0] = left;
        icons[1] = center;
        icons[2] = right;
        drawLabels();
    }

    /*
     * Animated open
     */
    public final void open(int left, int top, boolean animated) {
        // Does nothing on devices without a touch screen; when animated the board starts its full
        // height below its origin and slides up.
        if(!GameMain.touchScreen) return;
        visible = true;
        originX = left == -1 ? (GameMain.screenWidth - boardWidth) >> 1 : (left < -1 ? GameMain.screenWidth - boardWidth + left: left);
        originY = top == -1 ? GameMain.screenHeight - boardHeight : (top < -1 ? GameMain.screenHeight - boardHeight + top: top);
        this.animated = animated;
        slideOffset = 0;
        if (animated) {
            opening = true;
            slideOffset = GameMain.screenHeight - originY;
        }
    }

    /*
     * Visibility
     */
    public final boolean isVisible() {
        // When animated this reports opening, so it turns false as soon as hide starts while paint
        // keeps drawing until the slide ends.
        if(animated) {
            return opening;
        }else {
            return visible;
        }
    }
    
    // Hide
    public final void hide() {
        if (animated) {
            opening = false;
            slideTarget = GameMain.screenHeight - originY;
        } else {
            visible = false;
        }
    }

    /*
     * Animated routine
     */
    private void animate() {
        // Each frame moves half the remaining distance, rounded up, so it always reaches the end:
        // opening from 40 gives 19, 9, 4, 1, 0; closing from 0 toward 100 gives 51, 76, 89, 95,
        // 98, 100, then hides.
        if (animated) {
            if (opening) {
                if (slideOffset > 0) {
                    slideOffset -= (slideOffset + 2) >> 1;
                }
            } else {
                if (slideOffset < slideTarget) {
                    slideOffset += (slideTarget - slideOffset + 2) >> 1;
                } else {
                    visible = false;
                }
            }
        }
    }
    
    /*
     * Paint
     */
    public final void paint(Graphics g) {
        if (!visible) {
            return;
        }
        animate();
        // Draw buffer
        if (buffer != null) {
            // Only the board area of the buffer is copied, shifted down by the current slide
            // offset.
            g.drawRegion(buffer, 0, 0, boardWidth, boardHeight, 0, originX, originY + slideOffset, 0);
        }
        // The pressed key is drawn straight onto the screen at the unshifted origin, over the
        // copied buffer.
        if (Flags.hints) {
            if (hitColumn != -1 && hitRow != -1) {
                drawKey(g, hitRow, hitColumn, originX, originY, true);
            } else if (softKeyHit != -1) {
                drawSoftKey(g, softKeyHit, originX, originY, true);
            }
        }
    }

    // Pointer Pressed
    public final boolean pointerPressed(int pointerX, int pointerY) {
        // Returns true for any touch inside the board, including gaps between keys, and false
        // outside it.
        hitRow = -1;
        hitColumn = -1;
        softKeyHit = -1;
        if (isOutside(pointerX, pointerY)) {
            return false;
        }
        // The soft-key row starts below four key rows; the left quarter maps to 0, the middle half
        // to 1, the right quarter to 2.
        if (rightAction != null && pointerY > originY + (keyHeight + 3) * 4) {
            // SoftKey
            softKeyHit = pointerX < (originX + (boardWidth >> 2)) ? 0 : (pointerX < (originX + (boardWidth >> 2) + (boardWidth >> 1)) ? 1: 2);
        } else {
            int column, row;
            // Cells repeat every keyWidth plus 3 pixels; with keyWidth 21 an x offset of 50 is
            // column 2 with remainder 2, a hit, while 47 is column 1 with remainder 23, a gap.
            column = (pointerX - originX) / (keyWidth + 3);
            if (pointerX - originX - (column * (keyWidth + 3)) > keyWidth) {
                // Spacing
                return true;
            }
            row = (pointerY - originY) / (keyHeight + 3);
            if (pointerY - originY - (row * (keyHeight + 3)) > keyHeight) {
                // Spacing
                return true;
            }
            // Touches on the board's last pixel can yield an index one past the grid; this check
            // discards them.
            if (column >= 0 && column < keys[0].length && row >= 0 && row < keys.length) {
                hitColumn = column;
                hitRow = row;
            }
        }
        return true;
    }
    
    // is Outside
    private boolean isOutside(int pointerX, int pointerY) {
        return (pointerX < originX || pointerX > originX + boardWidth || pointerY < originY || pointerY > originY + boardHeight);
    }

    /**
     * Acts on the hit saved by the last pointerPressed and clears it afterwards, so a second call
     * does nothing.
     */
    public final void fireSelected() {
        if (hitColumn != -1 && hitRow != -1) {
            int keyCode = keyCodeAt(hitRow, hitColumn);
            if(keyCode != -43){
                // Direct input is on only for alpha and symbol modes during this one key press,
                // then restored.
                boolean savedDirectInput = Controller.instance.directInput;
                Controller.instance.directInput = mode<2 ;
                GameMain.instance.keyPressed(keyCode);
                Controller.instance.directInput = savedDirectInput;
            }
        } else {
            if (softKeyHit != -1) {
                if (softKeyHit == 0) {
                    leftAction.run();
                } else if (softKeyHit == 1) {
                    // The center soft key sends code 32.
                    GameMain.instance.keyPressed(32);
                } else {
                    rightAction.run();
                }
            }
        }
        hitRow = -1;
        hitColumn = -1;
        softKeyHit = -1;
    }

    /**
     * With width 240 and 10 columns, (240 - 33) / 10 = 20, plus 1 in modes 0 and 1 gives 21, so
     * boardWidth is 210 + 30 + 1 = 241; the extra row in the height sum is the soft-key row.
     */
    private void layoutKeys() {
        if (mode == 0) {
            keys = alphaLayout;
        } else if (mode == 1) {
            keys = symbolLayout;
        } else if (mode == 2) {
            keys = multiTapLayout;
        } else if (mode == 3) {
            keys = numericLayout;
        }
        //calculate key dimensions based on width and height
        keyWidth = (width - 3 * (1 + keys[0].length)) / keys[0].length;
        keyHeight = (height - 3 * (1 + keys.length + 1 /*1 for the soft keys*/)) / (keys.length + 1 /*1 for the soft keys*/);
        if (mode <= 1) {
            keyWidth += 1;
        }
        //now that the dimensions are known, calculate board's width and height
        boardWidth = (keys[0].length * keyWidth) + (3 * keys[0].length) + 1;
        boardHeight = ((keys.length + 1) * keyHeight) + (3 * (keys.length + 1)) + 1;
        if (mode != 1 && mode != 3) {
            keys[keys.length - 1][keys[0].length - 1] = (shift ? "ab" : "AB");
        }
        if (mode >= 2) {
            keys[keys.length - 1][keys[0].length - 2] = ((mode == 3) ?"Abc" : "123");
        }
        // Without a buffer only sizes and labels are set and nothing is drawn.
        if (buffer == null) {
            return;
        }
        bufferGraphics.setColor(0xFFFFFF);
        bufferGraphics.fillRect(0, 0, width + 1, height + 1);

        //re-draw all keys
        for (int r = 0; r < keys.length; r++) {
            for (int c = 0; c < keys[0].length; c++) {
                //convert letters to upper or lower case as needed, do not convert symbols, blanks, or softkeys
                if (mode != 1 && mode != 3 && keys[r][c].length() > 0 && !(r == keys.length - 1 && c == keys[0].length - 1)) {
                    if(mode != 2 || keys[r][c].charAt(0)!='C') {
                        keys[r][c] = (shift ? keys[r][c].toUpperCase() : keys[r][c].toLowerCase());
                    }
                }
                drawKey(bufferGraphics, r, c, 0, 0, false);
            }
        }
        drawLabels();
    }
    
    /**
     * Clears the soft-key strip, then draws three soft keys when rightAction is set, or otherwise
     * one blank full-width bar.
     */
    private void drawLabels() {
        if (bufferGraphics == null) {
            return;
        }
        bufferGraphics.setColor(0xFFFFFF);
        bufferGraphics.fillRect(0, (3 + (keys.length * (keyHeight + 3)) - 2), boardWidth, keyHeight + 2);
        if (rightAction != null) {
            for (int i = 0; i < 3; i++) {
                drawSoftKey(bufferGraphics, i, 0, 0, false);
            }
        } else {
            drawBox(bufferGraphics, 1, (3 + (keys.length * (keyHeight + 3)) - 2), boardWidth-3, keyHeight + 1,
                    palette[themeIndex][0], palette[themeIndex][1], palette[themeIndex][2]);
        }
    }

    /**
     * Cell x is left + 3 + c times (keyWidth + 3); a pressed non-empty key is drawn as a popup
     * twice the key height, extending one key up and 3 pixels wider each side, with its label in
     * the top half.
     */
    private void drawKey(Graphics g, int r, int c, int left, int top, boolean active) {
        int x = left + 3 + (c * (keyWidth + 3));
        int y = top + 3 + (r * (keyHeight + 3));
        if (active) {
            if (keys[r][c].length() != 0) {
                drawBox(g, x - 3 - 2, y - keyHeight - 2, keyWidth + 6 + 1, (2 * keyHeight) + 1,
                        palette[activeTheme][0], palette[activeTheme][1], palette[activeTheme][2]);
            } else {
                drawBox(g, x - 2, y - 2, keyWidth + 1, keyHeight + 1,
                        palette[activeTheme][0], palette[activeTheme][1], palette[activeTheme][2]);
            }
            // Vertical centring uses the small font's cell size even though the label uses the big
            // font.
            GameMain.instance.bigFont.drawString(g, keys[r][c], x + (keyWidth / 2), y - keyHeight + ((keyHeight - GameMain.instance.smallFont.cellSize) / 2)+1, 2, palette[activeTheme][3]);
        } else {
            drawBox(g, x - 2, y - 2, keyWidth + 1, keyHeight + 1, palette[themeIndex][0], palette[themeIndex][1], palette[themeIndex][2]);
            GameMain.instance.smallFont.drawString(g, keys[r][c], x + (keyWidth / 2), y + ((keyHeight - GameMain.instance.smallFont.cellSize) / 2), 2, palette[themeIndex][3]);
        }
    }

    private void drawSoftKey(Graphics g, int no, int left, int top, boolean active) {
        // Slots 0 and 1 start at the first and second quarter, slot 2 at the fourth; the center
        // key is half the board wide, the others a quarter.
        int x = left + 3 + ((no < 2 ? no : 3) * (boardWidth >> 2));
        int y = top + 3 + (keys.length * (keyHeight + 3));
        int color = active ? activeTheme: themeIndex;
        int width = boardWidth >> (no == 1 ? 1: 2);
        drawBox(g, x - 2, y - 2, width - 3, keyHeight+1, palette[color][0], palette[color][1], palette[color][2]);
        if (icons[no] != null) {
            g.drawImage(icons[no], x + (width >> 1) - 2, y + (keyHeight >> 1), Graphics.VCENTER | Graphics.HCENTER);
        } else {
            GameMain.instance.bigFont.drawString(g, labels[no], x + (width >> 1) - 2, y + ((keyHeight - GameMain.instance.smallFont.cellSize) / 2), 2, active ? 0x0000FF: 0x888888);
        }
    }

    /**
     * Fills the lower colour, overlays the upper half with the round colour, then draws a 1-pixel
     * border around width+1 by height+1, with single pixels inset at each corner to round them.
     */
    private static void drawBox(Graphics g, int x, int y, int width, int height, int round, int interior, int border) {
        g.setColor(interior);
        g.fillRect(x + 2, y + 2, width - 3, height - 3);
        g.setColor(round);
        //Upper part
        g.fillRect(x + 2, y + 2, width - 3, (height>>1) - 2);
        g.setColor(border);
        //Border
        width++;
        height++;
        g.fillRect(x + 2, y, width - 4, 1);//Top
        g.fillRect(x + 2, y + height - 1, width - 4, 1);//Bottom
        g.fillRect(x, y + 2, 1, height - 4);//Left
        g.fillRect(x + width - 1, y + 2, 1, height - 4);//Right
        g.fillRect(x + 1, y + 1, 1, 1);//Corner left top
        g.fillRect(x + 1, y + height - 2, 1, 1);//Corner left bottom
        g.fillRect(x + width - 2, y + 1, 1, 1);//Corner right top
        g.fillRect(x + width - 2, y + height - 2, 1, 1);//Corner right bottom
    }
    
    //CapsMode change
    public final boolean setCapsMode(int newMode) {
        if (newMode == 2) {
            if (mode == 2) {
                mode = 3;
                layoutKeys();
                return true;
            }
        } else {
            if (mode == 3) {
                mode = 2;
            }
            shift = (newMode == 1);
            if (mode != 1) {
                layoutKeys();
                return true;
            }
        }
        return false;
    }

    // Maps a key position to a key code; -43 means the key was handled here
    private int keyCodeAt(final int r, final int c) {
        // Mode switch key
        if (r == keys.length - 1 && c == 0) {
            // When the Controller limits input to digits, mode switching is refused.
            if(Controller.instance != null && Controller.instance.numericOnly) return -43;
            mode++;
            if(mode>=3) {
                if (mode == 4) {// Leaving numeric mode
                    if(Controller.instance != null) Controller.instance.setMode(shift?1:0);
                }
                mode = 0;
            }
            layoutKeys();
            System.out.println("Extent KeyBoard!");
            return -43;
        }
        if (keys[r][c] == "") {
            return -43;
        //Caps Press...
        }else if (mode != 1 && mode != 3 && r == keys.length - 1 && c == keys[0].length - 1){
            setCapsMode(!shift?1:0);
            if (Controller.instance != null) {
                Controller.instance.setMode(shift?1:0);
            }
            return -43;
        }else if (mode >= 2){
            if (keys[r][c].charAt(0)=='C') {
                return 8;//delKey
            }else if (keys[r][c].equals(">>")) {
                return -4;//rightKey
            }else if (keys[r][c].equals("<<")) {
                return -3;//leftKey
            // 123/ABC toggle
            }else if (r == keys.length - 1 && c == keys[0].length - 2){
                System.out.println("Extent KeyBoard 123-ABC!");
                if(Controller.instance != null && Controller.instance.numericOnly) return -43;
                setCapsMode(mode == 2? 2:shift?1:0);
                if (Controller.instance != null) {
                    Controller.instance.setMode(mode == 3? 2:shift?1:0);
                }
                return -43;
            }
        }else if (r == keys.length - 2 && c == keys[0].length - 1) {
            return 8;//delKey
        }
        // Otherwise the first character is the key code, e.g. "Q" with shift on sends 81.
        return keys[r][c].charAt(0);
    }

}
