import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The shots' rules, as the stage joins the board and the entity pool.
 */
public class RulesTest {

	@Test
	public void shotClearsATargetStopsAtAWallAndLeavesAnOpenEdge() {
		// Row: floor, floor, target, floor, wall; a second row is open at both ends.
		Board board = new Board(5, 2);
		board.setCell(2, 0, Board.TARGET);
		board.setCell(4, 0, Board.WALL);

		EntityList shots = new EntityList(new Entity[] { new Entity(1) });
		shots.handler = board;
		shots.minX = -1;
		shots.minY = -1;
		shots.maxX = 5;
		shots.maxY = 2;

		Entity shot = fly(shots, 0, 0);
		assertEquals(0, board.targets);
		assertEquals(1, shot.tileX);

		shot = fly(shots, 0, 0);
		assertEquals(3, shot.tileX);
		assertEquals(Board.WALL, board.collide(shot));

		shot = fly(shots, 0, 1);
		assertEquals(5, shot.tileX);
	}

	/**
	 * Launches the free shot rightwards from the cell and steps the pool until it is freed.
	 */
	private static Entity fly(EntityList shots, int x, int y) {
		Entity shot = shots.findFreeEntity();
		shot.tileX = x;
		shot.tileY = y;
		shot.dx = 1;
		shot.setActive(true);
		for (int i = 0; (i < 20) && shot.active; i++) {
			shots.updateEntities();
		}
		assertFalse(shot.active);
		shot.dx = 1;
		return shot;
	}
}
