/*
 * HUD helpers: drawing numbers from a digit strip image, splitting strings, and encoding a score
 * record. loadResources must run before drawNumber, since glyphs are cut from numberImage; it also
 * sets NameEntryScreen.gameTag from a fixed encoded string.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudUtil {
	private static Image numberImage = null;

	public static void loadResources() {
		try {
			numberImage = Image.createImage("/numbers.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			NameEntryScreen.gameTag = new String(
					(new Base64Decoder()).decode("AAAABlFgv32PdE/o".getBytes("UTF-8")),
					"UTF-8");
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
			return;
		}
	}

	public static void releaseResources() {
		numberImage = null;
	}

	/**
	 * Each glyph is 12x15 and picked at (char - '0') * 12 in the strip, with the minus sign at x
	 * 144. Alignment checks run in order, so HCENTER and VCENTER override LEFT/RIGHT and
	 * TOP/BOTTOM; 0 means TOP|LEFT. Example: 250 right-aligned at x 100 starts at 100 - 3*12 = 64.
	 */
	public static void drawNumber(Graphics g, int value, int x, int y, int align, boolean dollar) {
		String str = String.valueOf(value) + (dollar ? "$" : "");
		int px = x;
		int py = y;
		if (align == 0) {
			align = Graphics.TOP | Graphics.LEFT;
		}
		if ((align & Graphics.LEFT) == Graphics.LEFT) {
			px = x;
		}
		if ((align & Graphics.RIGHT) == Graphics.RIGHT) {
			px = x - str.length() * 12;
		}
		if ((align & Graphics.TOP) == Graphics.TOP) {
			py = y;
		}
		if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
			py = y - 15;
		}
		if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
			px = x - str.length() * 12 / 2;
		}
		if ((align & Graphics.VCENTER) == Graphics.VCENTER) {
			py = y - 7;
		}
		if (value < 0) {
			g.drawRegion(numberImage, 144, 0, 12, 15, 0, px, py, 20);
		}
		// Starts at 1 for negatives to skip the '-' already drawn; the length excludes a trailing
		// '$', so it is counted in the width but not drawn.
		int i = value < 0 ? 1 : 0; for (int len = str.length() - (dollar ? 1 : 0); i < len; i++) {
			g.drawRegion(numberImage, (str.charAt(i) - '0') * 12, 0, 12, 15, 0,
					px + 12 * i, py, 20);
		}
	}

	/**
	 * Splits on every occurrence of d and keeps empty pieces, so the result has at least one
	 * element; e.g. "a,,b" with "," gives "a", "", "b".
	 */
	public static String[] split(String s, String d) {
		Vector<String> v = new Vector<String>();
		int pos;
		while ((pos = s.indexOf(d)) >= 0) {
			v.addElement(s.substring(0, pos));
			s = s.substring(pos + d.length());
		}
		v.addElement(s);
		String[] result = new String[v.size()];
		if (v.size() > 0) {
			for (int i = 0; i < v.size(); i++) {
				result[i] = v.elementAt(i);
			}
			return result;
		}
		return result;
	}

	/**
	 * Builds "now,startTime,totalKills,level|rawData|score" and encodes it with a Base64Decoder
	 * built from StateFactory.readKey().
	 */
	public static String signRecord(String rawData, int score) {
		String stamp = System.currentTimeMillis() + ","
				+ NameEntryScreen.startTime + "," + GameLevel.totalKills + ","
				+ LevelScreen.level;
		String record = stamp + "|" + rawData + "|" + score;
		return new String((new Base64Decoder(StateFactory.readKey().getBytes()))
				.encode(record.getBytes()));
	}
}
