/*
 * Turns raw key codes from the platform into indices 0 to 20 of a shared hold table and tracks how
 * long each index stays down. translateKey first records the typed character and rewrites
 * device-specific codes according to GameMain.deviceType. It then optionally folds letter and
 * number keys onto the direction and fire codes. Finally it maps the result to a slot, writing 1
 * on a press and 0 otherwise. tickKeys must be called once per game tick to grow hold counts,
 * while the query, clear, release and press helpers read or write the same static table.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class KeyInput {
    // Hold time per logical key in ticks; 0 means released.
    public static short[] keyHeld = new short[21];
    /**
     * Last key code seen by translateKey when it is 32 or above, otherwise 0; mapGameKeys reads
     * it, so it must be set before that call, as translateKey does in its first step.
     */
    public static char lastChar;

    /**
     * Returns the slot for keyCode, or -1 when no case matches, in which case the table is left
     * untouched. An action of -2 marks the slot as freshly held (1); any other action clears it to
     * 0.
     */
    public static int translateKey(int keyCode, short action) {
        int mapped = -1;
        lastChar = keyCode >= 32 ? (char) keyCode : 0;

        if (GameMain.deviceType == 5) {
            keyCode = mapKeysType5(keyCode);
        } else if (GameMain.deviceType == 6) {
            keyCode = mapKeysType6(keyCode);
        } else if (GameMain.deviceType == 3) {
            // On device type 3 these codes become -6 and -7 before the main switch, so for example
            // the pound key (35) lands in slot 19 instead of slot 10.
            if (keyCode == 113 || keyCode == 35 || keyCode == 81) {
                keyCode = -6;
            } else if (keyCode == 112 || keyCode == 64 || keyCode == 80) {
                keyCode = -7;
            }
        }

        // Game-key mapping runs after the device rewrite, so it sees the already rewritten code;
        // with it on, number keys 2, 4, 5, 6 and 8 reach slots 12, 14, 18, 15 and 13 rather than
        // their digit slots.
        if (GameMain.instance.gameKeys) {
            keyCode = mapGameKeys(keyCode);
        }

        // Several codes can reach the same slot, for example both -5 and 13 give slot 18, so
        // callers cannot recover the raw code from the result.
        switch (keyCode) {
            case -11:
                mapped = 17;
                break;
            case -8:
            case 8:
                mapped = 16;
                break;
            case -7:
                mapped = 20;
                break;
            case -6:
                mapped = 19;
                break;
            case -5:
            case 10:
            case 13:
                mapped = 18;
                break;
            case -4:
            case 5:
                mapped = 15;
                break;
            case -3:
            case 2:
                mapped = 14;
                break;
            case -2:
            case 6:
                mapped = 13;
                break;
            case -1:
            case 1:
                mapped = 12;
                break;
            case Canvas.KEY_POUND:
                mapped = 10;
                break;
            case Canvas.KEY_STAR:
                mapped = 11;
                break;
            case Canvas.KEY_NUM0:
            case Canvas.KEY_NUM1:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM3:
            case Canvas.KEY_NUM4:
            case Canvas.KEY_NUM5:
            case Canvas.KEY_NUM6:
            case Canvas.KEY_NUM7:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM9:
                // Digits occupy slots 0 to 9 by offset from KEY_NUM0, for example KEY_NUM7 gives
                // slot 7.
                mapped = keyCode - Canvas.KEY_NUM0;
                break;
        }

        if (mapped != -1) {
            keyHeld[mapped] = (short) (action == -2 ? 1 : 0);
        }

        return mapped;
    }

    /**
     * Rewrites device type 5 codes onto the codes the main switch understands; unlisted codes pass
     * through unchanged. Here -6 and -5 become -2 and -4, so on this device they end in slots 13
     * and 15, not 19 and 18.
     */
    private static int mapKeysType5(int keyCode) {
        switch (keyCode) {
            case -23:
                return -8;
            case -22:
                return -7;
            case -21:
                return -6;
            case -20:
                return -5;
            case -6:
                return -2;
            case -5:
                return -4;
            case -2:
                return -3;
            default:
                return keyCode;
        }
    }

    /**
     * For device type 6, -59 to -62 become -1 to -4, and -1 itself becomes -6, so that code ends
     * in slot 19 rather than slot 12.
     */
    private static int mapKeysType6(int keyCode) {
        switch (keyCode) {
            case -62:
                return -4;
            case -61:
                return -3;
            case -60:
                return -2;
            case -59:
                return -1;
            case -26:
                return -5;
            case -4:
                return -7;
            case -1:
                return -6;
            default:
                return keyCode;
        }
    }

    /**
     * Maps keys onto the codes -1 to -5. With qwerty keys on, the typed character picks the code
     * through a layout that depends on device type 4, 1 or 7; other device types get no letter
     * mapping.
     */
    private static int mapGameKeys(int keyCode) {
        int result = keyCode;

        if (GameMain.qwertyKeys) {
            // Folds lowercase ASCII letters (97 to 122) to uppercase by subtracting 32, so both
            // cases of a letter hit the same case label.
            int normalizedChar = lastChar >= 97 && lastChar <= 122 ? lastChar - 32 : lastChar;
            if (GameMain.deviceType == 4) {
                switch (normalizedChar) {
                    case 68:
                        result = -5;
                        break;
                    case 69:
                        result = -1;
                        break;
                    case 70:
                        result = -4;
                        break;
                    case 83:
                        result = -3;
                        break;
                    case 88:
                        result = -2;
                        break;
                }
            } else if (GameMain.deviceType == 1) {
                switch (normalizedChar) {
                    case 66:
                        result = -2;
                        break;
                    case 70:
                        result = -3;
                        break;
                    case 71:
                        result = -5;
                        break;
                    case 72:
                        result = -4;
                        break;
                    case 84:
                        result = -1;
                        break;
                }
            } else if (GameMain.deviceType == 7) {
                switch (normalizedChar) {
                    case 67:
                        result = -2;
                        break;
                    case 68:
                        result = -3;
                        break;
                    case 70:
                        result = -5;
                        break;
                    case 71:
                        result = -4;
                        break;
                    case 82:
                        result = -1;
                        break;
                }
            }
        }

        // Number keys 2/4/5/6/8 act as directions and fire.
        switch (keyCode) {
            // This switch tests the incoming keyCode and returns before the letter result, so a
            // number key always wins over the qwerty layout.
            case Canvas.KEY_NUM2:
                return -1;
            case Canvas.KEY_NUM4:
                return -3;
            case Canvas.KEY_NUM5:
                return -5;
            case Canvas.KEY_NUM6:
                return -4;
            case Canvas.KEY_NUM8:
                return -2;
            default:
                return result;
        }
    }

    /**
     * Like releaseKey and getHoldTicks, key must be 0 to 20 or the array access throws.
     */
    public static boolean isKeyHeld(short key) {
        return keyHeld[key] > 0;
    }

    public static int getHoldTicks(short key) {
        return keyHeld[key];
    }

    public static void clearKeys() {
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = 0;
        }
    }

    public static void releaseKey(short key) {
        keyHeld[key] = 0;
    }

    /**
     * Values 0 to 20 are treated as slot indices and set to 1 only when the slot is released, so
     * an ongoing hold count is not restarted; any other value is treated as a raw key code and
     * translated as a press.
     */
    public static void pressKey(int keyEvent) {
        if (keyEvent >= 0 && keyEvent < 21) {
            if (keyHeld[keyEvent] == 0) {
                keyHeld[keyEvent] = 1;
            }
        } else {
            translateKey(keyEvent, (short) -2);
        }
    }

    /**
     * Advances every held slot by one per call and stops at Short.MAX_VALUE, so the count cannot
     * wrap negative, which would make isKeyHeld report the key as released.
     */
    public static void tickKeys() {
        for (int i = 0; i < keyHeld.length; i++) {
            if (keyHeld[i] > 0 && keyHeld[i] < Short.MAX_VALUE) {
                keyHeld[i] = (short) (keyHeld[i] + 1);
            }
        }
    }
}
