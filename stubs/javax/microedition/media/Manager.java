/*
 * Stand-in for the phone's media system, which these machines lack (no audio device, and the
 * emulator's players give no controls). It stands before the emulator's jar on the class path.
 * createPlayer hands back a player that keeps the MMAPI states, its loop count and a volume
 * control, and plays nothing.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

    /**
     * Ignores the stream, unlike MMAPI, which rejects a null stream; the player plays nothing.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        return new SilentPlayer(type);
    }

    private static final class SilentPlayer implements Player, VolumeControl {
        private final String type;
        private int state = UNREALIZED;
        private int loopCount = 1;
        private int level = 100;
        private boolean muted = false;

        SilentPlayer(String type) {
            this.type = type;
        }

        public void realize() throws MediaException {
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public void prefetch() throws MediaException {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        /**
         * Sets STARTED even after close(), where a real MMAPI player throws IllegalStateException.
         */
        public void start() throws MediaException {
            prefetch();
            state = STARTED;
        }

        public void stop() throws MediaException {
            if (state == STARTED) {
                state = PREFETCHED;
            }
        }

        public void deallocate() {
            if (state > REALIZED) {
                state = REALIZED;
            }
        }

        public void close() {
            state = CLOSED;
        }

        public long setMediaTime(long now) throws MediaException {
            return 0;
        }

        public long getMediaTime() {
            return 0;
        }

        public int getState() {
            return state;
        }

        public long getDuration() {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return type;
        }

        public void setLoopCount(int count) {
            loopCount = count;
        }

        /**
         * Listeners are dropped, so no END_OF_MEDIA or other events arrive, unlike a real player.
         */
        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] {this};
        }

        public Control getControl(String name) {
            return name.endsWith("VolumeControl") ? this : null;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        public int setLevel(int value) {
            level = value < 0 ? 0 : (value > 100 ? 100 : value);
            return level;
        }

        public int getLevel() {
            return level;
        }
    }
}
