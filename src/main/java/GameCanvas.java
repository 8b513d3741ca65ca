/*
 * Runs the game's screens on one canvas, keyed by the integer state. run loads splash images,
 * strings, the header, arrow and tile images, sprites and the saved record, then opens the main
 * menu. paint and keyPressed switch on state to draw and route keys to menus, the options page or
 * the Stage. onButton creates and loads a Stage, and state 9 polls its load progress until play
 * starts. showResult ends a stage and picks the result or score-entry page. saveGame persists
 * flags, level, max level, score and Progress, and images sit in a static cache indexed by load
 * order.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends Canvas implements Runnable {

	private String statusText;

	private String[] texts;

	private GMIDlet midlet;
	private Image splash;
	private Stage stage;

	public Display display;

	public OptionsMenu optionsMenu;

	private Button newGameButton, continueButton, exitButton, restartButton,
			helpButton, aboutButton, scoresButton, mainMenuButton, optionsButton;

	/**
	 * Used as the record store suffix ("s_l") and as the level path prefix, so level 3 loads
	 * "/l3".
	 */
	private String saveSlot = "l";

	protected byte maxLevel = 9;
	private byte level;

	private int score;

	private Progress progress;

	private Menu mainMenu;

	private Menu currentMenu;
	private String rightLabel;
	private String leftLabel;

	// -1 splash, 0 main menu, 1 in-game menu, 2 options, 3 text page,
	// 4 stage result, 5 high score entry, 6 score table, 7 confirm,
	// 9 loading, 10 playing
	private int state = -1;
	/**
	 * Cache index of the header image, or -1 until run loads it.
	 */
	protected int headerIndex = -1;

	/**
	 * The header image is repainted only while this is set, so menu paints normally redraw only
	 * the area below it.
	 */
	private boolean needsRedraw;

	private int fontHeight;

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	private Font plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);

	private int bgColor = 0;
	private int textColor = 0xffff00;

	private int arrowIndex = -1;

	private Menu resultMenu;

	/**
	 * Counts down from 100 during run; the splash bar is drawn only while it lies strictly between
	 * 0 and 100.
	 */
	private int loadProgress = 100;
	public int headerHeight;
	/**
	 * Makes the next splash paint fill the whole screen with bgColor once before drawing the
	 * splash.
	 */
	private boolean clearPending;

	/**
	 * Parallel vectors: the path at index i in imageKeys names the image at index i in imageCache.
	 */
	private static Vector imageKeys = new Vector(30);
	private static Vector imageCache = new Vector(30);

	public GameCanvas(GMIDlet midlet) {

		this.midlet = midlet;
		this.display = Display.getDisplay(midlet);

		// One line of this height at the bottom is reserved for the soft-key labels, which is why
		// menu areas subtract fontHeight.
		fontHeight = smallFont.getHeight();

		optionsMenu = new OptionsMenu();
	}

	public void paint(Graphics g) {

		// While playing, the stage draws the whole screen and no header or menu is painted here.
		if (state == 10) {
			stage.paint(g);
		} else if (state != -1) {

			if (needsRedraw) {
				drawImage(g, headerIndex, 0, 0, Graphics.TOP | Graphics.LEFT);
				needsRedraw = false;
			}

			// Resets to absolute coordinates, then shifts down by headerHeight so the menu area
			// starts below the header image at the top.
			g.translate(-g.getTranslateX(), headerHeight - g.getTranslateY());
			g.setColor(bgColor);
			g.fillRect(0, 0, getWidth(), getHeight() - headerHeight);
			g.translate(10 - g.getTranslateX(), 0);

			if (state == 9) {

				g.setColor(0xffffff);
				g.setFont(plainFont);

				int percent = stage.getLoadProgress();

				// Once the stage reports below -1, the state switches to playing; this frame draws
				// with percent 0, which is a full bar.
				if (percent < -1) {
					state = 10;
					percent = 0;
				}

				int width = getWidth() - 20;
				int top = ((getHeight() - headerHeight) >> 1) - 30;

				g.drawString(texts[10], width >> 1, top,
						Graphics.TOP | Graphics.HCENTER);

				g.setColor(0xffffff);
				g.drawRoundRect((width >> 2) - 2, top + 30, (width >> 1) + 3, 11, 4,
						4);

				g.setColor(0x999999);
				// percent counts down, so the bar fills as it falls: with width = 200 and percent
				// = 40 the fill is 100 * 60 / 100 = 60 pixels.
				g.fillRoundRect(width >> 2, top + 32, (width >> 1) * (100 - percent)
						/ 100, 8, 4, 4);

			} else if (currentMenu != null) {

				currentMenu.paint(g);

				if ((rightLabel != null) || (leftLabel != null)) {

					// Moves the origin to the last fontHeight pixels of the screen for the left
					// and right soft-key labels.
					g.translate(-g.getTranslateX(), getHeight()
							- g.getTranslateY() - fontHeight);

					g.setFont(smallFont);
					g.setColor(textColor);

					if (rightLabel != null) {

						g.drawString(rightLabel, getWidth() - 6, 0,
								Graphics.RIGHT | Graphics.TOP);
					}

					if (leftLabel != null) {

						g.drawString(leftLabel, 6, 0, Graphics.LEFT
								| Graphics.TOP);
					}
				}

				g.translate((getWidth() >> 1) - g.getTranslateX(),
						getHeight() - g.getTranslateY() - fontHeight);

				// The arrow image holds two stacked cells: row 0 is drawn when the menu can scroll
				// up, and row 1 just below it when it can scroll down.
				if (arrowIndex >= 0) {

					int halfWidth = getImageWidth(arrowIndex) >> 1;

					if (currentMenu.canScrollUp()) {
						drawTile(g, arrowIndex, -halfWidth, 0, 1, 2, 0, 0);
					}

					if (currentMenu.canScrollDown()) {
						drawTile(g, arrowIndex, -halfWidth,
								(getImageHeight(arrowIndex) >> 1) + 1, 1, 2, 0,
								1);
					}
				}
			}

		} else {
			// Splash state: drawn in absolute coordinates with the clip reset to the full screen.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());

			if (clearPending) {
				clearPending = false;
				g.setColor(bgColor);
				g.fillRect(0, 0, getWidth(), getHeight());
			}

			if (splash != null) {
				g.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			}

			// Once the splash has been shown, the next menu paint must redraw the header image.
			needsRedraw = true;

			if ((loadProgress > 0) && (loadProgress < 100)) {

				int width = getWidth();

				g.setColor(0xffffff);
				g.drawRoundRect((width >> 2) - 2, getHeight() - 34,
						(width >> 1) + 3, 11, 4, 4);

				g.setColor(0x999999);
				g.fillRoundRect(width >> 2, getHeight() - 32, (width >> 1)
						* (100 - loadProgress) / 100, 8, 4, 4);
			}
		}
	}

	public void showNotify() {
		needsRedraw = true;
		if (state == 10) {
			stage.resume();
		}
		optionsMenu.onShow();
	}

	public void hideNotify() {
		if (state == 10) {
			stage.pause();
		}
	}

	private void loadResourceList(String file) {
		try {
			// Resource format: a short count, then that many UTF strings, each added as a centred
			// text item. Read errors are swallowed, and state and currentMenu may already be
			// replaced.
			DataInputStream stream = new DataInputStream(getClass()
					.getResourceAsStream("/" + file));

			state = 3;
			currentMenu = new Menu(getWidth() - 20, getHeight() - headerHeight
					- fontHeight, 1);
			currentMenu.margin = 20;

			currentMenu.align = 1;

			short size = stream.readShort();

			for (int i = 0; i < size; i++) {
				currentMenu.addItem(2, stream.readUTF());
			}

			stream.close();

			leftLabel = texts[20];
			rightLabel = null;

			repaint();

		} catch (Exception ex) {

		}
	}

	public void saveGame() {

		// Layout: byte 0 flags, 1 level, 2 maxLevel, 3 and 4 the high and low bytes of score, then
		// Progress data. Only the low 16 bits of score are kept, so 300 is stored as 1 and 44.
		byte[] saveBytes = new byte[5 + Progress.getDataSize()];

		saveBytes[0] = optionsMenu.flags;
		saveBytes[1] = level;
		saveBytes[2] = maxLevel;
		saveBytes[3] = (byte) ((score >>> 8) & 0xFF);
		saveBytes[4] = (byte) ((score >>> 0) & 0xFF);

		progress.write(saveBytes, 5);

		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore("s_" + saveSlot, true);
			// The first save adds the record, which the store numbers 1; later saves overwrite
			// record 1, the one run reads back.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(saveBytes, 0, saveBytes.length);
			} else {
				rs.setRecord(1, saveBytes, 0, saveBytes.length);
			}
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (RecordStoreException e2) {
			}
		}
		// Called whether or not the write succeeded.
		optionsMenu.onHide();
	}

	public void showResult(boolean completed, int mainScore, int time, int moves,
			int timeMs) {
		needsRedraw = true;

		// mainScore now includes earlier levels' score, but score keeps it only when the stage was
		// completed.
		mainScore += score;

		if (completed) {
			score = mainScore;
		}

		resultMenu = new Menu(getWidth() - 20, getHeight() - headerHeight
				- fontHeight, 1);

		resultMenu.addItem(1, texts[11] + " " + level);

		resultMenu.addItem(1,
				completed ? texts[12]
						: texts[13]);

		resultMenu.addItem(1, texts[14] + ": " + mainScore);

		resultMenu.addItem(1, texts[21] + ": " + moves);

		// For example, timeMs 125 shows as "2:05".
		int seconds = timeMs % 60;
		resultMenu.addItem(1, texts[22] + ": " + (timeMs / 60)
				+ ":" + (seconds < 10 ? "0" : "") + seconds);

		if (completed) {
			level++;
		}

		// Score entry is offered after a failed stage or after completing the last level.
		// createEntryMenu returning null skips straight to the result page.
		if ((!completed) || (level == maxLevel)) {

			currentMenu = progress.createEntryMenu(mainScore);

			if (currentMenu != null) {
				state = 5;
				rightLabel = texts[0];
				leftLabel = null;

			} else {
				state = 4;
				currentMenu = resultMenu;
				leftLabel = texts[2];

				if (level < maxLevel) {
					rightLabel = texts[5];
				} else {
					// After the last level there is nothing to restart, so progress resets to a
					// new game.
					rightLabel = null;
					level = 0;
					score = 0;
				}
			}

		} else {
			// A completed non-final stage offers continue, which loads the already incremented
			// level.
			state = 4;
			currentMenu = resultMenu;
			leftLabel = texts[2];
			rightLabel = texts[6];
		}

		if (completed) {
			optionsMenu.onTick(1);
		} else {
			optionsMenu.onTick(2);
		}

		// With no stage, a back key from the result page returns to the main menu rather than the
		// in-game menu.
		stage = null;

		repaint();
	}

	public void run() {

		clearPending = true;
		repaint();
		Thread.yield();

		try {
			this.splash = Image.createImage("/sp");
		} catch (IOException e) {
		}

		repaint();
		Thread.yield();

		this.texts = GMIDlet.readStrings(getClass().getResourceAsStream("/sgc"));

		Image splash2 = null;
		try {
			splash2 = Image.createImage("/sp2");
		} catch (Exception e) {
		}

		if (splash2 != null) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e1) {
			}
			this.splash = splash2;
			clearPending = true;
			repaint();
			Thread.yield();
		}

		// The splash stays up for at least three seconds from here; the remainder is slept at the
		// end of run.
		long time = System.currentTimeMillis() + 3000;

		optionsMenu.onShow();

		headerIndex = loadImage(getClass(), "/cd");

		headerHeight = getImageHeight(headerIndex);

		arrowIndex = loadImage(getClass(), "/ar");

		loadProgress = 80;
		repaint();
		Thread.yield();

		// Needs headerHeight, so the /cd header image must be loaded first.
		Board.init(getWidth(), getHeight() - headerHeight);

		Board.tiles = getImage(loadImage(getClass(), "/t0"));

		loadProgress = 70;
		repaint();
		Thread.yield();

		stage = new Stage(this);
		stage = null;

		// Preloaded only into the cache, so a later loadImage of "/no" finds it by path.
		loadImage(getClass(), "/no");

		loadProgress = 50;
		repaint();
		Thread.yield();

		DataInputStream stream = new DataInputStream(getClass()
				.getResourceAsStream("/spr"));

		try {

			short size = stream.readShort();

			Entity.init(size);

			// With 8 sprites the step is 5, so the bar value goes from 50 to 10 across the loop.
			int progressStep = 40 / size;

			for (int i = 0; i < size; i++) {
				Entity.load(stream);
				loadProgress -= progressStep;
				repaint();
				Thread.yield();
			}

			stream.close();
		} catch (IOException ex) {
		}

		loadProgress = 10;

		optionsMenu.areaWidth = getWidth() - 20;
		optionsMenu.areaHeight = getHeight() - headerHeight - fontHeight;

		RecordStore rs = null;
		try {
			// With no store yet, openRecordStore throws and a fresh Progress is created instead.
			rs = RecordStore.openRecordStore("s_" + saveSlot, false);
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			if (data != null) {
				optionsMenu.flags = data[0];

				level = data[1];

				maxLevel = data[2];

				score = ((data[3] & 0xFF) << 8)
						| ((data[4] & 0xFF) << 0);

				progress = new Progress(data, 5);
			}
		} catch (RecordStoreException e) {
			progress = new Progress(null, 0);
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (RecordStoreException e2) {
			}
		}

		progress.width = getWidth() - 20;
		progress.height = getHeight() - headerHeight - fontHeight;

		loadProgress = 6;
		repaint();
		Thread.yield();

		// Every button is added here once; setScreen then shows or hides them per screen.
		mainMenu = new Menu(getWidth() - 20, getHeight() - headerHeight
				- fontHeight, 0);

		continueButton = mainMenu.addItem(0,
				texts[6]);

		restartButton = mainMenu.addItem(0,
				texts[5]);

		newGameButton = mainMenu.addItem(0,
				texts[4]);

		scoresButton = mainMenu.addItem(0,
				texts[9]);

		helpButton = mainMenu.addItem(0,
				texts[7]);

		aboutButton = mainMenu.addItem(0,
				texts[8]);

		optionsButton = mainMenu.addItem(0,
				texts[3]);

		exitButton = mainMenu.addItem(0,
				texts[1]);

		mainMenuButton = mainMenu.addItem(0,
				texts[19]);

		optionsMenu.run();

		loadProgress = 3;
		repaint();
		Thread.yield();

		// When statusText is set, every new game, continue or restart shows it instead of a game
		// (see onButton).
		if ((getWidth() != 120) && (getHeight() != 160)) {
			statusText = GMIDlet.readStrings(getClass().getResourceAsStream("/sgm"))[2];
		}

		loadProgress = 0;
		repaint();
		Thread.yield();

		time -= System.currentTimeMillis();
		if (time > 0) {
			try {
				Thread.sleep(time);
			} catch (InterruptedException e) {
			}
		}

		this.splash = null;

		setScreen(0);

		repaint();
		Thread.yield();

	}

	/**
	 * Screen 0 is the main menu and screen 1 the in-game menu. Continue needs a saved level above
	 * 0, and restart and main-menu appear only in game.
	 */
	private void setScreen(int screen) {

		boolean menuScreen = (screen == 0);

		this.continueButton.setVisible((menuScreen) && (level > 0));
		this.restartButton.setVisible(!menuScreen);
		this.newGameButton.setVisible(menuScreen);
		this.scoresButton.setVisible(menuScreen);
		this.aboutButton.setVisible(menuScreen);
		this.exitButton.setVisible(menuScreen);
		this.mainMenuButton.setVisible(!menuScreen);

		if (!menuScreen) {
			leftLabel = texts[20];
		} else {
			leftLabel = null;
		}

		rightLabel = texts[27];

		currentMenu = mainMenu;
		mainMenu.reset();

		state = screen;
	}

	public void keyPressed(int keyCode) {

		// Keys are ignored until run clears the splash at the end of loading.
		if (splash!=null) {
			return;
		}

		if (state == 10) {

			// Key -20 pauses play and opens the in-game menu.
			if (keyCode == -20) {

				stage.pause();
				needsRedraw = true;
				setScreen(1);
				repaint();

			} else {
				stage.keyPressed(keyCode);
			}

		} else {

			if ((keyCode == -20)
					&& ((state == 3) || (state == 6)
							|| (state == 2)
							|| (state == 4) || (state == 7))) {
				// Key -20 acts as back, returning to the in-game menu when a stage exists and to
				// the main menu otherwise.
				setScreen(stage == null ? 0 : 1);

			} else {

				switch (state) {
				case 0:
				case 1:

					if (keyCode != -20) {

						onButton(mainMenu.handleKey(keyCode, mapKey(keyCode)));

						// The right label follows the selected item: texts[28] for a choice,
						// texts[27] for a button, none otherwise.
						if ((state == 0)
								|| (state == 1)) {
							if (mainMenu.isChoiceSelected()) {
								rightLabel = texts[28];
							} else if (mainMenu.isButtonSelected()) {
								rightLabel = texts[27];
							} else {
								rightLabel = null;

							}
						}

					} else if (stage != null) {

						currentMenu = null;
						state = 10;
						stage.resume();
					}

					break;

				case 4:
					if ((keyCode == -21) && (rightLabel != null)) {

						// A reference comparison, since showResult assigns texts[5] itself when
						// offering a restart.
						if (rightLabel == texts[5]) {
							onButton(restartButton);
						} else {
							onButton(continueButton);
						}

						rightLabel = null;
						leftLabel = null;
						break;
					}

					currentMenu.handleKey(keyCode, getGameAction(keyCode));
					break;

				case 3:
				case 6:

					currentMenu.handleKey(keyCode, mapKey(keyCode));
					break;

				case 2:

					optionsMenu.onButton(currentMenu.handleKey(keyCode, mapKey(keyCode)));
					break;

				case 5:

					// Key -21 confirms the entered name, stores it in Progress, then shows the
					// result page as showResult would.
					if (keyCode != -21) {

						currentMenu.handleKey(keyCode, getGameAction(keyCode));

					} else {

						progress.addScore(currentMenu.getText());
						currentMenu = resultMenu;
						leftLabel = texts[2];
						state = 4;

						if (level < maxLevel) {
							rightLabel = texts[5];
						} else {
							rightLabel = null;
							level = 0;
							score = 0;
						}
					}

					break;

				case 7:

					// While state is still 7, onButton takes its confirmed branch, resetting level
					// and score before loading.
					if (keyCode == -21) {
						onButton(newGameButton);
						rightLabel = null;
						leftLabel = null;
					}

					break;
				}
			}

			repaint();
		}
	}

	public void onButton(Button button) {

		if (button == null)
			return;

		// All three start a stage from the current level; they differ only in the new-game
		// confirmation below.
		if ((button == newGameButton) || (button == continueButton)
				|| (button == restartButton)) {

			if (statusText != null) {
				state = 3;
				currentMenu = new Menu(getWidth() - 20, getHeight()
						- headerHeight - fontHeight, 1);
				currentMenu.margin = 20;
				currentMenu.align = 1;
				currentMenu.addItem(2, statusText);
				rightLabel = texts[0];
				repaint();
				return;
			}

			if (stage != null) {
				stage.destroy();
				stage = null;
			}

			// A new game over existing progress first asks for confirmation in state 7; confirming
			// re-enters here with state 7.
			if ((button == newGameButton) && ((level > 0) || (score > 0))) {

				if (state != 7) {
					state = 7;
					currentMenu = new Menu(getWidth() - 20, getHeight()
							- headerHeight - fontHeight, 1);
					currentMenu.addItem(2, texts[26]);
					rightLabel = texts[24];
					leftLabel = texts[23];
					repaint();
					return;

				} else {
					level = 0;
					score = 0;
				}
			}

			stage = new Stage(this);
			currentMenu = null;

			// State 9 is set before load so that paint shows the loading bar while the stage
			// loads.
			state = 9;

			repaint();

			// Options must be attached before load.
			stage.optionsMenu = optionsMenu;

			StringBuffer sb = new StringBuffer("/");
			sb.append(saveSlot);
			sb.append(level);
			stage.load(sb.toString());

		} else if (button == aboutButton) {
			loadResourceList("ab");
		} else if (button == helpButton) {
			loadResourceList("he");
		} else if (button == scoresButton) {

			state = 6;
			currentMenu = progress.createScoresMenu();
			leftLabel = texts[20];
			rightLabel = null;

		} else if (button == optionsButton) {

			state = 2;
			currentMenu = optionsMenu.screen;
			leftLabel = texts[20];
			rightLabel = texts[28];

		} else if (button == exitButton) {
			midlet.exit();
		} else if (button == mainMenuButton) {
			stage.destroy();
			stage = null;
			setScreen(0);
			repaint();
		}
	}

	/**
	 * The keypad digits 2, 4, 6 and 8 map to directions. Keys -20, -21, -22 and 5 map to FIRE, and
	 * anything else uses the platform game action.
	 */
	public int mapKey(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
			return Canvas.UP;
		case Canvas.KEY_NUM4:
			return Canvas.LEFT;
		case Canvas.KEY_NUM6:
			return Canvas.RIGHT;
		case Canvas.KEY_NUM8:
			return Canvas.DOWN;
		case -20:
		case -21:
		case Canvas.KEY_NUM5:
		case -22:
			return Canvas.FIRE;
		default:
			return getGameAction(keyCode);
		}
	}

	public int getHeight() {
		// Reports 14 pixels more than the real canvas height, and every layout here is computed
		// from this value.
		return super.getHeight() + 14;
	}

	public static int getImageWidth(int index) {
		return ((Image) imageCache.elementAt(index)).getWidth();
	}

	public static int getImageHeight(int index) {
		return ((Image) imageCache.elementAt(index)).getHeight();
	}

	public static Image getImage(int index) {
		return (Image) imageCache.elementAt(index);
	}

	/**
	 * Returns the cached index when the path was loaded before. If createImage throws, nothing is
	 * added and the returned index equals the cache size.
	 */
	public static int loadImage(Class clazz, String path) {
		int index = imageKeys.indexOf(path);

		if (index < 0) {
			try {
				index = imageCache.size();
				imageCache.addElement(Image.createImage(path));
				imageKeys.addElement(path);
			} catch (Exception e) {
			}
		}

		return index;
	}

	public static void drawImage(Graphics g, int index, int x, int y, int anchor) {
		g.drawImage(getImage(index), x, y, anchor);
	}

	/**
	 * Clips to one cell of a columns by rows sheet and shifts the image so that cell lands at x,y.
	 * For a 2-row image 20 pixels high, row 1 draws at y - 10. The caller's clip is restored
	 * afterwards.
	 */
	public static void drawTile(Graphics g, int index, int x, int y,
			int columns, int rows, int col, int row) {

		Image image = getImage(index);

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		int width = image.getWidth() / columns;
		int height = image.getHeight() / rows;

		g.setClip(x, y, width, height);
		g.drawImage(image, x - (col * width), y - (row * height),
				Graphics.TOP | Graphics.LEFT);

		g.setClip(clipX, clipY, clipW, clipH);
	}

	/**
	 * The image is a strip of 11 cells: digits 0-9 and cell 10, drawn instead of a digit once n
	 * reaches zero unless zeropadding is set or it is the units digit. Digits are drawn right to
	 * left, ending left of x.
	 */
	public static void drawNumber(Graphics g, int index, int n, int length,
			int x, int y, int padding, boolean zeropadding) {

		// For example, with n 7, length 3 and no zero padding, the cells drawn right to left are
		// 7, 10, 10.
		int count = length;
		int width = getImageWidth(index) / 11;
		x -= width;
		while (count-- > 0) {
			int number = 10;
			if (zeropadding || (n > 0) || (count == length - 1)) {
				number = n % 10;
			}
			drawTile(g, index, x, y, 11, 1, number, 0);
			x -= width + padding;
			n /= 10;
		}
	}

}
