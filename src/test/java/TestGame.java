import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator without a window and drives the game's ticks. */
class TestGame {

    static GameCanvas start(String... jad) throws Exception {
        // The system class loader makes the emulator's WarriorPrince the same class as the test's,
        // so the test sees its statics. Without a jad, "--quiet" fills both slots of the jad
        // option.
        String[] args = {"--appclassloader", "system", "--device", "org/microemu/device/resizable/device.xml",
                "--resizableDevice", "240", "320", jad.length > 0 ? "--propertiesjad" : "--quiet",
                jad.length > 0 ? jad[0] : "--quiet", "WarriorPrince"};
        Headless.main(args);
        // Polls until the canvas exists.
        waitFor(() -> WarriorPrince.gameCanvas != null);
        return WarriorPrince.gameCanvas;
    }

    /** Starts the game behind the licence check: sets what LicenseChecker sets when it passes. */
    static GameCanvas play() throws Exception {
        GameCanvas game = start();
        waitFor(() -> game.licenseStatus == 2);
        game.licenseStatus = 1;
        game.nextState = 5;
        game.completed = 1;
        GameCanvas.setRunning(false);
        waitFor(() -> game.gameState == 5);
        // the game's own loop stops, as when the canvas is hidden, so that the test drives every tick
        game.hideNotify();
        // Gives the game's thread time to stop before the test starts ticking.
        Thread.sleep(300);
        return game;
    }

    /** A new game on level n with its first ten columns cleared above the ground, then c at row, col. */
    static void level(GameCanvas game, int n, char c, int row, int col) {
        game.newGame();
        game.startLevel(n);
        clear(game);
        game.map[row][col] = c;
    }

    /** Clears the grid's first ten columns above the ground. */
    static void clear(GameCanvas game) {
        // Rows 0 to 10 are cleared and row 11, the ground, is kept.
        for (int r = 0; r < 11; r++) {
            for (int i = 0; i < 10; i++) {
                game.map[r][i] = ' ';
            }
        }
    }

    static void tick(GameCanvas game, int ticks) {
        // Each paint is one tick, drawn to an off-screen image the size of the device.
        Graphics g = Image.createImage(240, 320).getGraphics();
        for (int i = 0; i < ticks; i++) {
            game.paint(g);
        }
    }

    static void press(GameCanvas game, int gameAction) {
        // Turns the game action into this device's key code.
        game.keyPressed(game.getKeyCode(gameAction));
    }

    static void release(GameCanvas game, int gameAction) {
        game.keyReleased(game.getKeyCode(gameAction));
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) throws InterruptedException {
        // Polls for up to 200 × 50 ms = 10 s, then fails.
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            Thread.sleep(50);
        }
        if (!condition.holds()) {
            throw new AssertionError("timed out");
        }
    }
}
