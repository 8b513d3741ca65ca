import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

/**
 * On MicroEmulator's own 176x176 device: the handset check, and what Exit keeps for the next start.
 */
public class HostTest {

	@Test
	public void otherScreenShowsTheNoticeAndExitKeepsTheGame() throws Exception {
		// A file store under target/, so that the second start finds what the first one saved.
		System.setProperty("user.home", new File("target/home").getAbsolutePath());
		new File("target/home/.microemulator/suite-null/s_l.rs").delete();
		String[] device = { "--rms", "file" };

		GameCanvas canvas = GameTest.startHost(device);
		canvas.keyPressed(GameTest.FIRE);
		assertEquals(3, GameTest.state(canvas));
		assertNull(GameTest.get(canvas, "stage"));
		assertEquals("This game needs a phone with a 120x160 screen.",
				GameTest.itemText(GameTest.get(canvas, "currentMenu"), 0));

		GameTest.set(canvas, "level", Byte.valueOf((byte) 4));
		GameTest.set(canvas, "score", Integer.valueOf(300));
		canvas.optionsMenu.flags = 5;
		GameTest.midlet.exit();

		canvas = GameTest.startHost(device);
		assertEquals(4, ((Byte) GameTest.get(canvas, "level")).intValue());
		assertEquals(300, GameTest.get(canvas, "score"));
		assertEquals(5, canvas.optionsMenu.flags);
	}
}
