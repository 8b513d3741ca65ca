/**
 * One menu item. Kinds: 0 a button, 1 a line of text, 2 a paragraph wrapped into lines, 3 a choice
 * that steps through its options, 4 a name entry whose selection is the cursor.
 */
public class Button {

	public int kind;
	public String text;

	// The lines the item takes on screen; only a paragraph has more than one.
	public String[] lines;

	public String[] options;
	public int selection;

	private boolean visible = true;

	public Button(int kind, String text, String[] lines) {
		this.kind = kind;
		this.text = text;
		this.lines = lines;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Hidden buttons, text and the name entry are never selected.
	 */
	public boolean isSelectable() {
		return visible && ((kind == 0) || (kind == 3));
	}

	public int getSelection() {
		return selection;
	}
}
