/**
 * The high-score table: five names and scores, best first; an empty place has score 0. Stored in
 * the save record as a fixed number of bytes.
 */
public class Progress {

	private static final int SIZE = 5;
	private static final int NAME_LENGTH = 3;

	private String[] names = new String[SIZE];
	private int[] scores = new int[SIZE];

	// The score that waits for a name from the entry menu.
	private int newScore;

	public int width;
	public int height;

	public Progress(byte[] data, int offset) {

		for (int i = 0; i < SIZE; i++) {
			names[i] = "";

			if (data != null) {
				names[i] = new String(data, offset, NAME_LENGTH).trim();
				offset += NAME_LENGTH;

				for (int b = 0; b < 4; b++) {
					scores[i] = (scores[i] << 8) | (data[offset++] & 0xFF);
				}
			}
		}
	}

	/**
	 * Each place takes its name, padded with spaces, then its score as four big-endian bytes.
	 */
	public static int getDataSize() {
		return SIZE * (NAME_LENGTH + 4);
	}

	public void write(byte[] data, int offset) {

		for (int i = 0; i < SIZE; i++) {
			byte[] name = (names[i] + "   ").getBytes();
			System.arraycopy(name, 0, data, offset, NAME_LENGTH);
			offset += NAME_LENGTH;

			for (int shift = 24; shift >= 0; shift -= 8) {
				data[offset++] = (byte) (scores[i] >>> shift);
			}
		}
	}

	/**
	 * Null unless the score beats the lowest place; otherwise a page with the score and a name
	 * entry.
	 */
	public Menu createEntryMenu(int score) {

		if (score <= scores[SIZE - 1]) {
			return null;
		}

		newScore = score;

		Menu menu = new Menu(width, height, 1);
		menu.align = 1;
		menu.addItem(1, String.valueOf(score));
		menu.addItem(4, "AAA");
		return menu;
	}

	/**
	 * Inserts the waiting score under the given name; the lowest place drops out.
	 */
	public void addScore(String name) {

		int i = SIZE - 1;
		while ((i > 0) && (scores[i - 1] < newScore)) {
			scores[i] = scores[i - 1];
			names[i] = names[i - 1];
			i--;
		}

		scores[i] = newScore;
		names[i] = name;
	}

	public Menu createScoresMenu() {

		Menu menu = new Menu(width, height, 1);

		for (int i = 0; (i < SIZE) && (scores[i] > 0); i++) {
			menu.addItem(1, (i + 1) + ". " + names[i] + " " + scores[i]);
		}

		return menu;
	}
}
