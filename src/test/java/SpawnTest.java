/*
 * Each test builds level 1 with one tile letter placed in the cleared area. The enemy helper then
 * ticks once, so the game spawns what the tile holds into enemies[0]. The tests then play against
 * it with held keys and ticks on one canvas shared by all tests. They cover a melee enemy, an
 * archer, despawning, hanging on a chain, and tiles that heal, hurt, cost a life, give way or show
 * a hint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpawnTest {

    static GameCanvas game;

    @BeforeClass
    public static void startBehindTheLicence() throws Exception {
        game = TestGame.play();
    }

    private static void levelWith(char c, int row, int col) {
        TestGame.level(game, 1, c, row, col);
    }

    private static Enemy enemy() {
        TestGame.tick(game, 1);
        assertNotNull(game.enemies[0]);
        return game.enemies[0];
    }

    /**
     * Stops as soon as the hero is hurt, and fails if he is not hurt within the given number of
     * ticks.
     */
    private static void tickUntilHurt(int ticks) {
        for (int i = 0; i < ticks && !game.hero.hurt; i++) {
            TestGame.tick(game, 1);
        }
        assertTrue(game.hero.hurt);
    }

    @Test
    public void aMeleeEnemyHurtsTheHeroAndDiesOfHisSlashes() {
        levelWith('B', 10, 5);
        Enemy student = enemy();
        // Spawning blanks the tile it came from.
        assertEquals(' ', game.map[10][5]);
        assertEquals(1, student.type);
        int left = student.left;
        tickUntilHurt(100);
        // A smaller left edge shows that the enemy walked left before reaching him.
        assertTrue(student.left < left);
        TestGame.tick(game, 10);
        // One hit, with 10 ticks to let it take effect, leaves 80 of 100 energy.
        assertEquals(80, game.energy);

        // Up to six rounds of FIRE, each followed by 12 ticks, must be enough to kill it.
        for (int i = 0; i < 6 && !student.dying; i++) {
            TestGame.press(game, Canvas.FIRE);
            TestGame.tick(game, 12);
        }
        assertTrue(student.dying);
        assertEquals(100, game.score);
        // Forty ticks let the dying enemy finish and free its slot.
        TestGame.tick(game, 40);
        assertEquals(null, game.enemies[0]);
    }

    @Test
    public void anArchersArrowPassesOverTheCrouchingHeroAndHurtsHimStanding() {
        levelWith('U', 10, 7);
        assertEquals(2, enemy().type);
        // DOWN is held for 40 ticks, and fired records whether any element appeared, such as an
        // arrow.
        TestGame.press(game, Canvas.DOWN);
        boolean fired = false;
        for (int i = 0; i < 40; i++) {
            TestGame.tick(game, 1);
            fired |= game.elements.size() > 0;
        }
        TestGame.release(game, Canvas.DOWN);
        assertTrue(fired);
        // Energy is still full, so arrows fired during the crouch missed.
        assertEquals(100, game.energy);
        tickUntilHurt(40);
    }

    @Test
    public void anEnemyLeavingTheViewPutsBackItsTile() {
        levelWith('B', 10, 8);
        // Pushing it far left takes it out of view; its slot is freed and its letter goes back
        // into the map, so it can spawn again.
        enemy().left = -100;
        TestGame.tick(game, 1);
        assertEquals(null, game.enemies[0]);
        assertEquals('B', game.map[10][8]);
    }

    @Test
    public void theHeroHangsOnAChainPumpsItJumpsOffAndDropsOff() {
        levelWith('A', 5, 4);
        Enemy chain = enemy();
        TestGame.press(game, Canvas.RIGHT);
        // He walks right for up to 20 ticks until he reaches state 29 on the chain.
        for (int i = 0; i < 20 && game.hero.state != 29; i++) {
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.RIGHT);
        assertEquals(29, game.hero.state);
        assertTrue(GameCanvas.playerOnChain);
        TestGame.press(game, Canvas.UP);
        TestGame.tick(game, 20);
        TestGame.release(game, Canvas.UP);
        // Holding UP for 20 ticks raises the chain's timer past 30.
        assertTrue(chain.timer > 30);
        TestGame.press(game, Canvas.LEFT);
        TestGame.tick(game, 1);
        TestGame.release(game, Canvas.LEFT);
        // LEFT takes him off the chain into state 2 or 6, facing left.
        assertTrue(game.hero.state == 2 || game.hero.state == 6);
        assertEquals(-1, game.hero.facing);

        // A fresh level gives a second chain to drop from.
        levelWith('A', 5, 4);
        enemy();
        TestGame.press(game, Canvas.RIGHT);
        for (int i = 0; i < 20 && game.hero.state != 29; i++) {
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.RIGHT);
        TestGame.press(game, Canvas.DOWN);
        TestGame.tick(game, 1);
        TestGame.release(game, Canvas.DOWN);
        // DOWN lets go into state 6, and 20 ticks land him in state 0.
        assertEquals(6, game.hero.state);
        TestGame.tick(game, 20);
        assertEquals(0, game.hero.state);
    }

    @Test
    public void pickupSpikesLavaBridgeAndHint() {
        levelWith('P', 9, 4);
        // Energy starts at 90 so that the pickup's refill to 100 shows.
        game.energy = 90;
        // RIGHT stays held across the next levels until it is released after the 'W' tile.
        TestGame.press(game, Canvas.RIGHT);
        TestGame.tick(game, 10);
        assertEquals(100, game.energy);
        // A used pickup turns into its lowercase letter.
        assertEquals('p', game.map[9][4]);

        levelWith('S', 10, 4);
        TestGame.tick(game, 10);
        assertTrue(game.energy < 100);

        levelWith('W', 10, 4);
        TestGame.tick(game, 10);
        TestGame.release(game, Canvas.RIGHT);
        // The 'W' tile costs one of the three lives.
        assertEquals(2, game.lives);

        // Row 11 is left as the level made it; only the tile at column 2 is set.
        levelWith('~', 11, 2);
        int y = game.hero.posY;
        TestGame.tick(game, 12);
        // The tile turns to '@' and the hero drops lower.
        assertEquals('@', game.map[11][2]);
        assertTrue(game.hero.posY > y);

        levelWith('K', 10, 3);
        TestGame.press(game, Canvas.RIGHT);
        TestGame.tick(game, 2);
        TestGame.release(game, Canvas.RIGHT);
        assertEquals('k', game.map[10][3]);
        GameElement icon = (GameElement) game.elements.lastElement();
        // The hint adds an element of type 12 whose width holds the letter 'K'.
        assertEquals(12, icon.type);
        assertEquals('K', icon.width);
    }
}
