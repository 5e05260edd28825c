/*
 * End-of-game screen: a flash image opens from its middle, four letter images drop in one after
 * another, and the score counts up to its final value. For a nonzero score the player can type a
 * name on keys or an on-screen keyboard, which is added to the previous LevelScreen's top-score
 * table and saved, and can send the score by SMS to a number read from a bundled config file.
 * phase chooses drawing and input: 0 is name entry, 2 shows a status message from showMessage, and
 * 1 and 5 are checked or set by the send and leave paths. countdown delays leaving and also drives
 * text blinking.
 */
package unnamed;

import Core.GMain;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NameEntryScreen extends BaseScreen {
    private Image saveIcon = null;
    private Image turnIcon = null;
    private Image[] characterImages = null;
    private Image textboxImage = null;
    private Image playerImage = null;
    private Image flashImage = null;
    public int[] characterX;
    public int[] characterY;
    /**
     * Set for a letter once it has settled at targetY.
     */
    public boolean[] characterDone;
    public int targetY;
    public int activeIndex = 0;
    /**
     * Counts the upward bounces of the active letter before it settles.
     */
    public int stableFrames;
    /**
     * Half the drawn height of the flash band, growing toward 111.
     */
    private int flashHalfHeight = 0;
    private int score;
    private int displayedScore = 0;
    /**
     * Frames left before onUpdate acts on the landed letters; while it runs, countdown % 10 > 2
     * makes texts blink.
     */
    private int countdown = 100;
    private int phase = 0;
    private String statusText = "";
    private Controller nameBox;
    private VirtualKeyboard keyboard;
    private String commandPrefix;
    private String smsNumber;
    private String leftFooter;
    /**
     * Inserted between the command prefix and the signed record in the SMS text.
     */
    public static String gameTag;
    public static long startTime;
    public String titleText;
    public String sentMessage;
    public String failedMessage;
    public String scoreLabel;
    public String sendButtonText;
    public String footerCenter;
    public String footerRight;
    public String placeholderText;

    /**
     * A loss with a zero score shortens the wait to 30 frames; any other case waits 100.
     */
    public final void setScore(int flag, int score) {
        this.score = score;
        countdown = flag == 0 && score == 0 ? 30 : 100;
    }

    @Override
    public final void onEnter() {
        // Each UI string is decoded from embedded base64 with a fresh Base64Decoder, and an
        // encoding failure leaves the remaining strings null.
        try {
            Base64Decoder base64 = new Base64Decoder();
            byte[] bytesSave = base64.decode("AAAAMa4ke7FMnV1KbaEoKpENVW8QqxqbEZM14wi9gkSdud+Wgo6dCxmtdYQHZCYHC0F3HLGzhAAl8IhF".getBytes("UTF-8"));
            sentMessage = new String(bytesSave, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesCancel = base64.decode("AAAAIfqf8RYziqo1VM20fbYerWUdzbWkyzeaRwdkJgcLQXccsbOEACXwiEU=".getBytes("UTF-8"));
            failedMessage = new String(bytesCancel, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesName = base64.decode("AAAAGd5+b87XU9TI0gyWwLtaTn4D84ZWEXPq3BveUV7OCQRl".getBytes("UTF-8"));
            placeholderText = new String(bytesName, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesCredit = base64.decode("AAAADPqf8RYziqo1SjTrkM2hU8o=".getBytes("UTF-8"));
            footerCenter = new String(bytesCredit, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesScreen = base64.decode("AAAABP0kbAVN7Hdt".getBytes("UTF-8"));
            footerRight = new String(bytesScreen, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesSub = base64.decode("AAAAGfqf8RYziqo1wD90uc5AxpYTFgPcqhb2SVfj63GnJZWI".getBytes("UTF-8"));
            titleText = new String(bytesSub, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesSms = base64.decode("AAAACXkttrsLedLWOvs8EiAgayE=".getBytes("UTF-8"));
            sendButtonText = new String(bytesSms, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesScore = base64.decode("AAAAC5m5YNtIsfGzTgdmQqGg0Vc=".getBytes("UTF-8"));
            scoreLabel = new String(bytesScore, "UTF-8");

            base64 = new Base64Decoder();
            byte[] bytesVietsub = base64.decode("AAAABcNpz74uo8Ex".getBytes("UTF-8"));
            leftFooter = new String(bytesVietsub, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        try {
            characterImages = new Image[4];
            characterImages[0] = Image.createImage("/t.png");
            characterImages[1] = Image.createImage("/h.png");
            characterImages[2] = Image.createImage("/u.png");
            characterImages[3] = Image.createImage("/a.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        activeIndex = 0;
        characterDone = new boolean[4];
        stableFrames = 0;
        characterX = new int[4];
        characterY = new int[4];
        // Letters start 30 px above the top, spaced 27 px apart from offsetX+100.
        characterX[0] = offsetX + 100;
        characterY[0] = -30;
        characterX[1] = offsetX + 100 + 27;
        characterY[1] = -30;
        characterX[2] = offsetX + 100 + 54;
        characterY[2] = -30;
        characterX[3] = offsetX + 100 + 81;
        characterY[3] = -30;
        // Must run before any send, since sendSms reads smsNumber and commandPrefix.
        readConfig();
        try {
            flashImage = Image.createImage("/flashscreen.png");
            saveIcon = Image.createImage("/IGP/save.png");
            turnIcon = Image.createImage("/IGP/turn.png");
            textboxImage = Image.createImage("/textbox.png");
            playerImage = Image.createImage("/boss4.png");
            keyboard = new VirtualKeyboard();
            keyboard.open(-1, -1, true);
            nameBox = new Controller("", 25, 0);
            GameMain.instance.disableGameKeys();
            keyboard.setIcons(saveIcon, null, turnIcon);
            // The first soft key saves the name and the second leaves to state 2.
            keyboard.setSoftKeys(new Callback() {
                @Override
                public final void run() {
                    System.out.println("Save----------------");
                    saveName();
                }
            }, new Callback() {
                @Override
                public final void run() {
                    switchTo((short) 2);
                }
            });
            onResize();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The keyboard is 185 px tall on displays under 360 high and 252 otherwise, with mode 2 when
     * the width is 360 or less. The name box sits near the bottom on key-only devices and 30 or 90
     * px below the layout top on touch screens.
     */
    @Override
    public final void onResize() {
        int keyboardHeight;
        byte keyboardMode = 0;
        if (GameMain.screenWidth <= 360) {
            keyboardMode = 2;
        }
        if (GameMain.screenHeight < 360) {
            keyboardHeight = 185;
        } else {
            keyboardHeight = 252;
        }
        keyboard.setBounds(-1, -1, -1, keyboardHeight, keyboardMode);
        int boxY = offsetY;
        if (!GameMain.touchScreen) {
            boxY += clipHeight - 70;
        } else if (GameMain.touchScreen && GameMain.screenHeight < 300) {
            boxY += 30;
        } else {
            boxY += 90;
        }
        // Keeps the 26 px box above a visible keyboard. Example: screenHeight 320 and boardHeight
        // 185 cap boxY at 109.
        if (keyboard.isVisible() && boxY + 26 > GameMain.screenHeight - keyboard.boardHeight) {
            boxY = GameMain.screenHeight - keyboard.boardHeight - 26;
        }
        nameBox.setBounds(offsetX + clipWidth - 160, boxY, 150, 25, 16772863);
        nameBox.focus();
        // Letters stop falling at this y.
        targetY = offsetY + 50;
    }

    @Override
    public final void onLeave() {
        saveIcon = null;
        turnIcon = null;
        for (int i = 0; i < characterImages.length; i++) {
            characterImages[i] = null;
        }
        characterImages = null;
        textboxImage = null;
        flashImage = null;
        playerImage = null;
    }

    /**
     * Button 8 sends and button 2 leaves, in the bottom-left and bottom-right corners
     * respectively.
     */
    @Override
    public final void onStart() {
        ButtonRenderer.add(8, 0, GameMain.screenHeight - 40, 70, 40);
        ButtonRenderer.add(2, GameMain.screenWidth - 70, GameMain.screenHeight - 40, 70, 40);
    }

    @Override
    public final void onTap(int buttonId, int x, int y) {
        switch (buttonId) {
            case 2:
                // Leaving by tap only works once phase is at least 1.
                if (phase >= 1) {
                    switchTo((short) 2);
                }
                break;
            case 8:
                System.out.println("Click SendSMS" + phase);
                phase = 5;
                sendSms();
                return;
            default:
                break;
        }
    }

    /**
     * In phase 0 with a score, every key first goes to the name box. Then 18 saves and sends, 19
     * leaves, and others are ignored. Outside phase 0, 19 sends only in phase 1, 20 leaves, and
     * others are ignored.
     */
    @Override
    public final void onKey(int key) {
        if (phase == 0 && score != 0) {
            nameBox.handleKey(key);
            nameBox.focused = true;
        }
        if (phase == 0) {
            if (key == 18) {
                saveName();
                sendSms();
                return;
            } else if (key != 19) {
                return;
            }
        } else {
            if (key == 19 && phase == 1) {
                sendSms();
                return;
            } else if (key != 20) {
                return;
            }
        }
        switchTo((short) 2);
    }

    /**
     * Nothing is saved for a zero score. A blank name becomes the default name, and the previous
     * state is assumed to be the LevelScreen whose score goes into its top table before its
     * progress is saved.
     */
    private void saveName() {
        if (score == 0) {
            return;
        }
        nameBox.setText(nameBox.text.trim());
        if (nameBox.text.length() == 0) {
            nameBox.setText("Unknow");
        }
        LevelScreen level = (LevelScreen) GameMain.instance.previousState;
        if (level.score > 0) {
            level.addScore(level.score);
        }
        level.saveProgress();
        keyboard.hide();
    }

    @Override
    public final void onPointerPressed(int buttonId, int x, int y) {
        // Keyboard touches are handled only on touch screens, with a score and the keyboard shown.
        if (GameMain.touchScreen && score != 0 && keyboard.isVisible()) {
            keyboard.pointerPressed(x, y);
        }
    }

    @Override
    public final void onPointerReleased(int x, int y) {
        if (GameMain.touchScreen && score != 0 && keyboard.isVisible()) {
            keyboard.fireSelected();
            nameBox.onPointer(x, y);
        }
    }

    @Override
    public final void onUpdate() {
        // Eases toward 111 with a step of (111-h+4)>>2, so 0 goes 28, 49, 65, 77…; the +4 keeps
        // the step at least 1 until it reaches 111.
        if (flashHalfHeight < 111) {
            flashHalfHeight += (111 - flashHalfHeight + 4) >> 2;
        }
        // Counts up 200 per frame and clamps. Example: a score of 450 shows 200, 400, 450.
        if (displayedScore < score) {
            displayedScore += 200;
            if (displayedScore > score) {
                displayedScore = score;
            }
        }
        // After the countdown, once the last letter reaches targetY, a zero score or a finished
        // status message (phase 2) leaves to state 2. Otherwise the name box ticks.
        if (countdown > 0) {
            countdown--;
        } else if (characterY[3] >= targetY) {
            if (score == 0) {
                switchTo((short) 2);
            }
            if (phase == 2) {
                switchTo((short) 2);
            }
            if (score != 0) {
                nameBox.tick();
            }
        }
        // The active letter falls 5 px per frame until it reaches targetY, then moves 5 px up and
        // back three times, and is then snapped to targetY and marked done. After that the next
        // letter starts, and the last one stays active once done.
        if (characterY[activeIndex] < targetY && !characterDone[activeIndex]) {
            characterY[activeIndex] = characterY[activeIndex] + 5;
        } else if (stableFrames >= 3) {
            characterDone[activeIndex] = true;
            characterY[activeIndex] = targetY;
            stableFrames = 0;
            if (activeIndex < characterX.length - 1) {
                activeIndex++;
            }
        } else if (!characterDone[activeIndex]) {
            characterY[activeIndex] = characterY[activeIndex] - 5;
            stableFrames++;
        }
    }

    @Override
    public final void onPaint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameMain.screenWidth, GameMain.screenHeight);
        // Copies 2*flashHalfHeight source rows centred on row 111 and draws them centred on the
        // display (anchor 3 is HCENTER|VCENTER), so the image opens outward from its middle.
        g.drawRegion(flashImage, 0, 111 - flashHalfHeight, flashImage.getWidth(), flashHalfHeight << 1, 0, GameMain.screenWidth >> 1, GameMain.screenHeight >> 1, 3);
        for (int i = 0; i < 4; i++) {
            g.drawImage(characterImages[i], characterX[i], characterY[i], 20);
        }
        if (score != 0 && phase == 0) {
            g.drawImage(textboxImage, nameBox.originX + 2, nameBox.originY, 0);
            g.drawRegion(playerImage, 0, 0, playerImage.getWidth(), playerImage.getHeight(), Sprite.TRANS_MIRROR, nameBox.originX + 6, nameBox.originY - 8, 24);
            nameBox.paint(g);
            if (nameBox.text.length() == 0 && countdown % 10 > 2) {
                // Shown only while the box is empty and the countdown blinks it on.
                drawSmallText(g, placeholderText, nameBox.originX + 10, nameBox.originY + (nameBox.height / 2) - 7, 0, 16777215);
            }
            if (!GameMain.touchScreen && phase == 0) {
                drawLargeText(g, footerCenter, GameMain.screenWidth >> 1, GameMain.screenHeight - 15, 2, 6238770);
                drawLargeText(g, footerRight, GameMain.screenWidth - 5, GameMain.screenHeight - 15, 1, 6238770);
            }
            if (GameMain.touchScreen) {
                keyboard.paint(g);
            }
        }
        if (phase == 2 && countdown % 10 > 2) {
            drawSmallText(g, statusText, GameMain.screenWidth >> 1, nameBox.originY, 2, 16716032);
        }
        if (phase == 1) {
            drawLargeText(g, sendButtonText, GameMain.screenWidth - 5, GameMain.screenHeight - 15, 1, 6238770);
            drawLargeText(g, leftFooter, 5, GameMain.screenHeight - 15, 0, 6238770);
            // The title is drawn twice, 1 px apart in two colours, giving a shadowed look.
            drawSmallText(g, titleText, offsetX + 5, offsetY + 3, 0, 10066329);
            drawSmallText(g, titleText, offsetX + 6, offsetY + 3, 0, 16755200);
            System.out.println("paint is " + phase);
        } else if (!GameMain.touchScreen) {
            drawLargeText(g, sendButtonText, 5, GameMain.screenHeight - 15, 0, 6238770);
        }
        drawLargeText(g, scoreLabel + displayedScore, offsetX + clipWidth - 5, offsetY + 5, 1, 0);
    }

    /**
     * The 50-frame countdown lets the message blink; onUpdate then leaves to state 2 once the
     * letters have landed.
     */
    private void showMessage(String message) {
        statusText = message;
        countdown = 50;
        phase = 2;
    }

    // code.dat holds "<prefix>#<number>"; line breaks and tabs are ignored
    private void readConfig() {
        // Characters are appended one at a time, and a '#' with nothing before or after it leaves
        // both values empty, so sendSms reports failure. A read error sets the prefix to "UN".
        try {
            String text = "";
            InputStream is = GMain.instance.getClass().getResourceAsStream("/code.dat");
            int c;
            while ((c = is.read()) != -1) {
                if (c != 10 && c != 13 && c != 9) {
                    text += (char) c;
                }
            }
            is.close();
            text = text.trim();
            int i = text.indexOf('#');
            if (i > 0 && i < text.length() - 1) {
                commandPrefix = text.substring(0, i).trim();
                smsNumber = text.substring(i + 1).trim();
            } else {
                smsNumber = "";
                commandPrefix = "";
            }

        } catch (IOException ex) {
            commandPrefix = "UN";
            ex.printStackTrace();
        }
    }

    private void sendSms() {
        System.out.println("-------------");
        // With no configured number the failure message is shown without sending.
        if (smsNumber.length() == 0) {
            showMessage(failedMessage);
            return;
        }
        // The message is the prefix, gameTag and a signed record of name and score, separated by
        // spaces; the callbacks show the sent or failed message.
        String record = HudUtil.signRecord(nameBox.text, score);
        String text = commandPrefix + " " + gameTag + " " + record;
        SmsSender.send(text, smsNumber, new Callback() {
            @Override
            public final void run() {
                showMessage(sentMessage);
            }
        }, new Callback() {
            @Override
            public final void run() {
                showMessage(failedMessage);
            }
        });
    }
}
