import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * One level in play. Its thread loads the board, then runs the clock and the shots until every
 * target is cleared or the time runs out, and reports the result to the canvas once.
 */
public class Stage implements Runnable {

	public OptionsMenu optionsMenu;

	private GameCanvas canvas;
	private String path;

	private Board board;
	private Entity player;
	private EntityList shots;
	private int numbersIndex;

	private volatile int loadProgress = 100;
	private volatile boolean running;
	private volatile boolean paused;

	// The level's seconds, and the milliseconds played, which stand still while paused.
	private int time;
	private long elapsed;

	private int moves;
	private int totalTargets;

	public Stage(GameCanvas canvas) {

		this.canvas = canvas;
		numbersIndex = GameCanvas.loadImage(getClass(), "/no");

		player = new Entity(0);

		Entity[] items = new Entity[4];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Entity(1);
		}
		shots = new EntityList(items);
	}

	public void load(String path) {
		this.path = path;
		running = true;
		new Thread(this).start();
	}

	/**
	 * Level layout: the seconds on the first line, then one line a row of cells: '.' floor, '#'
	 * wall, '*' target, '@' the player's start on floor.
	 */
	private void readLevel() throws Exception {

		InputStream in = getClass().getResourceAsStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			out.write(c);
		}
		in.close();
		byte[] data = out.toByteArray();

		int start = 0;
		while (data[start] != '\n') {
			time = time * 10 + data[start++] - '0';
		}
		start++;

		int columns = 0;
		while (data[start + columns] != '\n') {
			columns++;
		}

		int rows = (data.length - start) / (columns + 1);
		board = new Board(columns, rows);

		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < columns; x++) {
				char cell = (char) data[start + y * (columns + 1) + x];
				if (cell == '@') {
					player.tileX = x;
					player.tileY = y;
				}
				board.setCell(x, y, Math.max(0, ".#*".indexOf(cell)));
			}
			loadProgress = 100 - 100 * (y + 1) / rows;
			canvas.repaint();
			Thread.yield();
		}

		totalTargets = board.targets;

		// The player faces right until it moves; shots vanish past the board's edge.
		player.dx = 1;
		shots.handler = board;
		shots.minX = -1;
		shots.minY = -1;
		shots.maxX = columns;
		shots.maxY = rows;
	}

	public void run() {

		try {
			readLevel();
		} catch (Exception e) {
			return;
		}

		loadProgress = -2;
		long last = System.currentTimeMillis();

		while (running) {

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}

			synchronized (this) {
				long now = System.currentTimeMillis();
				if (!paused) {
					elapsed += now - last;
					shots.updateEntities();
				}
				last = now;

				if (running && ((board.targets == 0) || (elapsed >= time * 1000L))) {
					finish();
				}
			}

			canvas.repaint();
		}
	}

	private int getScore() {
		return (totalTargets - board.targets) * 10;
	}

	/**
	 * A completed level adds the seconds left to its score; a lost one vibrates when option bit 2
	 * is on.
	 */
	private void finish() {

		running = false;
		boolean completed = (board.targets == 0);
		int seconds = (int) (elapsed / 1000);
		int score = getScore() + (completed ? time - seconds : 0);

		if (!completed && ((optionsMenu.flags & 2) != 0)) {
			canvas.display.vibrate(500);
		}

		canvas.showResult(completed, score, time, moves, seconds);
	}

	public int getLoadProgress() {
		return loadProgress;
	}

	public synchronized void keyPressed(int keyCode) {

		int action = canvas.mapKey(keyCode);

		if (action == Canvas.FIRE) {
			Entity shot = shots.findFreeEntity();
			if (shot != null) {
				shot.tileX = player.tileX;
				shot.tileY = player.tileY;
				shot.dx = player.dx;
				shot.dy = player.dy;
				shot.setActive(true);
			}
			return;
		}

		int dx = (action == Canvas.RIGHT) ? 1 : (action == Canvas.LEFT) ? -1 : 0;
		int dy = (action == Canvas.DOWN) ? 1 : (action == Canvas.UP) ? -1 : 0;

		if ((dx != 0) || (dy != 0)) {
			player.dx = dx;
			player.dy = dy;
			if (board.isFree(player.tileX + dx, player.tileY + dy)) {
				player.update();
				moves++;
			}
		}
	}

	/**
	 * Draws the header with time left, moves and score, then the board centred below it.
	 */
	public synchronized void paint(Graphics g) {

		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setColor(0);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		GameCanvas.drawImage(g, canvas.headerIndex, 0, 0, Graphics.TOP | Graphics.LEFT);

		int y = (canvas.headerHeight - GameCanvas.getImageHeight(numbersIndex)) >> 1;
		GameCanvas.drawNumber(g, numbersIndex, time - (int) (elapsed / 1000), 3,
				24, y, 1, false);
		GameCanvas.drawNumber(g, numbersIndex, moves, 3, 64, y, 1, false);
		GameCanvas.drawNumber(g, numbersIndex, getScore(), 4,
				canvas.getWidth() - 4, y, 1, false);

		int size = Board.tiles.getHeight();
		int offsetX = (Board.areaWidth - board.columns * size) >> 1;
		int offsetY = canvas.headerHeight
				+ ((Board.areaHeight - board.rows * size) >> 1);

		board.paint(g, offsetX, offsetY);
		shots.paintActive(g, offsetX, offsetY);
		player.paint(g, offsetX, offsetY);
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		running = false;
	}
}
