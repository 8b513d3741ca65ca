import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of items drawn one font line each (paragraphs take several) from the scroll position;
 * type 0 centres its buttons, type 1 is a page laid out by align (0 left, 1 centred).
 */
public class Menu {

	public int margin;
	public int align;

	private int width;
	private int height;
	private int type;

	private Vector items = new Vector();
	private Button selected;

	// Index of the first line shown, counted over the visible items.
	private int scroll;

	private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	public Menu(int width, int height, int type) {
		this.width = width;
		this.height = height;
		this.type = type;
	}

	public Button addItem(int kind, String text) {
		Button button = new Button(kind, text,
				(kind == 2) ? wrap(text) : new String[] { text });
		items.addElement(button);
		return button;
	}

	/**
	 * Splits a paragraph at spaces into lines no wider than the width less both margins.
	 */
	private String[] wrap(String text) {
		Vector lines = new Vector();
		String line = "";
		int i = 0;

		while (i <= text.length()) {
			int space = text.indexOf(' ', i);
			if (space < 0) {
				space = text.length();
			}

			String word = text.substring(i, space);
			if ((line.length() > 0)
					&& (font.stringWidth(line + " " + word) > width - 2 * margin)) {
				lines.addElement(line);
				line = word;
			} else {
				line = (line.length() > 0) ? line + " " + word : word;
			}
			i = space + 1;
		}

		lines.addElement(line);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public void paint(Graphics g) {

		g.setFont(font);
		int lineHeight = font.getHeight();
		boolean centred = (type == 0) || (align == 1);
		int x = centred ? (width >> 1) : margin;
		int line = 0;

		for (int i = 0; i < items.size(); i++) {
			Button item = (Button) items.elementAt(i);
			if (!item.isVisible()) {
				continue;
			}

			for (int j = 0; j < item.lines.length; j++, line++) {
				int y = (line - scroll) * lineHeight;
				if ((y < 0) || (y + lineHeight > height)) {
					continue;
				}

				String text = item.lines[j];
				if (item.kind == 3) {
					text += ": " + item.options[item.selection];
				}

				g.setColor((item == selected) ? 0xffff00 : 0xffffff);
				g.drawString(text, x, y, Graphics.TOP
						| (centred ? Graphics.HCENTER : Graphics.LEFT));

				if (item == selected) {
					g.drawRect(0, y, width - 1, lineHeight - 1);
				} else if (item.kind == 4) {
					// Underlines the letter at the cursor.
					int left = (centred ? x - (font.stringWidth(text) >> 1) : x)
							+ font.substringWidth(text, 0, item.selection);
					g.drawLine(left, y + lineHeight - 1, left
							+ font.charWidth(text.charAt(item.selection)),
							y + lineHeight - 1);
				}
			}
		}
	}

	/**
	 * Counts the lines of the visible items before the given index.
	 */
	private int lineOf(int index) {
		int line = 0;
		for (int i = 0; i < index; i++) {
			Button item = (Button) items.elementAt(i);
			if (item.isVisible()) {
				line += item.lines.length;
			}
		}
		return line;
	}

	private int getPageLines() {
		return height / font.getHeight();
	}

	public boolean canScrollUp() {
		return scroll > 0;
	}

	public boolean canScrollDown() {
		return scroll + getPageLines() < lineOf(items.size());
	}

	public Button handleKey(int keyCode, int action) {

		if (action == Canvas.FIRE) {
			if ((selected != null) && (selected.kind == 3)) {
				selected.selection = (selected.selection + 1)
						% selected.options.length;
			}
			return selected;
		}

		int step = (action == Canvas.UP) || (action == Canvas.LEFT) ? -1 : 1;
		Button entry = getEntry();

		if (entry != null) {

			// Up and down change the letter at the cursor, left and right move the cursor.
			int cursor = entry.selection;
			if ((action == Canvas.UP) || (action == Canvas.DOWN)) {
				char[] letters = entry.text.toCharArray();
				letters[cursor] = (char) ('A' + (letters[cursor] - 'A' + 26 - step) % 26);
				entry.text = new String(letters);
				entry.lines[0] = entry.text;
			} else if ((action == Canvas.LEFT) || (action == Canvas.RIGHT)) {
				entry.selection = Math.max(0,
						Math.min(entry.text.length() - 1, cursor + step));
			}

		} else if ((action == Canvas.UP) || (action == Canvas.DOWN)) {

			if (selected == null) {
				if ((step < 0) ? canScrollUp() : canScrollDown()) {
					scroll += step;
				}
				return null;
			}

			// The selection moves to the next visible button, and the page scrolls to show it.
			int i = items.indexOf(selected) + step;
			while ((i >= 0) && (i < items.size())
					&& !((Button) items.elementAt(i)).isSelectable()) {
				i += step;
			}

			if ((i >= 0) && (i < items.size())) {
				selected = (Button) items.elementAt(i);
				int first = lineOf(i);
				int last = lineOf(i + 1) - 1;
				if (first < scroll) {
					scroll = first;
				} else if (last >= scroll + getPageLines()) {
					scroll = last - getPageLines() + 1;
				}
			}
		}

		return null;
	}

	private Button getEntry() {
		for (int i = 0; i < items.size(); i++) {
			Button item = (Button) items.elementAt(i);
			if (item.kind == 4) {
				return item;
			}
		}
		return null;
	}

	public boolean isChoiceSelected() {
		return (selected != null) && (selected.kind == 3);
	}

	public boolean isButtonSelected() {
		return (selected != null) && (selected.kind == 0);
	}

	/**
	 * Selects the first visible button and scrolls to the top.
	 */
	public void reset() {
		scroll = 0;
		selected = null;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((Button) items.elementAt(i)).isSelectable()) {
				selected = (Button) items.elementAt(i);
			}
		}
	}

	public String getText() {
		return getEntry().text;
	}
}
