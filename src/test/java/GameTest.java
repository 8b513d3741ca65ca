/*
 * Drives the game through MicroEmulator's headless host: one host and its GMIDlet are started for
 * the whole class, and each test deletes the save store and builds a fresh GameCanvas on that
 * MIDlet, running its start-up on the test thread. Tests read and write private fields of the
 * canvas, stage and menus by reflection and compare the canvas state as a plain int. Keys go
 * straight into keyPressed, and waitForState paints as the host would while the loading and stage
 * threads advance.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Plays the game in MicroEmulator's headless host on the 120x160 handset in stubs/, pressing keys
 * as the host hands them to the canvas.
 */
public class GameTest {

	/**
	 * Raw key codes handed to keyPressed, which the canvas maps to actions itself.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT1 = -20, SOFT2 = -21;

	/**
	 * Shared by every test; only canvas is replaced before each test.
	 */
	static GMIDlet midlet;
	static GameCanvas first;
	GameCanvas canvas;

	/**
	 * The device arguments come first, then the class loader and MIDlet class; for example
	 * {"--rms", "file"} becomes five arguments. The display is polled up to 100 times at 50 ms,
	 * five seconds in all, for the canvas that startApp made current.
	 */
	static GameCanvas startHost(String[] device) throws Exception {
		String[] args = new String[device.length + 3];
		System.arraycopy(device, 0, args, 0, device.length);
		System.arraycopy(new String[] { "--appclassloader", "system", "GMIDlet" }, 0, args,
				device.length, 3);
		Headless.main(args);
		midlet = (GMIDlet) MIDletBridge.getCurrentMIDlet();
		GameCanvas canvas = null;
		for (int i = 0; (i < 100) && (canvas == null); i++) {
			Thread.sleep(50);
			canvas = (GameCanvas) Display.getDisplay(midlet).getCurrent();
		}
		waitForState(canvas, 0);
		return canvas;
	}

	@BeforeClass
	public static void startHost() throws Exception {
		// first keeps the canvas the host itself started, so startShowsTheMainMenu checks that one
		// rather than a test-made canvas.
		first = startHost(new String[] { "--device", "phone/device.xml", "--rms", "memory" });
	}

	/**
	 * A new start on an empty save, run as GMIDlet runs it.
	 */
	@Before
	public void start() throws Exception {
		// With no stores at all the delete is skipped.
		if (RecordStore.listRecordStores() != null) {
			RecordStore.deleteRecordStore("s_l");
		}
		restart();
	}

	/**
	 * The new canvas is never made current on the display, and its run happens on this thread, so
	 * it reads whatever the previous canvas saved.
	 */
	void restart() {
		canvas = new GameCanvas(midlet);
		canvas.run();
	}

	static Object get(Object target, String name) throws Exception {
		// getDeclaredField sees only the object's own class, so inherited fields can't be reached
		// this way.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	static int state(GameCanvas canvas) throws Exception {
		return ((Integer) get(canvas, "state")).intValue();
	}

	/**
	 * Paints as the host does until the canvas reaches the state, ten seconds at most.
	 */
	static void waitForState(GameCanvas canvas, int state) throws Exception {
		Graphics g = Image.createImage(120, 146).getGraphics();
		for (int i = 0; (i < 100) && (state(canvas) != state); i++) {
			if (state(canvas) >= 0) {
				canvas.paint(g);
			}
			Thread.sleep(100);
		}
		assertEquals(state, state(canvas));
	}

	void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			canvas.keyPressed(keys[i]);
		}
	}

	Object stage() throws Exception {
		return get(canvas, "stage");
	}

	static Button item(Object menu, int index) throws Exception {
		return (Button) ((Vector) get(menu, "items")).elementAt(index);
	}

	static String itemText(Object menu, int index) throws Exception {
		return item(menu, index).text;
	}

	/**
	 * Reads the main menu's selection even while another menu is current.
	 */
	String selectedText() throws Exception {
		return ((Button) get(get(canvas, "mainMenu"), "selected")).text;
	}

	void newGame() throws Exception {
		press(FIRE);
		waitForState(canvas, 10);
	}

	/**
	 * On level 0: walks to the first target and shoots it.
	 */
	Board shootFirstTarget() throws Exception {
		newGame();
		press(RIGHT, RIGHT, RIGHT, RIGHT, FIRE);
		// The stage thread steps shots every 100 ms, so this gives the shot about five steps.
		Thread.sleep(500);
		return (Board) get(stage(), "board");
	}

	@Test
	public void startShowsTheMainMenu() throws Exception {
		assertNull(get(first, "splash"));
		assertEquals(get(first, "mainMenu"), get(first, "currentMenu"));
		assertEquals("Select", get(first, "rightLabel"));
	}

	@Test
	public void mainMenuSkipsHiddenButtonsAndPicks() throws Exception {
		// Continue and Restart above New game are hidden, and so is Main menu below Exit.
		press(UP);
		assertEquals("New game", selectedText());
		// Six presses end on Exit because a step that finds no selectable item further down leaves
		// the selection where it is.
		press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
		assertEquals("Exit", selectedText());
		press(UP, UP, FIRE);
		assertEquals(3, state(canvas));
		assertEquals("About", selectedText());
	}

	@Test
	public void helpPageScrolls() throws Exception {
		press(DOWN, DOWN, FIRE);
		Menu page = (Menu) get(canvas, "currentMenu");
		assertFalse(page.canScrollUp());
		assertTrue(page.canScrollDown());
		press(DOWN);
		assertTrue(page.canScrollUp());
		// With nothing selected, each press scrolls only while canScrollDown holds, so the page
		// stops at its last line.
		for (int i = 0; i < 50; i++) {
			press(DOWN);
		}
		assertFalse(page.canScrollDown());
		press(SOFT1);
		assertEquals(0, state(canvas));
	}

	@Test
	public void newGameAsksBeforeDroppingProgress() throws Exception {
		set(canvas, "score", Integer.valueOf(50));
		// A nonzero score makes New game ask first (state 7); SOFT2 clears the score and loads
		// level 0.
		press(FIRE);
		assertEquals(7, state(canvas));
		press(SOFT2);
		assertEquals(0, get(canvas, "score"));
		waitForState(canvas, 10);
		assertEquals("/l0", get(stage(), "path"));
	}

	@Test
	public void continueLoadsTheSavedLevel() throws Exception {
		set(canvas, "level", Byte.valueOf((byte) 3));
		canvas.saveGame();
		restart();
		// Continue is selected because reset picks the first selectable item, and a save makes it
		// visible above New game.
		assertEquals("Continue", selectedText());
		newGame();
		assertEquals("/l3", get(stage(), "path"));
	}

	@Test
	public void clearingEveryTargetCompletesTheLevel() throws Exception {
		assertEquals(1, shootFirstTarget().targets);
		press(LEFT, LEFT, DOWN, FIRE);
		waitForState(canvas, 4);

		// Two targets score 20, and the seconds left are added.
		Object result = get(canvas, "resultMenu");
		int score = ((Integer) get(canvas, "score")).intValue();
		assertTrue(score > 70 && score <= 80);
		assertEquals("Score: " + score, itemText(result, 2));
		// Four rights, two lefts and one down make seven moves; FIRE counts none.
		assertEquals("Moves: 7", itemText(result, 3));
		assertEquals(1, ((Byte) get(canvas, "level")).intValue());

		press(SOFT2);
		waitForState(canvas, 10);
		assertEquals("/l1", get(stage(), "path"));
	}

	@Test
	public void runningOutOfTimeFailsAndOffersRestart() throws Exception {
		newGame();
		set(stage(), "time", Integer.valueOf(0));
		// With time 0, the next tick finds elapsed at or past zero seconds and finishes the level
		// as lost.
		waitForState(canvas, 4);
		assertEquals("Failed", itemText(get(canvas, "resultMenu"), 1));
		assertEquals("Restart", get(canvas, "rightLabel"));
		press(SOFT2);
		waitForState(canvas, 10);
		assertEquals("/l0", get(stage(), "path"));
	}

	@Test
	public void failedScoreEntersTheTable() throws Exception {
		shootFirstTarget();
		set(stage(), "time", Integer.valueOf(0));
		// State 5 rather than 4: the score 10 beats the empty table's lowest place 0, so an entry
		// menu appears.
		waitForState(canvas, 5);
		// UP turns A into B ((0 + 26 + 1) % 26 = 1), RIGHT moves the cursor to the second letter,
		// DOWN turns it into Z ((0 + 26 - 1) % 26 = 25), giving BZA.
		press(UP, RIGHT, DOWN, SOFT2);
		assertEquals(4, state(canvas));

		// The table from the main menu.
		press(SOFT1, DOWN, FIRE);
		assertEquals(6, state(canvas));
		assertEquals("1. BZA 10", itemText(get(canvas, "currentMenu"), 0));
	}

	@Test
	public void pauseStopsTheClockAndTheMenuRestartsOrLeaves() throws Exception {
		newGame();
		Object stage = stage();
		press(SOFT1);
		assertEquals(1, state(canvas));
		long elapsed = ((Long) get(stage, "elapsed")).longValue();
		Thread.sleep(400);
		// run adds time to elapsed only while the stage is not paused.
		assertEquals(elapsed, ((Long) get(stage, "elapsed")).longValue());
		press(SOFT1);
		assertEquals(10, state(canvas));
		Thread.sleep(400);
		assertTrue(((Long) get(stage, "elapsed")).longValue() > elapsed);

		canvas.hideNotify();
		assertTrue(((Boolean) get(stage, "paused")).booleanValue());
		canvas.showNotify();
		assertFalse(((Boolean) get(stage, "paused")).booleanValue());

		// Restart is the in-game menu's first button, Main menu its last.
		press(SOFT1, FIRE);
		waitForState(canvas, 10);
		assertNotSame(stage, stage());
		// Three downs reach the in-game menu's last button, Main menu, which drops the stage.
		press(SOFT1, DOWN, DOWN, DOWN, FIRE);
		assertEquals(0, state(canvas));
		assertNull(stage());
	}

	@Test
	public void optionFlipsAndSurvivesANewStart() throws Exception {
		press(DOWN, DOWN, DOWN, DOWN, FIRE);
		assertEquals(2, state(canvas));
		press(DOWN, FIRE);
		assertEquals("Change", get(canvas, "rightLabel"));
		assertEquals(0, canvas.optionsMenu.flags & 2);
		canvas.saveGame();
		restart();
		assertEquals(0, canvas.optionsMenu.flags & 2);
		// The choice's selection is rebuilt from the saved flags, not only the flags themselves.
		assertEquals(1, item(canvas.optionsMenu.screen, 1).getSelection());
	}

	@Test
	public void scoreTableStaysOrderedAndBounded() throws Exception {
		Progress progress = new Progress(null, 0);
		// After the first five the table is 50, 40, 30, 20, 10; 60 then takes first place and 10
		// drops out.
		int[] scores = { 30, 10, 50, 20, 40, 60 };
		for (int i = 0; i < scores.length; i++) {
			progress.createEntryMenu(scores[i]);
			progress.addScore("P" + i);
		}
		// 20 only equals the lowest place, which is not enough.
		assertNull(progress.createEntryMenu(20));
		assertNull(new Progress(null, 0).createEntryMenu(0));

		// Writing at offset 5 checks that write and read both honour the offset; the table takes 5
		// * (3 + 4) = 35 bytes.
		byte[] data = new byte[5 + Progress.getDataSize()];
		progress.write(data, 5);
		Menu table = new Progress(data, 5).createScoresMenu();
		assertEquals("1. P5 60", itemText(table, 0));
		assertEquals("5. P3 20", itemText(table, 4));
		assertEquals(5, ((Vector) get(table, "items")).size());
	}
}
