/*
 * Sound resource file names, indexed by position, and their total count.
 */
package unnamed;

public final class SoundConfig {
    public static final String[] soundFiles = {
        "background_.mid", "confirm.wav", "no.wav", "e.wav", "crash.wav"
    };
    public static final int soundCount = soundFiles.length;
}
