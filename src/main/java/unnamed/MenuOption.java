package unnamed;

import javax.microedition.lcdui.Image;

public final class MenuOption {
    private int scrollPos;
    private String[] lines;
    public String label;
    public String hint;
    public String subtitle;
    public String description;
    public String value;
    public int flags;
    public int priority;
    public Image icon = null;
    private String tag;
    private int itemWidth;
    private int rowHeight = 10;

    public MenuOption(HelpState owner) {
    }

    public static int getItemWidth(MenuOption option) {
        return option.itemWidth;
    }

    public static int getRowHeight(MenuOption option) {
        return option.rowHeight;
    }

    public static void setRowHeight(MenuOption option, int rowHeight) {
        option.rowHeight = rowHeight;
    }

    public static void setScrollPos(MenuOption option, int scrollPos) {
        option.scrollPos = scrollPos;
    }

    public static int getScrollPos(MenuOption option) {
        return option.scrollPos;
    }

    public static String[] getLines(MenuOption option) {
        return option.lines;
    }

    public static void setLines(MenuOption option, String[] lines) {
        option.lines = lines;
    }

    public static String getTag(MenuOption option) {
        return option.tag;
    }

    public static void setItemWidth(MenuOption option, int itemWidth) {
        option.itemWidth = itemWidth;
    }

    public static void setTag(MenuOption option, String tag) {
        option.tag = tag;
    }
}
