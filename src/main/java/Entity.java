import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A sprite on the board that moves one cell a step along its direction; its type picks one of the
 * images that /spr lists (type 0 the player, 1 a shot).
 */
public class Entity {

	private static int[] images;
	private static int loaded;

	public int type;
	public boolean active;

	public int tileX;
	public int tileY;
	public int dx;
	public int dy;

	/**
	 * Makes room for count sprite types; load then reads them in order.
	 */
	public static void init(int count) {
		images = new int[count];
		loaded = 0;
	}

	/**
	 * A record of /spr: the path of the type's image.
	 */
	public static void load(DataInputStream stream) throws IOException {
		images[loaded++] = GameCanvas.loadImage(Entity.class, stream.readUTF());
	}

	public Entity(int type) {
		this.type = type;
	}

	public void update() {
		tileX += dx;
		tileY += dy;
	}

	public void paint(Graphics g, int offsetX, int offsetY) {
		int size = Board.tiles.getHeight();
		GameCanvas.drawImage(g, images[type], offsetX + tileX * size, offsetY
				+ tileY * size, Graphics.TOP | Graphics.LEFT);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * A freed pool item drops its direction, so it stands still until it is launched again.
	 */
	public void release() {
		dx = 0;
		dy = 0;
	}
}
