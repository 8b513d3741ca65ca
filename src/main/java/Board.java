import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A level's cells, drawn from the tiles strip (cell 0 floor, 1 wall, 2 target); as the shots'
 * handler it stops a shot at the cell it would enter next.
 */
public class Board {

	public static final byte FLOOR = 0;
	public static final byte WALL = 1;
	public static final byte TARGET = 2;

	public static Image tiles;

	// The area below the header that a board is centred in.
	public static int areaWidth;
	public static int areaHeight;

	public int columns;
	public int rows;
	public int targets;

	private byte[] cells;

	public static void init(int width, int height) {
		areaWidth = width;
		areaHeight = height;
	}

	public Board(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
		cells = new byte[columns * rows];
	}

	public void setCell(int x, int y, int cell) {
		cells[y * columns + x] = (byte) cell;
		if (cell == TARGET) {
			targets++;
		}
	}

	private boolean isInside(int x, int y) {
		return (x >= 0) && (x < columns) && (y >= 0) && (y < rows);
	}

	public boolean isFree(int x, int y) {
		return isInside(x, y) && (cells[y * columns + x] == FLOOR);
	}

	/**
	 * The cell the entity would enter: 0 (floor, or off the board) lets it go on; a target it
	 * hits is cleared.
	 */
	public int collide(Entity entity) {

		int x = entity.tileX + entity.dx;
		int y = entity.tileY + entity.dy;

		if (!isInside(x, y)) {
			return FLOOR;
		}

		int cell = cells[y * columns + x];
		if (cell == TARGET) {
			cells[y * columns + x] = FLOOR;
			targets--;
		}
		return cell;
	}

	public void paint(Graphics g, int offsetX, int offsetY) {

		int size = tiles.getHeight();

		for (int i = 0; i < cells.length; i++) {
			g.drawRegion(tiles, cells[i] * size, 0, size, size, Sprite.TRANS_NONE,
					offsetX + (i % columns) * size, offsetY + (i / columns) * size,
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
