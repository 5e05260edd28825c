package unnamed;

import java.util.Vector;

/**
 * Static registry of rectangular touch regions. Screens register buttons with add, and hitTest
 * maps a pointer position to the id of a region containing it. clear and reset empty the list;
 * reset also requests garbage collection.
 */
public final class ButtonRenderer {

    public static int releasedId = -1;
    public static int pressedId = -1;
    public static boolean pressed = false;

    public static int pressDuration = 0;
    public static int downX;
    public static int downY;

    private static Vector regions = new Vector(); // lưu danh sách nút

    private static final class Region {

        public int id, x, y, width, height; // tọa độ + kích thước

        Region(int id, int x, int y, int w, int h) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }

    public static void clear() {
        regions.removeAllElements();
    }

    public static void add(int id, int x, int y, int w, int h) {
        regions.addElement(new Region(id, x, y, w, h));
    }

    public static int hitTest(int x, int y) {
        for (int i = 0; i < regions.size(); i++) {
            Region r = (Region) regions.elementAt(i);
            // Bounds are inclusive on both edges, so a 50-wide region at x=190 matches x from 190
            // through 240. Overlapping regions resolve to the one added first.
            if (x >= r.x && x <= r.x + r.width
                    && y >= r.y && y <= r.y + r.height) {
                return r.id;
            }
        }
        return -1; // không thuộc button nào
    }

    public static void reset() {
        regions.removeAllElements();
        System.gc();
    }
}
