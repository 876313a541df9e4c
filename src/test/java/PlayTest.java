/*
 * Drives the hero through key presses and single ticks on one GameCanvas shared by all tests.
 * TestGame.play sets that canvas up once with its own loop stopped, so each tick is one paint.
 * Every test begins with newGame because state carries over from the previous test. Presses are
 * often released before any tick, which shows that a press alone is enough for the next tick to
 * act on it. The checks cover walking, scrolling, jumping and crouching; attacks and a thrown
 * bolt; and lost energy, lives and the game-over restart.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {

    static GameCanvas game;

    @BeforeClass
    public static void startBehindTheLicence() throws Exception {
        game = TestGame.play();
    }

    @Test
    public void rightWalksAndScrollsUpJumpsAndLandsDownCrouches() {
        game.newGame();
        TestGame.tick(game, 1);
        // The ground height and start x are taken after one tick, once the hero has settled.
        int groundY = game.hero.posY, x = game.hero.posX;
        TestGame.press(game, Canvas.RIGHT);
        TestGame.tick(game, 5);
        assertEquals(1, game.hero.state);
        // Five ticks move him 20 pixels, so he walks 4 pixels a tick.
        assertEquals(x + 20, game.hero.posX);
        TestGame.tick(game, 30);
        // past the middle the view moves instead of him
        assertEquals((240 - 24) / 2, game.hero.posX);
        TestGame.release(game, Canvas.RIGHT);

        TestGame.press(game, Canvas.UP);
        TestGame.release(game, Canvas.UP);
        TestGame.tick(game, 3);
        assertTrue(GameCanvas.flying && game.hero.posY < groundY);
        // Twenty more ticks are enough to land him back at the same height with flying cleared.
        TestGame.tick(game, 20);
        assertEquals(0, game.hero.state);
        assertEquals(groundY, game.hero.posY);
        assertFalse(GameCanvas.flying);

        TestGame.press(game, Canvas.DOWN);
        TestGame.tick(game, 1);
        assertEquals(8, game.hero.state);
        TestGame.release(game, Canvas.DOWN);
        TestGame.tick(game, 1);
        assertEquals(0, game.hero.state);
    }

    @Test
    public void fireSlashesTwiceKeyOneSpinsKeyThreeThrowsABoltThatDiesAtAWall() {
        game.newGame();
        TestGame.tick(game, 1);
        TestGame.press(game, Canvas.FIRE);
        TestGame.release(game, Canvas.FIRE);
        TestGame.tick(game, 1);
        assertEquals(25, game.hero.state);
        TestGame.tick(game, 3);
        // Three ticks into the attack, the hero's frame has reached 2.
        assertEquals(2, game.hero.frame);
        // A second FIRE during the first attack leads to state 26 instead of a return to 0.
        TestGame.press(game, Canvas.FIRE);
        TestGame.release(game, Canvas.FIRE);
        TestGame.tick(game, 4);
        assertEquals(26, game.hero.state);
        TestGame.tick(game, 10);
        assertEquals(0, game.hero.state);

        // Number keys are sent as raw key codes, unlike press, which maps a game action through
        // getKeyCode.
        game.keyPressed(Canvas.KEY_NUM1);
        game.keyReleased(Canvas.KEY_NUM1);
        TestGame.tick(game, 1);
        assertEquals(27, game.hero.state);
        TestGame.tick(game, 12);
        assertEquals(0, game.hero.state);

        // a wall two tiles in front of him
        game.map[9][5] = '#';
        game.keyPressed(Canvas.KEY_NUM3);
        game.keyReleased(Canvas.KEY_NUM3);
        TestGame.tick(game, 3);
        assertEquals(37, game.hero.state);
        // The bolt is the element added last.
        GameElement bolt = (GameElement) game.elements.lastElement();
        assertEquals(0, bolt.type);
        assertEquals(12, bolt.dx);
        int x = bolt.posX;
        TestGame.tick(game, 1);
        // Its dx of 12 moves it 12 pixels in one tick.
        assertEquals(x + 12, bolt.posX);
        TestGame.tick(game, 4);
        assertTrue(bolt.dead);

        // facing left, a shot just before him falls to the thrust
        TestGame.tick(game, 10);
        TestGame.press(game, Canvas.LEFT);
        TestGame.tick(game, 1);
        TestGame.release(game, Canvas.LEFT);
        TestGame.tick(game, 1);
        // The shot is placed at posX - 8 and posY + 16, which is in reach of the thrust once he
        // faces left.
        GameElement shot = new GameElement(game.hero.posX - 8, game.hero.posY + 16, 6, 3, 0, 0, false, 1, 0, 0, game);
        game.addElement(shot);
        game.keyPressed(Canvas.KEY_NUM3);
        game.keyReleased(Canvas.KEY_NUM3);
        TestGame.tick(game, 8);
        assertTrue(shot.dead);
    }

    @Test
    public void hurtCostsOnceThenClearsAndEnergyZeroCostsALifeThenTheGame() {
        game.newGame();
        game.hero.hurt = true;
        game.damageTaken = 5;
        TestGame.tick(game, 3);
        // A damageTaken of 5 costs 25 energy, from 100 to 75, and is zeroed so it is charged only
        // once.
        assertEquals(75, game.energy);
        assertEquals(0, game.damageTaken);
        TestGame.tick(game, 10);
        assertFalse(game.hero.hurt);
        assertEquals(75, game.energy);

        // x is moved off 48 so that the respawn's reset to 48 can be seen.
        game.hero.posX = 100;
        game.energy = 0;
        TestGame.tick(game, 1);
        // Energy at zero costs one of the three lives and refills energy to 100.
        assertEquals(2, game.lives);
        assertEquals(100, game.energy);
        assertEquals(48, game.hero.posX);

        game.lives = 1;
        game.energy = 0;
        TestGame.tick(game, 1);
        assertEquals(12, game.gameState);
        // A non-zero score shows that FIRE on state 12 starts over with score 0, level 1 and three
        // lives.
        game.score = 500;
        TestGame.press(game, Canvas.FIRE);
        TestGame.tick(game, 1);
        assertEquals(5, game.gameState);
        assertEquals(1, GameCanvas.level);
        assertEquals(3, game.lives);
        assertEquals(0, game.score);
    }
}
