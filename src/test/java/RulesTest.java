/*
 * Checks GameCanvas's static maths helpers and its map queries. intersects counts boxes that only
 * touch at an edge as apart, so x 0–10 and x 10–20 give false. sin and cos are scaled by 256, so
 * sin(45) = 256 × 0.7071 ≈ 181. angleTo gives degrees: (0, 5) gives 90 and (-3, -3) gives 225.
 * randomInt includes both of its bounds. readFrameTable reads numbers split by commas or
 * whitespace into shorts.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    static GameCanvas game;

    @BeforeClass
    public static void startBehindTheLicence() throws Exception {
        game = TestGame.play();
    }

    @Test
    public void mathsAndFrameTables() throws Exception {
        assertFalse(GameCanvas.intersects(0, 0, 10, 10, 10, 0, 10, 10));
        assertTrue(GameCanvas.intersects(0, 0, 10, 10, 9, 9, 10, 10));
        assertEquals(256, GameCanvas.sin(90));
        assertEquals(-256, GameCanvas.cos(180));
        assertEquals(181, GameCanvas.sin(45));
        assertEquals(90, GameCanvas.angleTo(0, 5));
        assertEquals(225, GameCanvas.angleTo(-3, -3));
        boolean low = false, high = false;
        // Two hundred draws make it near certain that both bounds appear at least once.
        for (int i = 0; i < 200; i++) {
            int r = GameCanvas.randomInt(2, 4);
            assertTrue(r >= 2 && r <= 4);
            low |= r == 2;
            high |= r == 4;
        }
        assertTrue(low && high);
        assertArrayEquals(new short[] {12, -8, 0, 300}, game.readFrameTable("12,-8\n 0  300".getBytes()));
    }

    @Test
    public void clearAndInView() throws Exception {
        // Level 1 is cleared in its first ten columns, then a '#' is placed at row 5, column 5.
        TestGame.level(game, 1, '#', 5, 5);
        assertTrue(game.isClear(0, 24, 120, 24));
        // This box meets the placed '#'.
        assertFalse(game.isClear(100, 120, 24, 24));
        // Boxes reaching off the map count as not clear.
        assertFalse(game.isClear(-1, 24, 24, 24));
        assertFalse(game.isClear(0, 250, 24, 24));
        assertTrue(game.isInView(230, 300, 100, 10));
        assertFalse(game.isInView(-30, 0, 100, 20));
    }
}
