import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: one GameCanvas, run on a thread of its own; exit saves before the MIDlet ends.
 */
public class GMIDlet extends MIDlet {

	private GameCanvas canvas;

	protected void startApp() {

		// A later start, after the host paused the MIDlet, only shows the canvas again.
		if (canvas == null) {
			canvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		} else {
			Display.getDisplay(this).setCurrent(canvas);
		}
	}

	// The canvas pauses the stage itself when it is hidden; only exit saves the game.
	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void exit() {
		canvas.saveGame();
		notifyDestroyed();
	}

	/**
	 * Resource layout: a short count, then that many UTF strings; null when the stream is missing.
	 */
	public static String[] readStrings(InputStream in) {
		try {
			DataInputStream stream = new DataInputStream(in);
			String[] strings = new String[stream.readShort()];

			for (int i = 0; i < strings.length; i++) {
				strings[i] = stream.readUTF();
			}

			stream.close();
			return strings;

		} catch (Exception e) {
			return null;
		}
	}
}
