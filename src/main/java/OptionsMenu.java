/**
 * Holds the option flags and the buttons that toggle them; the show, hide, key and tick hooks do
 * nothing here.
 */
public class OptionsMenu implements Runnable {

	private String[] texts;

	// option bits: 1 sound, 2 vibration, 4 music; all set by default
	protected byte flags = 31;

	private Button soundButton;
	private Button vibrationButton;
	private Button musicButton;

	public int areaWidth;
	public int areaHeight;

	// The options page that GameCanvas shows in state 2.
	public Menu screen;

	/**
	 * Sets or clears the given bits in flags; changing bit 8 also calls onShow.
	 */
	public void setFlag(int flag, boolean value) {

		if (value) {
			this.flags |= flag;
		} else {
			this.flags &= ~flag;
		}

		if (flag == 8) {
			onShow();
		}
	}

	public OptionsMenu() {
		texts = GMIDlet.readStrings(getClass().getResourceAsStream("/sop"));
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onKey(int keyCode) {
	}

	public void onKeyRelease(int keyCode) {
	}

	public void onTick(int timer) {
	}

	/**
	 * Builds the options page: /sop holds the three option names, then On and Off.
	 */
	public void run() {
		screen = new Menu(areaWidth, areaHeight, 0);
		soundButton = addChoice(0, 1);
		vibrationButton = addChoice(1, 2);
		musicButton = addChoice(2, 4);
		screen.reset();
	}

	private Button addChoice(int index, int flag) {
		Button button = screen.addItem(3, texts[index]);
		button.options = new String[] { texts[3], texts[4] };
		button.selection = ((flags & flag) != 0) ? 0 : 1;
		return button;
	}

	public void onButton(Button button) {

		if (button == null)
			return;

		// Selection index 0 means the option is switched on.
		if (button == soundButton) {
			setFlag(1, soundButton.getSelection() == 0);
		} else if (button == vibrationButton) {
			setFlag(2, vibrationButton.getSelection() == 0);
		} else if (button == musicButton) {
			setFlag(4, musicButton.getSelection() == 0);
		}
	}
}
