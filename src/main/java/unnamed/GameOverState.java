package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Three-entry pause menu whose background slides from the bottom-right corner to the screen
 * center. onEnter loads images on its first run and resets the selection. Keys 12 and 13 move the
 * highlight, 18 confirms, and 17 selects entry 0 and activates it. Entry 0 returns to the previous
 * LevelScreen and resumes music, entry 1 toggles sound, and entry 2 saves the level's progress and
 * switches to screen 2.
 */
public final class GameOverState extends BaseScreen {
    
    public boolean needsInit = true;
    
    private Image background = null;
    private Image soundOnIcon;
    private Image[] itemIcons;
    private int selected;
    private int itemSpacing;
    private int[] itemOffsets;
    private int itemCount;
    private int menuTop;
    
    public int posX;
    public int posY;

    public GameOverState() {
        this.itemSpacing = 24;
        // Vertical offset of each entry's highlight below menuTop; entry 1's offset also places
        // the sound-on icon.
        itemOffsets = new int[]{0, 20, 47};
        itemCount = 3;
        menuTop = 0;
        
    }

    public final void onEnter() {
        try {
            if (needsInit) {
            needsInit = false;
             System.out.println("InGameMenu Init");

            background = Image.createImage("/bgingame.png");
            soundOnIcon = Image.createImage("/on.png");

            itemIcons = new Image[itemCount];
            itemIcons[0] = Image.createImage("/fp0.png");
            itemIcons[1] = Image.createImage("/fp1.png");
            itemIcons[2] = Image.createImage("/fp2.png");
            }
            selected = 0;
            sound.stopAll();
            onResize();
            // Starting at the full screen size puts the centered background at the bottom-right
            // corner, and onUpdate then pulls it toward the center.
            posX = GameMain.screenWidth;
            posY = GameMain.screenHeight;
        } catch (IOException e) {
        }
    }

    public final void onLeave() {
        background = null;
        soundOnIcon = null;
        for (int i = 0; i < itemCount; i++) {
            if (itemIcons[i] != null) {
                itemIcons[i] = null;
            }
        }
        itemIcons = null;
    }

    public final void onPointerPressed(int buttonId, int x, int y) {
        // The hit area spans the background's width centered on screen and itemCount rows of
        // itemSpacing pixels below menuTop.
        if (x >= (GameMain.screenWidth - background.getWidth()) >> 1
                && x <= (GameMain.screenWidth + background.getWidth()) >> 1
                && y >= menuTop
                && y <= menuTop + itemCount * itemSpacing) {
            // With menuTop 163 and spacing 24, a tap at y=200 gives (200-163)/24 = 1. A first tap
            // highlights an entry, and a second tap on the same entry confirms it. At y =
            // menuTop+72 the index is 3, which is ignored.
            int idx = (y - menuTop) / itemSpacing;
            if (idx == selected) {
                onKey(18); // confirm selection
            } else if (idx < itemCount) {
                selected = idx; // update highlight
            }
        }
    }

    public final void onResize() {
        // Integer division: on a 320-pixel-high screen menuTop is 163.
        menuTop = GameMain.screenHeight / 2 + 3;
    }

    public final void onPaint(Graphics g) {
        g.drawImage(background, posX, posY, 3);
        // Highlight and sound icon appear only when both coordinates equal the center exactly,
        // which onUpdate's clamping reaches once the slide ends.
        if (posX == (GameMain.screenWidth >> 1) && posY == (GameMain.screenHeight >> 1)) {
            if (sound.enabled) {
                g.drawImage(
                        soundOnIcon,
                        (GameMain.screenWidth >> 1) + 55,
                        menuTop + itemOffsets[1] + itemSpacing / 2 + 3,
                        3);
            }

            g.drawImage(
                    itemIcons[selected],
                    GameMain.screenWidth >> 1,
                    menuTop + itemOffsets[selected] + itemSpacing / 2,
                    3);
        }
    }

    public final void onKey(int key) {
        switch (key) {
            case 12: // up
                if (selected > 0) {
                    selected--;
                    return;
                }
                return;

            case 13: // down
                if (selected >= itemCount - 1) {
                    return;
                }
                selected++;
                return;

            case 17: // back
                selected = 0;
                break;

            case 18: // confirm
                if (selected < 0) {
                    return;
                }
                break;

            default:
                return;
        }
        activateSelected();
    }

    private void activateSelected() {
        switch (selected) {
            case 0: // "Continue Game"
                // previousScreen is cast to LevelScreen here and in entry 2, so this menu is
                // expected on top of a level screen; its exitRequested flag is cleared after
                // returning.
                goBack();
                ((LevelScreen) previousScreen).exitRequested = false;
                sound.resumeTrack();
                return;

            case 1: // "Sound Toggle"
                // Sound is toggled first, and player 1 is restarted only if sound is now enabled.
                sound.toggleSound(false);
                if (sound.enabled) {
                    sound.startPlayer(1);
                }
                break;

            case 2: // "Exit to Main Menu"
                ((LevelScreen) previousScreen).saveProgress();
                BaseScreen.switchTo((short) 2); // go to main menu
                break;
        }
    }

    public final void onUpdate() {
        // Each update moves x by 15 and y by 20 (this subtraction plus the one in the ternary),
        // clamped at the center. On 240x320 from (240,320), x goes 225, 210 … 135, 120 and y goes
        // 300, 280 … 180, 160, both arriving after 8 updates.
        posX -= 5;
        posY -= 10;
        posX = posX <= (GameMain.screenWidth >> 1) ? GameMain.screenWidth >> 1 : posX - 10;
        posY = posY <= (GameMain.screenHeight >> 1) ? GameMain.screenHeight >> 1 : posY - 10;
        
    }
}
