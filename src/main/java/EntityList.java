/*
 * Keeps a fixed pool of entities and hands out inactive ones for reuse. Each update advances the
 * active entities. It deactivates and releases any entity outside the tile bounds, and, when a
 * Board handler is set, any entity whose collide result is not FLOOR.
 */
import javax.microedition.lcdui.Graphics;

public class EntityList {

	public Entity[] items;

	public int minX;
	public int minY;
	public int maxX = Integer.MAX_VALUE;
	public int maxY = Integer.MAX_VALUE;

	public Board handler;

	public EntityList(Entity[] items) {
		this.items = items;
	}

	public Entity findFreeEntity() {
		for (int i = items.length - 1; i >= 0; i--) {
			Entity item = items[i];
			if (!item.active) {
				return item;
			}
		}
		return null;
	}

	public Entity[] getItems() {
		return items;
	}

	public void paintActive(Graphics g, int offsetX, int offsetY) {

		for (int i = items.length - 1; i >= 0; i--) {
			if (items[i].active) {
				items[i].paint(g, offsetX, offsetY);
			}
		}
	}

	public void updateEntities() {

		for (int i = items.length - 1; i >= 0; i--) {
			Entity entity = items[i];

			if (entity.active) {

				// The bounds are exclusive, so with minX 0 an entity at tileX 0 is released.
				if ((entity.tileX > minX) && (entity.tileX < maxX)
						&& (entity.tileY > minY) && (entity.tileY < maxY)) {

					if ((handler == null) || (handler.collide(entity) == Board.FLOOR)) {
						entity.update();
					} else {
						entity.setActive(false);
						entity.release();
					}

				} else {
					entity.setActive(false);
					entity.release();
				}
			}
		}
	}
}
