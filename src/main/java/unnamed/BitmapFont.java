/*
 * Loads a packed bitmap font resource, then draws and measures strings with it. The stream holds a
 * little-endian 16-bit glyph count, the cell height, the bits per pixel and, per glyph, a 16-bit
 * code, a width byte and packed pixels. Drawing finds each character by binary search, unpacks it
 * into the shared pixelBuffer in the current colour and blits it with drawRGB. Every measuring
 * method uses drawString's advance, glyph width plus 3 px for a space, so measured and drawn text
 * agree.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    /**
     * Glyph height in pixels; pixelBuffer holds cellSize * cellSize * 2 pixels, so no glyph may be
     * wider than twice this.
     */
    public int cellSize = 0;
    public int color = 0xFF000000;
    public int shadowColor = 0xFFEEEEEE;
    public boolean useShadow = false;

    private int charCount = 0;
    private char[] charCodes = null;
    private int[] pixelBuffer = null;
    private byte[] charWidths = null;
    private byte[][] glyphData = null;
    private int bitsPerPixel = 1;
    /**
     * pixelShift turns a pixel index into a byte index (3 for 8 pixels a byte at 1 bit, 2 for 4
     * pixels at 2 bits); pixelMask finds the slot in that byte and bitStep doubles it for 2-bit
     * pixels.
     */
    private int pixelShift = 0;
    private int pixelMask = 0;
    private int valueMask = 0;
    private int bitStep = 0;

    public BitmapFont(String path) {
        loadFont(path);
    }

    private boolean loadFont(String path) {
        System.out.println("LoadFont LoadFont");
        if (path.charAt(0) != '/') {
            path = new StringBuffer("/").append(path).toString();
        }

        try {
            InputStream in;
            if ((in = "".getClass().getResourceAsStream(path)) == null) {
                return false;
            }

            charCount = in.read();
            if (charCount == -1) {
                return false;
            }

            int hi = in.read();
            if (hi == -1) {
                return false;
            }
            charCount |= hi << 8;

            charCodes = new char[charCount];
            charWidths = new byte[charCount];
            glyphData = new byte[charCount][];

            cellSize = in.read();
            if (cellSize == -1) {
                return false;
            }
            pixelBuffer = new int[cellSize * cellSize * 2];

            bitsPerPixel = in.read();
            pixelShift = 4 - bitsPerPixel;

            if (bitsPerPixel == 1) {
                pixelMask = 7;
                valueMask = 1;
                bitStep = 0;
            } else {
                pixelMask = 3;
                valueMask = 3;
                bitStep = 1;
            }

            byte[] tmp = new byte[2];
            int bytesRead = 0;

            for (int i = 0; i < charCount; i++) {
                for (int got = 0; got < 2; got += bytesRead) {
                    if ((bytesRead = in.read(tmp, got, 2 - got)) == -1) {
                        return false;
                    }
                }
                charCodes[i] = (char) ((tmp[0] & 0xFF) | ((tmp[1] & 0xFF) << 8));

                if ((bytesRead = in.read()) == -1) {
                    return false;
                }
                charWidths[i] = (byte) bytesRead;

                // One byte is always added to the packed size: width 5 and cell 12 give (60 >> 3)
                // + 1 = 8 bytes at 1 bit and (60 >> 2) + 1 = 16 at 2 bits.
                int glyphBytes = 1 + ((charWidths[i] * cellSize) >> pixelShift);
                glyphData[i] = new byte[glyphBytes];

                for (int got = 0; got < glyphBytes; got += bytesRead) {
                    if ((bytesRead = in.read(glyphData[i], got, glyphBytes - got)) == -1) {
                        return false;
                    }
                }
            }

            in.close();
            return true;
        } catch (Exception e) {
            System.out.println(new StringBuffer("ERROR : ").append(e.toString()).toString());
            return false;
        }
    }

    private void setTextColor(int rgb) {
        color = rgb | 0xFF000000;
    }

    private int drawChar(Graphics g, char c, int x, int y) {
        int index;
        if ((index = findCharIndex(c)) == -1) {
            return 0;
        }
        renderGlyph(index, pixelBuffer);
        byte w = charWidths[index];
        g.drawRGB(pixelBuffer, 0, w, x, y, w, cellSize, true);
        return w;
    }

    private int charWidth(char c) {
        int index;
        if ((index = findCharIndex(c)) == -1) {
            return 0;
        }
        return charWidths[index];
    }

    // Binary search over the sorted character codes
    private int findCharIndex(char target) {
        int lo = 0;
        int hi = charCount - 1;
        int mid = 0;

        while (lo <= hi) {
            mid = (lo + hi) >> 1;
            if (charCodes[mid] == target) {
                return mid;
            } else if (charCodes[mid] < target) {
                lo = mid + 1;
            } else {
                hi = mid - 1;
            }
        }
        return -1;
    }

    private void renderGlyph(int index, int[] buf) {
        int pixelCount = cellSize * charWidths[index];
        int curByte = 0;
        int curPixel = 0;

        if (buf == null) {
            buf = new int[pixelCount];
        }

        for (int i = 0; i < pixelCount; i++) {
            // Pixels run row by row, w per row; at 2 bits pixel 6 lives in byte 6 >> 2 = 1 at bit
            // (6 & 3) << 1 = 4.
            curByte = i >> pixelShift;
            curPixel = (i & pixelMask) << bitStep;

            // Value 1 is text and 2 is shadow when enabled; any other value, including 3, stays
            // transparent.
            if ((glyphData[index][curByte] >> curPixel & valueMask) == 1) {
                buf[i] = color | 0xF000000;
            } else if (useShadow && (glyphData[index][curByte] >> curPixel & valueMask) == 2) {
                buf[i] = shadowColor | 0xF000000;
            } else {
                buf[i] = 0;
            }
        }
    }

    /**
     * align 1 treats x as the right edge, 2 as the centre, anything else as the left edge; y is
     * the top of the cells.
     */
    public final void drawString(Graphics g, String s, int x, int y, int align, int argb) {
        if (s == null || s.length() == 0) {
            return;
        }

        if (align == 1) {
            x -= stringWidth(s);
        } else if (align == 2) {
            x -= stringWidth(s) >> 1;
        }

        setTextColor(argb);

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            drawChar(g, c, x, y);
            x += charWidth(c);
            if (c == ' ') {
                x += 3;
            }
        }
    }

    /**
     * Glyph widths 5, 4, 5 for "a b" give 5 + 4 + 3 + 5 = 17; unknown characters add nothing.
     */
    public final int stringWidth(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            w += charWidth(c);
            if (c == ' ') {
                w += 3;
            }
        }
        return w;
    }

    /**
     * Prefixes the fitting part with "1" when it was cut and "0" when the whole string fits; a
     * bare "0" means nothing fits.
     */
    public final String markTruncated(String s, int maxW) {
        int n;
        if ((n = fitCharCount(s, maxW)) == 0) {
            return "0";
        }
        return new StringBuffer(String.valueOf(n < s.length() ? "1" : "0")).append(s.substring(0, n)).toString();
    }

    /**
     * When text is cut and more than three characters fit, the last three fitting ones become
     * "..."; the dots' width is not measured.
     */
    public final String truncateWithDots(String s, int maxW) {
        int n;
        if ((n = fitCharCount(s, maxW)) == 0) {
            return "";
        }
        if (n < s.length()) {
            if (n > 3) {
                return new StringBuffer(String.valueOf(s.substring(0, n - 3))).append("...").toString();
            }
            return s.substring(0, n);
        }
        return s;
    }

    /**
     * Adds characters while the width so far is below maxW, so the one crossing the limit counts:
     * widths of 5 and maxW 12 give 3 characters spanning 15 px.
     */
    public final int fitCharCount(String s, int maxW) {
        int x = 0;
        int i = 0;
        for (; i < s.length() && x < maxW; i++) {
            char c = s.charAt(i);
            x += charWidth(c);
            if (c == ' ') {
                x += 3;
            }
        }
        return i;
    }

    /**
     * Lines grow like fitCharCount, so one may run a character past maxW; each '\n' ends a line
     * and is dropped, and consecutive ones give empty lines.
     */
    public final String[] wrapText(String s, int maxW) {
        if (s == null || s.length() == 0) {
            return null;
        }

        Vector lines = new Vector();
        String line = "";
        int startIdx = 0;
        int endIdx = 0;
        int totalLen = s.length();

        while (true) {
            if (stringWidth(line) < maxW && s.charAt(endIdx) != '\n') {
                line = new StringBuffer(String.valueOf(line)).append(s.charAt(endIdx)).toString();
                if (++endIdx != totalLen) {
                    continue;
                }
            }

            // Break at the last space instead of inside a word when possible
            if (endIdx < totalLen && s.charAt(endIdx) != ' ' && s.charAt(endIdx) != '\n') {
                int saveEnd = endIdx;
                // Steps back until endIdx sits on a space whose left neighbour is not a space, the
                // first space after the previous word; without one since startIdx the cut stays
                // mid-word.
                while (endIdx != startIdx
                        && (s.charAt(endIdx - 1) == ' ' || s.charAt(endIdx) != ' ')) {
                    endIdx--;
                }
                if (endIdx == startIdx) {
                    endIdx = saveEnd;
                }
            }

            lines.addElement(s.substring(startIdx, endIdx));

            if (endIdx == totalLen) {
                break;
            }

            startIdx = s.charAt(endIdx) == '\n' || endIdx == startIdx ? endIdx + 1 : endIdx;
            while (startIdx < totalLen && s.charAt(startIdx) == ' ') {
                startIdx++;
            }

            if (startIdx == totalLen) {
                break;
            }

            endIdx = startIdx;
            line = "";
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < lines.size(); i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }
}
