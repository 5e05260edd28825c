package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Controller {
    public static Controller instance = null;

    private String[] activeCharMap = null;
    private String[] lowerCharMap = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private String[] upperCharMap = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
    private String[] modeNames = {"abc", "ABC", "123"};
    private int mode = 0;
    private int savedMode = 0;
    public String text = "";
    private boolean masked = false;
    private String maskedText = "";
    private String displayText = "";
    private int cursor = 0;
    private int frameCounter = 0;
    private int maxLength = 255;
    private int scrollX = 0;
    // Last multi-tap key; negative values mean no key is pending
    private int lastKey = -1983;
    private int keyTimer = 0;
    private int charIndex = 0;
    private int blinkTimer = 10;
    public int inputMode = 0;
    public boolean numericOnly = false;

    public int height = 0;
    public int width = 0;
    public int originX = 0;
    public int originY = 0;
    public int textColor = 0;
    public boolean focused = false;
    public boolean directInput = false;

    public final void setBounds(int x, int y, int w, int h, int color) {
        originX = x;
        originY = y;
        width = w;
        height = h;
        textColor = color;
    }

    public final void focus() {
        focused = true;
        instance = this;
        if (VirtualKeyboard.instance != null) {
            VirtualKeyboard.instance.setCapsMode(mode);
        }
    }

    // modeFlag: 1 = numeric only, 2 = masked (password) input
    public Controller(String initial, int maxLen, int modeFlag) {
        if (modeFlag != 1) {
            activeCharMap = lowerCharMap;
        } else {
            mode = 2;
        }
        numericOnly = mode == 2;
        text = initial;
        maxLength = maxLen;
        savedMode = modeFlag;
        inputMode = modeFlag;
        if (modeFlag == 2) {
            savedMode = 0;
            inputMode = 0;
            masked = true;
            updateMask();
            displayText = maskedText;
        }
        cursor = initial.length();
    }

    private void deleteChar() {
        if (cursor > 0 && text.length() > 0) {
            text = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append(text.substring(cursor, text.length())).toString();
            if (masked) {
                maskedText = new StringBuffer(String.valueOf(maskedText.substring(0, cursor - 1))).append(maskedText.substring(cursor, maskedText.length())).toString();
            }
            cursor--;
            updateScroll();
        }
    }

    public final void updateScroll() {
        displayText = masked ? maskedText : text;
        int inputMaxWidth = (width - 7) - GameMain.instance.smallFont.stringWidth(modeNames[mode]);
        int left = inputMaxWidth - 7;
        int textWidth = GameMain.instance.smallFont.stringWidth(displayText);
        int cursorX = GameMain.instance.smallFont.stringWidth(displayText.substring(0, cursor));

        if (scrollX < 0 && textWidth + scrollX < left) {
            scrollX = left - textWidth;
        }
        if (scrollX + cursorX <= 0) {
            scrollX = -cursorX;
        } else if (scrollX + cursorX >= left) {
            scrollX = left - cursorX;
        }
        if (scrollX > 0) {
            scrollX = 0;
        }
    }

    private void insertChar(int ch) {
        try {
            if (text.length() >= maxLength) return;
            String inserted = new StringBuffer(String.valueOf(text.substring(0, cursor))).append((char) ch).toString();
            if (cursor < text.length()) {
                inserted = new StringBuffer(String.valueOf(inserted)).append(text.substring(cursor, text.length())).toString();
            }
            text = inserted;
            cursor++;
            updateMask();
            updateScroll();
        } catch (Exception e) {}
    }

    private void multiTapKey(int key) {
        if (cursor == 0 && text.length() == maxLength) {
            lastKey = -43;
        } else if (key == lastKey) {
            charIndex = (charIndex + 1) % activeCharMap[key].length();
            String s = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append(activeCharMap[key].charAt(charIndex)).toString();
            if (cursor < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursor, text.length())).toString();
            }
            text = s;
            keyTimer = 14;
            updateMask();
        } else if (text.length() <= maxLength) {
            charIndex = 0;
            String s = new StringBuffer(String.valueOf(text.substring(0, cursor - (text.length() == maxLength ? 1 : 0)))).append(activeCharMap[key].charAt(charIndex)).toString();
            if (cursor < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursor, text.length())).toString();
            }
            text = s;
            keyTimer = 14;
            if ((cursor < text.length() && text.length() < maxLength) || (text.length() == maxLength && cursor == text.length() - 1)) {
                cursor++;
            }
            updateMask();
            updateScroll();
        }
        lastKey = key;
    }

    private void digitKey(int key) {
        if (text.length() <= maxLength && !(cursor == 0 && text.length() == maxLength)) {
            String s = new StringBuffer(String.valueOf(text.substring(0, cursor - (text.length() == maxLength ? 1 : 0)))).append(String.valueOf(key)).toString();
            if (cursor < text.length()) {
                s = new StringBuffer(String.valueOf(s)).append(text.substring(cursor, text.length())).toString();
            }
            text = s;
            keyTimer = 14;
            if ((cursor < text.length() && text.length() < maxLength) || (text.length() == maxLength && cursor == text.length() - 1)) {
                cursor++;
            }
            updateMask();
            updateScroll();
        }
    }

    private void notifyMode(int newMode) {
        setMode(newMode);
        VirtualKeyboard.instance.setCapsMode(newMode);
    }

    public final void setMode(int newMode) {
        if (newMode == 0) {
            inputMode = savedMode;
            activeCharMap = lowerCharMap;
        } else if (newMode == 1) {
            inputMode = savedMode;
            activeCharMap = upperCharMap;
        } else if (newMode == 2 && (inputMode == 0 || masked)) {
            savedMode = inputMode;
            inputMode = 1;
        }
        mode = newMode;
    }

    public final void onPointer(int x, int y) {
        if (displayText == null) return;
        if (x < originX || x > originX + width || y < originY || y > originY + height) return;
        lastKey = -43;
        int cursorX = (x - originX) - 7 - scrollX;
        int idx = GameMain.instance.smallFont.fitCharCount(displayText, cursorX);
        if (idx < 0) {
            cursor = 0;
        } else if (idx >= displayText.length()) {
            cursor = displayText.length();
        } else {
            cursor = idx;
        }
        updateScroll();
    }

    public final boolean handleKey(int key) {
        System.out.println(new StringBuffer("TextInput Key=").append(key).toString());

        if (key == 10) {
            System.out.println(new StringBuffer("Mode=").append(modeNames[mode]).toString());
            if (numericOnly) return true;
            mode++;
            if (mode >= modeNames.length) mode = 0;
            notifyMode(mode);
            KeyInput.lastChar = '\u0000';
            return true;
        }

        if (key == 11) {
            KeyInput.lastChar = '\u0000';
            return true;
        }

        if (key == -1 && KeyInput.lastChar != '\u0000') {
            directInput = true;
        }
        if (directInput) {
            if (KeyInput.lastChar == '-') {
                if (KeyInput.lastChar == lastKey && keyTimer < 14 && cursor > 0) {
                    text = new StringBuffer(String.valueOf(text.substring(0, cursor - 1))).append('_').append(text.substring(cursor)).toString();
                    displayText = text;
                    updateMask();
                    updateScroll();
                    lastKey = -1984;
                    return true;
                }
                lastKey = 45;
            } else if (KeyInput.lastChar >= ' ') {
                lastKey = -1984;
            }
            if (KeyInput.lastChar >= ' ') {
                if (masked) keyTimer = 14;
                if (inputMode == 1) {
                    if (KeyInput.lastChar >= '0' && KeyInput.lastChar <= '9') {
                        insertChar(KeyInput.lastChar);
                        KeyInput.lastChar = '\u0000';
                    }
                    return true;
                } else if (mode == 0) {
                    String s = new StringBuffer().append(KeyInput.lastChar).toString().toLowerCase();
                    KeyInput.lastChar = s.charAt(0);
                } else if (mode == 1) {
                    String s = new StringBuffer().append(KeyInput.lastChar).toString().toUpperCase();
                    KeyInput.lastChar = s.charAt(0);
                }
                insertChar(KeyInput.lastChar);
                KeyInput.lastChar = '\u0000';
                return true;
            }
        }

        if (!focused) return false;

        if (key >= 0 && key <= 9) {
            if (inputMode == 0) {
                multiTapKey(key);
            } else if (inputMode == 1) {
                digitKey(key);
            }
            return true;
        }

        if (key == 18 || key == 19) {
            return false;
        }

        if (key != 12 && key != 13) {
            charIndex = 0;
            lastKey = -43;

            if (key == 14) {
                if (cursor > 0) {
                    cursor--;
                    updateScroll();
                    blinkTimer = 10;
                }
                return true;
            } else if (key == 15) {
                if (cursor < text.length()) {
                    cursor++;
                    updateScroll();
                    blinkTimer = 10;
                }
                return true;
            } else if (key == 16 || key == 20) {
                deleteChar();
                return true;
            } else {
                lastKey = key;
                return true;
            }
        }

        focused = false;
        return false;
    }

    public final void paint(Graphics g) {
        displayText = masked ? maskedText : text;

        int labelWidth = GameMain.instance.smallFont.stringWidth(modeNames[mode]);
        GameMain.instance.smallFont.drawString(g, modeNames[mode], (originX + width - 5) - labelWidth,
                originY + ((height - GameMain.instance.smallFont.cellSize) / 2), 0, 10066329);

        int clipW = (width - 15) - GameMain.instance.smallFont.stringWidth(modeNames[mode]);
        g.setClip(originX + 7, originY + 2, clipW, height - 2);
        GameMain.instance.smallFont.drawString(g, displayText, (originX + 7) + scrollX,
                originY + ((height - GameMain.instance.smallFont.cellSize) / 2), 0, textColor);

        if (focused && (keyTimer > 0 || blinkTimer > 0 || (frameCounter / 5) % 2 == 0)) {
            g.setColor(255);
            int curX = 7 + scrollX + originX + GameMain.instance.smallFont.stringWidth(displayText.substring(0, cursor));
            int curY = originY + ((GameMain.instance.smallFont.cellSize + height) / 2);
            g.fillRect(curX, curY, 6, 2);
        }

        g.setClip(0, 0, GameMain.screenWidth, GameMain.screenHeight);
    }

    private void updateMask() {
        if (masked) {
            maskedText = "";
            for (int i = 0; i < text.length(); i++) {
                maskedText = new StringBuffer().append(maskedText).append("*").toString();
            }
            // Briefly reveal the character just typed
            if (keyTimer > 0 && cursor > 0) {
                maskedText = new StringBuffer(String.valueOf(maskedText.substring(0, cursor - 1)))
                        .append(text.charAt(cursor - 1))
                        .append(maskedText.substring(cursor, maskedText.length())).toString();
            }
        }
    }

    public final void tick() {
        frameCounter++;
        if (keyTimer > 0) {
            keyTimer--;
            if (keyTimer == 0) {
                charIndex = 0;
                lastKey = -43;
                updateMask();
            }
        }
        if (blinkTimer > 0) {
            blinkTimer--;
        }
    }

    public final void setText(String s) {
        text = s;
        if (masked) {
            updateMask();
            displayText = maskedText;
        }
        cursor = s.length();
    }
}
