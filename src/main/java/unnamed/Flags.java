package unnamed;

public final class Flags {
    // VirtualKeyboard draws the key under the finger
    public static boolean hints = true;
    // Viewport keeps scrolling with inertia after a fling
    public static boolean inertiaDisabled = false;
}
