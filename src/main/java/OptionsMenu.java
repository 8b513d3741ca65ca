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
	public int areaY;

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

	public void run() {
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
