/*
 * Maps numeric state ids to new screen objects for GameMain.changeState. Ids 4, 5 and 6 each build
 * a LevelScreen given that id, ids 7, 11 and 20 all build a MenuScreen, and any other id gives
 * null. readKey decodes a fixed Base64 constant into a UTF-8 string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class StateFactory {
    public static BaseScreen createState(short id) {
        BaseScreen state = null;
        switch (id) {
        case 0: {
            state = new SplashScreen();
            break;
        }
        case 1: {
            state = new SoundMenu();
            break;
        }
        case 2: {
            state = new OptionsState();
            break;
        }
        case 3: {
            state = new GameOverState();
            break;
        }
        case 4:
        case 5:
        case 6: {
            state = new LevelScreen(id);
            break;
        }
        case 7:
        case 11:
        case 20: {
            state = new MenuScreen();
            break;
        }
        case 8: {
            state = new HighScoreState();
            break;
        }
        case 9: {
            state = new HelpState();
            break;
        }
        case 10: {
            state = new CreditsScreen();
            break;
        }
        case 12: {
            state = new NameEntryScreen();
            break;
        }
        }
        // This is null for unmapped ids; changeState prints a message and returns in that case.
        return state;
    }

    public static String readKey() {
        try {
            byte[] decoded = new Base64Decoder().decode("AAAAELrirO9nIKxKGB30JYUfelA=".getBytes("UTF-8"));
            return new String(decoded, "UTF-8");
        }
        catch (UnsupportedEncodingException error) {
            error.printStackTrace();
            // Returns null if UTF-8 is unsupported.
            return null;
        }
    }
}
