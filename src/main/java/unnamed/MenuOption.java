/*
 * Holds the data for one entry of a menu or help list: display strings, an optional icon, wrapped
 * text lines with a scroll position, a tag, and layout sizes for whatever draws it.
 */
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

    /**
     * The owner argument is not kept; every field starts at its default, with no icon and a row
     * height of 10.
     */
    public MenuOption(HelpState owner) {
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    public final int getRowHeight() {
        return this.rowHeight;
    }

    public final void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public final void setScrollPos(int scrollPos) {
        this.scrollPos = scrollPos;
    }

    public final int getScrollPos() {
        return this.scrollPos;
    }

    /**
     * Returns the stored array itself, so changes made through it are seen by every later caller.
     */
    public final String[] getLines() {
        return this.lines;
    }

    public final void setLines(String[] lines) {
        this.lines = lines;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }
}
