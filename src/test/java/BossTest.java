/*
 * Checks boss fights end to end on one GameCanvas that all tests share. Each test builds a level
 * holding a boss through the TestGame helpers, drives it with key presses and ticks, and asserts
 * on the canvas state, the boss and the hero. Several tests release a key before ticking, which
 * relies on the canvas keeping each press in pressedKeys until the next paint. Loops set energy
 * back to 100 so that long runs do not end in a death.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BossTest {

    static GameCanvas game;

    @BeforeClass
    public static void startBehindTheLicence() throws Exception {
        game = TestGame.play();
    }

    /** Level n with boss character c where it comes in at once. */
    private static Boss levelWithBoss(int n, char c, int col) {
        TestGame.level(game, n, c, 10, col);
        // One tick lets spawn() bring the boss in; assertNotNull shows it fitted wholly in view.
        TestGame.tick(game, 1);
        assertNotNull(game.boss);
        return game.boss;
    }

    @Test
    public void slashesLowerTheBossUntilItDiesAndTheNextLevelLoads() {
        Boss boss = levelWithBoss(1, '0', 6);
        walkIntoTheIntroduction();
        // The introduction's timer passes 20 on the 21st tick, which starts the fight and returns
        // the state to 5.
        TestGame.tick(game, 21);
        assertTrue(GameCanvas.bossFightActive);
        assertEquals(5, game.gameState);

        int health = boss.health;
        TestGame.press(game, Canvas.RIGHT);
        // This runs up to 100 rounds of one slash and 20 ticks, stopping once the state leaves 5
        // when the level is complete.
        for (int i = 0; i < 100 && game.gameState == 5; i++) {
            game.energy = 100;
            TestGame.press(game, Canvas.FIRE);
            TestGame.release(game, Canvas.FIRE);
            TestGame.tick(game, 20);
            assertTrue(boss.health <= health);
        }
        TestGame.release(game, Canvas.RIGHT);
        assertTrue(boss.defeated);
        assertEquals(10, game.gameState);
        // The level-complete screen lasts 31 paints, after which startLevel(2) clears the boss and
        // the fight flag.
        TestGame.tick(game, 31);
        assertEquals(5, game.gameState);
        assertEquals(2, GameCanvas.level);
        assertNull(game.boss);
        assertFalse(GameCanvas.bossFightActive);
    }

    /** Walks right until the boss's introduction starts. */
    private static void walkIntoTheIntroduction() {
        TestGame.press(game, Canvas.RIGHT);
        // The introduction starts once the centres of the hero and the boss are less than 120
        // pixels apart.
        for (int i = 0; i < 40 && game.gameState != 18; i++) {
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.RIGHT);
        assertEquals(18, game.gameState);
    }

    @Test
    public void aBossPushesTheHeroPastTheRightEdgeAndHeWalksBackAndHitsIt() {
        Boss boss = levelWithBoss(2, '1', 7);
        walkIntoTheIntroduction();
        TestGame.tick(game, 40);
        TestGame.press(game, Canvas.RIGHT);
        // Ticks go on until the hero's right edge passes the screen's.
        for (int i = 0; i < 300 && game.hero.posX + game.hero.width <= GameCanvas.screenWidth; i++) {
            game.energy = 100;
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.RIGHT);
        assertTrue(game.hero.posX + game.hero.width > GameCanvas.screenWidth);
        int x = game.hero.posX, health = boss.health;
        TestGame.press(game, Canvas.LEFT);
        // Walking left must move him more than 8 pixels, which shows he is no longer stuck.
        for (int i = 0; i < 40 && game.hero.posX >= x - 8; i++) {
            game.energy = 100;
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.LEFT);
        assertTrue(game.hero.posX < x - 8);
        for (int i = 0; i < 30 && boss.health == health; i++) {
            game.energy = 100;
            TestGame.press(game, Canvas.FIRE);
            TestGame.release(game, Canvas.FIRE);
            TestGame.tick(game, 10);
        }
        assertTrue(boss.health < health);
    }

    @Test
    public void aDeathInTheIntroductionRestartsTheLevelInPlayAndTheNextIntroductionRunsInFull() {
        levelWithBoss(2, '1', 7);
        walkIntoTheIntroduction();
        TestGame.tick(game, 5);
        // With energy at 0, the next tick takes a life, and startLevel sets the state to 5 rather
        // than 18.
        game.energy = 0;
        TestGame.tick(game, 1);
        assertEquals(5, game.gameState);
        assertEquals(2, game.lives);

        TestGame.clear(game);
        game.map[10][4] = 'X';
        game.map[10][7] = '1';
        boolean fired = false;
        // Within 10 ticks an element of type 1 must appear among the live elements.
        for (int i = 0; i < 10; i++) {
            TestGame.tick(game, 1);
            for (int k = 0; k < game.elements.size(); k++) {
                fired |= ((GameElement) game.elements.elementAt(k)).type == 1;
            }
        }
        assertTrue(fired);
        walkIntoTheIntroduction();
        int ticks = 0;
        while (game.gameState == 18 && ticks < 40) {
            TestGame.tick(game, 1);
            ticks++;
        }
        // startLevel reset the timer, so this introduction also takes 21 ticks.
        assertEquals(21, ticks);
        assertTrue(GameCanvas.bossFightActive);
    }

    /** Jumps, and at the top of the jump presses FIRE. */
    private static void slashAtTheTopOfAJump(Runnable atTheTop) {
        TestGame.press(game, Canvas.UP);
        TestGame.release(game, Canvas.UP);
        // UP starts the jump (state 2), and the wait ends when he starts falling (state 6), at the
        // top of the jump.
        for (int i = 0; i < 20 && game.hero.state != 6; i++) {
            TestGame.tick(game, 1);
        }
        atTheTop.run();
        TestGame.press(game, Canvas.FIRE);
        TestGame.release(game, Canvas.FIRE);
        TestGame.tick(game, 6);
    }

    @Test
    public void slashesInTheAirBreakBossOnesShotAndReachBossTwoAboveTheGround() {
        levelWithBoss(2, '1', 7);
        // A 30 by 30 element of type 14 moving 3 pixels left each tick, placed in front of the
        // hero at the top of the jump.
        GameElement shot = new GameElement(0, 0, 30, 30, -3, 0, false, 14, 0, 0, game);
        slashAtTheTopOfAJump(() -> {
            shot.posX = game.hero.posX + game.hero.width + 30;
            shot.posY = game.hero.posY;
            game.addElement(shot);
        });
        // The shot met the hero, yet he is not stunned and has lost no energy.
        assertTrue(shot.hitPlayer);
        assertTrue(game.hero.state != 38);
        assertEquals(100, game.energy);

        // boss 2 from row 7 stands at y 144 to 192, above a slash from the ground (y 204 to 252)
        TestGame.level(game, 3, ' ', 7, 3);
        TestGame.tick(game, 1);
        slashAtTheTopOfAJump(() -> game.map[7][3] = '2');
        assertEquals(144, game.boss.posY);
        assertTrue(game.boss.health < 6);
        TestGame.tick(game, 10);
        assertEquals(0, game.hero.state);
        // Ground at row 11 puts a 48-high hero at 11 * 24 - 48 = 216.
        assertEquals(216, game.hero.posY);
    }

    @Test
    public void bossOneFreezesAndStunsTheHeroBeforeTheFightAndHeRecovers() {
        levelWithBoss(2, '1', 7);
        TestGame.press(game, Canvas.RIGHT);
        for (int i = 0; i < 20 && !game.hero.frozen; i++) {
            TestGame.tick(game, 1);
        }
        TestGame.release(game, Canvas.RIGHT);
        assertTrue(game.hero.frozen);
        int x = game.hero.posX;
        for (int i = 0; i < 40 && game.hero.state != 38; i++) {
            TestGame.tick(game, 1);
        }
        assertEquals(38, game.hero.state);
        assertEquals(18, ((GameElement) game.elements.lastElement()).type);
        // While frozen, steer() ignores LEFT and RIGHT, so his x stays fixed.
        assertEquals(x, game.hero.posX);
        TestGame.tick(game, 10);
        assertEquals(0, game.hero.state);
        // State 38 ends through animate(), which also clears frozen.
        assertFalse(game.hero.frozen);
    }

    @Test
    public void theLastLevelsBossEndsTheGameAndAKeyStartsLevelOne() {
        Boss boss = levelWithBoss(4, '0', 6);
        boss.health = 0;
        for (int i = 0; i < 60 && game.gameState != 10; i++) {
            TestGame.tick(game, 1);
        }
        assertEquals(10, game.gameState);
        TestGame.tick(game, 31);
        // Level 4 is the last, so the end screen (11) follows instead of a new level.
        assertEquals(11, game.gameState);
        TestGame.tick(game, 5);
        // State 11 waits for a key press.
        assertEquals(11, game.gameState);
        TestGame.press(game, Canvas.FIRE);
        TestGame.tick(game, 1);
        TestGame.release(game, Canvas.FIRE);
        assertEquals(5, game.gameState);
        assertEquals(1, GameCanvas.level);
    }
}
