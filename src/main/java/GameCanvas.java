/*
 * Runs the whole game on one canvas. run() loads the sheets, the frame tables and the hero while
 * paint() shows a loading bar. It then repaints every 100 ms until running is cleared, and after
 * that repaints and services the repaint every 66 ms, so each paint advances the game by one tick.
 * paint() switches on gameState. During play, play() updates the hero, scrolls the view by moving
 * every actor's screen x, and turns map characters into enemies, elements and a boss through
 * spawn(); it then draws and handles death and the boss introduction. The grid is 24-pixel tiles,
 * with mapOffset as the scrolled distance.
 */
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

/**
 * The game itself. Its thread loads the resources behind a loading screen, waits for the licence
 * check and then drives the loop; every paint is one game tick. Everything lives in screen pixels.
 */
public class GameCanvas extends Canvas implements Runnable {

    static Image sheet, tileSheet;
    /**
     * Static so that other classes such as Hero can read the screen size and level without a
     * reference to the canvas.
     */
    static int level, screenWidth, screenHeight;
    /**
     * flying is recomputed on every play tick: it is true when nothing solid lies one pixel below
     * the hero.
     */
    static boolean flying, bossFightActive, playerOnChain;
    // Enemy frames: 4 numbers a frame in frameRects, 2 in each offset table.
    static short[] frameRects, frameOffsets, flippedFrameOffsets;
    // First frame of each enemy variant, 18 frames a variant.
    static byte[] firstFrames = {0, 18, 36, 54, 72, 90, 108};

    private static boolean running;
    /**
     * keys holds the bits of keys still held. pressedKeys collects presses since the last paint
     * and is cleared at the end of every paint, so a press and release between two ticks still
     * counts once.
     */
    private static int keys, pressedKeys;
    private static final Random random = new Random();

    Hero hero;
    Boss boss;
    Enemy[] enemies = new Enemy[8];
    char[][] map;
    int[] elementRects = new int[16 * 6];
    int[] tileRects = new int[17 * 4];
    int[] spinTransforms = {0, Sprite.TRANS_ROT90, Sprite.TRANS_ROT180, Sprite.TRANS_ROT270};
    /**
     * damageTaken is added to the next hurt's loss of 20 energy, and Hero.update then sets it back
     * to 0.
     */
    int energy, lives, score, damageTaken, gameState, nextState, completed, licenseStatus;
    String userKey = "License-User", passwordKey = "License-Password", appKeyName = "app_id",
            authKeyName = "auth_key", partnerKeyName = "partner_key", serverUrl, expectedResponse = "VALID";

    // the live elements: effects, projectiles and map elements
    Vector elements = new Vector();
    /**
     * mapOffset is how many pixels the view has scrolled. timer counts paints for the
     * level-complete screen and the boss introduction, and startLevel resets it.
     */
    private int loadStep, mapOffset, timer;
    private boolean paused;
    private static final int LEVELS = 4;
    // the letter of each enemy, and its type, image, variant, width, height and health
    private static final String ENEMY_LETTERS = "ABUCDEFGRTXY";
    /**
     * For example, 'C' is the fourth letter, so its row starts at 3 * 6 = 18: type 3, image 2,
     * variant 5, 24 by 44, health 3.
     */
    private static final byte[] ENEMY_TABLE = {
        0, 0, 0, 12, 120, 1,
        1, 1, 1, 24, 48, 3,
        2, 5, 2, 24, 44, 2,
        3, 2, 5, 24, 44, 3,
        4, 2, 5, 24, 44, 3,
        5, 2, 5, 24, 44, 3,
        9, 2, 5, 24, 44, 3,
        6, 3, 3, 36, 36, 3,
        7, 4, 4, 30, 24, 1,
        8, 2, 6, 24, 24, 1,
        10, 2, 5, 24, 44, 2,
        11, 2, 5, 24, 44, 3,
    };
    // map elements: pickup, column, spikes and lava, with their type and height
    private static final String ELEMENT_LETTERS = "PHSW";
    private static final byte[] ELEMENT_TYPES = {2, 8, 9, 10}, ELEMENT_HEIGHTS = {24, 0, 12, 12};
    // height and health of each boss type; every boss is 48 wide
    private static final byte[] BOSS_HEIGHTS = {72, 96, 48}, BOSS_HEALTH = {8, 10, 6};

    public GameCanvas() {
        setFullScreenMode(true);
        // Placeholder art: every sprite and tile is a plain region of its sheet.
        for (int i = 0; i < 16; i++) {
            elementRects[i * 6 + 2] = elementRects[i * 6 + 3] = 16;
            elementRects[i * 6 + 4] = elementRects[i * 6 + 5] = -8;
        }
        for (int i = 0; i < 17; i++) {
            // Tile i is the 24-pixel square at x = i * 24, y = 0 of the tile sheet, so tile 3
            // ('#') is taken from x 72.
            tileRects[i * 4] = i * 24;
            tileRects[i * 4 + 2] = tileRects[i * 4 + 3] = 24;
        }
    }

    public void run() {
        // The screen size is read once, before loading, and all later code uses these static
        // copies.
        screenWidth = getWidth();
        screenHeight = getHeight();
        try {
            sheet = Image.createImage("/sheet.png");
            // Each step fills a sixth of the loading bar. An exception skips the remaining steps,
            // but the game loop still starts.
            updateStatus(this, 1);
            tileSheet = Image.createImage("/tiles.png");
            updateStatus(this, 2);
            // The frame file holds 8 numbers a frame: a 4-number source rectangle, then two offset
            // pairs, which columns() splits into three parallel arrays.
            short[] table = readFrameTable(readResource("/enemies"));
            frameRects = columns(table, 0, 4);
            frameOffsets = columns(table, 4, 2);
            flippedFrameOffsets = columns(table, 6, 2);
            updateStatus(this, 3);
            hero = new Hero(this);
            updateStatus(this, 4);
            serverUrl = WarriorPrince.instance.getAppProperty("License-Server");
            updateStatus(this, 5);
        } catch (Exception e) {
            System.out.println("err in loading " + e);
        }
        // running stays true, with a repaint every 100 ms, until setRunning(false) is called; the
        // licence checker started here runs in the meantime.
        setRunning(true);
        new LicenseChecker(this).start();
        while (running) {
            repaint();
            sleep(100);
        }
        // newGame sets state 5, and nextState then replaces it.
        newGame();
        gameState = nextState;
        while (true) {
            // No ticks happen while the canvas is hidden. serviceRepaints makes the paint finish
            // before the sleep, so game speed is the 66 ms sleep plus the paint time.
            if (!paused) {
                repaint();
                serviceRepaints();
            }
            sleep(66);
        }
    }

    private void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

    static void updateStatus(GameCanvas g, int step) {
        g.loadStep = step;
        g.repaint();
    }

    static void setRunning(boolean value) {
        running = value;
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0xffffff);
        switch (gameState) {
        case 0:
            g.drawString("Loading", screenWidth / 2, screenHeight / 2 - 30, Graphics.HCENTER | Graphics.TOP);
            g.drawRect(20, screenHeight / 2, screenWidth - 40, 10);
            // On a 240-pixel screen at step 3, (240 - 40) * 3 / 6 = 100 pixels of the bar are
            // filled.
            g.fillRect(20, screenHeight / 2, (screenWidth - 40) * loadStep / 6, 10);
            g.drawString(licenseStatus == 2 ? "Not licensed" : "Checking licence", screenWidth / 2,
                    screenHeight / 2 + 20, Graphics.HCENTER | Graphics.TOP);
            break;
        case 5:
        case 18:
            play(g);
            break;
        case 10:
            g.drawString("Level " + level + " complete", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
            // timer counts paints, so on the 31st paint it passes 30. After the last level
            // (LEVELS) the state goes to 11 instead of starting a further level.
            if (++timer > 30) {
                timer = 0;
                if (level < LEVELS) {
                    startLevel(level + 1);
                } else {
                    gameState = 11;
                }
            }
            break;
        case 11:
        case 12:
            g.drawString(gameState == 11 ? "The end" : "Game over", screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.TOP);
            // Any key pressed since the last paint restarts from level 1 with 3 lives.
            if (pressedKeys != 0) {
                newGame();
            }
            break;
        }
        // Clearing here means isKeyPressed reports a press for a single tick only.
        pressedKeys = 0;
    }

    /** One tick of play: the hero, the view, then tiles, enemies, boss, elements, hero and HUD. */
    private void play(Graphics g) {
        // The hero moves first, so the flying test and the scroll both use his new position.
        hero.update();
        // At the screen's bottom isClear returns false, so the hero counts as standing there.
        flying = isClear(hero.posX, hero.posY + 1, hero.width, hero.height);
        // This keeps the hero centred but stops at the map's end. For example, with a 240-pixel
        // screen, a 24-wide hero at x 120 gives 120 - 108 = 12; on a 40-column map (960 px) with
        // mapOffset 700 the cap is 960 - 240 - 700 = 20, so the view scrolls 12.
        int scroll = Math.min(hero.posX - (screenWidth - hero.width) / 2, map[0].length * 24 - screenWidth - mapOffset);
        // The view stops scrolling while a boss exists, so the fight stays on one screen.
        if (scroll > 0 && boss == null) {
            shift(scroll);
        }
        // Spawning runs after the shift, so it checks the columns that are now in view.
        spawn();
        // This includes the partly visible columns at both edges; the left one is drawn at a
        // negative x.
        for (int col = mapOffset / 24; col <= (mapOffset + screenWidth) / 24 && col < map[0].length; col++) {
            for (int row = 0; row < map.length; row++) {
                // '#', '=', '~', 's' and 'w' become tiles 3 to 7; any other character gives 2 and
                // is not drawn.
                int tile = 3 + "#=~sw".indexOf(map[row][col]);
                if (tile >= 3) {
                    g.drawRegion(tileSheet, tileRects[tile * 4], tileRects[tile * 4 + 1], tileRects[tile * 4 + 2],
                            tileRects[tile * 4 + 3], 0, col * 24 - mapOffset, row * 24, 0);
                }
            }
        }
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                enemies[i].render(g);
                // A dead enemy still gets this last render before its slot is freed.
                if (enemies[i].dead) {
                    enemies[i] = null;
                }
            }
        }
        if (boss != null) {
            boss.draw(g);
        }
        for (int i = 0; i < elements.size(); i++) {
            ((GameElement) elements.elementAt(i)).draw(g);
        }
        // Removing from the end keeps the indices of the entries not yet checked unchanged.
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (((GameElement) elements.elementAt(i)).dead) {
                elements.removeElementAt(i);
            }
        }
        hero.draw(g);
        g.setColor(0xffffff);
        g.drawString("Energy " + energy + "  Lives " + lives + "  Score " + score, 2, 2, Graphics.TOP | Graphics.LEFT);
        g.fillRect(2, 20, energy, 4);
        if (bossFightActive && boss != null) {
            g.drawString("Boss " + boss.health, screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
        }
        if (energy <= 0) {
            // With 3 lives the first death leaves 2 and restarts the level; the death that reaches
            // 0 gives game over.
            if (--lives > 0) {
                startLevel(level);
            } else {
                gameState = 12;
            }
        } else if (boss != null && !bossFightActive) {
            // the hero near the boss (as near as boss 1 shoots from): a short introduction, then the fight
            if (gameState == 5 && Math.abs(boss.posX + boss.width / 2 - hero.posX - hero.width / 2) < 120) {
                gameState = 18;
            } else if (gameState == 18 && ++timer > 20) {
                timer = 0;
                bossFightActive = true;
                gameState = 5;
            }
        }
    }

    /** Spawn characters in the fully visible columns become their actors. */
    private void spawn() {
        // Only fully visible columns are checked. For example, with mapOffset 30 and a 240-pixel
        // screen the columns run from 53 / 24 = 2 up to below 270 / 24 = 11; column 10 spans 240
        // to 264 within 270.
        for (int col = (mapOffset + 23) / 24; col < (mapOffset + screenWidth) / 24 && col < map[0].length; col++) {
            for (int row = 0; row < map.length; row++) {
                char c = map[row][col];
                // For a character that is no enemy letter, e is -6, so the slot loop below does
                // not run.
                int x = col * 24 - mapOffset, y = row * 24, e = ENEMY_LETTERS.indexOf(c) * 6, k = ELEMENT_LETTERS.indexOf(c);
                // If all 8 slots are taken, the letter stays in the grid and is tried again on the
                // next tick.
                for (int i = 0; e >= 0 && i < enemies.length; i++) {
                    if (enemies[i] == null) {
                        // the chain hangs from its tile and the crow flies there; the rest stand on it
                        enemies[i] = new Enemy(x, c == 'A' || c == 'R' ? y : y + 24 - ENEMY_TABLE[e + 4],
                                ENEMY_TABLE[e + 3], ENEMY_TABLE[e + 4], -1, ENEMY_TABLE[e + 5], ENEMY_TABLE[e],
                                ENEMY_TABLE[e + 1], ENEMY_TABLE[e + 2], this, col, row, c);
                        // Blanking the cell stops the same enemy from spawning again.
                        map[row][col] = ' ';
                        break;
                    }
                }
                if (k >= 0) {
                    addElement(new GameElement(x, y, 24, ELEMENT_HEIGHTS[k], 0, c == 'H' ? 8 : 0, false,
                            ELEMENT_TYPES[k], col, row, this));
                    // Adding 32 turns the upper-case letter into lower case. 'S' and 'W' become
                    // 's' and 'w', which the tile loop then draws; 'p' and 'h' match nothing.
                    map[row][col] += 32;
                } else if (c >= '0' && c <= '2' && boss == null && x + 72 <= screenWidth) {
                    // a boss comes in once it stands wholly in view, with a tile to spare
                    boss = new Boss(x, y + 24 - BOSS_HEIGHTS[c - '0'], 48, BOSS_HEIGHTS[c - '0'], -1,
                            BOSS_HEALTH[c - '0'], c - '0', this);
                    map[row][col] = ' ';
                } else if (c >= 'I' && c <= 'N' && intersects(x, y, 24, 24, hero.posX, hero.posY, hero.width, hero.height)) {
                    // the icon shows over the hero; its own box is a clear line at the top
                    addElement(new GameElement(0, 0, c, 0, 0, 0, false, 12, col, row, this));
                    map[row][col] += 32;
                }
            }
        }
        // This is the grid cell under the hero's centre, just below his feet.
        int col = (hero.posX + hero.width / 2 + mapOffset) / 24, row = (hero.posY + hero.height) / 24;
        if (!flying && row < map.length && map[row][col] == '~') {
            for (int i = 0; i < elements.size(); i++) {
                // Only one type-11 element exists at a time.
                if (((GameElement) elements.elementAt(i)).type == 11) {
                    return;
                }
            }
            addElement(new GameElement(col * 24 - mapOffset, row * 24, 24, 24, 0, 24 >> 2, false, 11, col, row, this));
        }
    }

    /** Scrolls the view by d pixels: every actor's screen position moves with the grid. */
    private void shift(int d) {
        mapOffset += d;
        hero.posX -= d;
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i] != null) {
                // Enemies keep their screen x in left rather than posX.
                enemies[i].left -= d;
            }
        }
        for (int i = 0; i < elements.size(); i++) {
            ((GameElement) elements.elementAt(i)).posX -= d;
        }
        if (boss != null) {
            boss.posX -= d;
        }
    }

    void newGame() {
        lives = 3;
        score = 0;
        startLevel(1);
    }

    /** Loads level n's grid and enemy images and puts the hero at its start with full energy. */
    void startLevel(int n) {
        level = n;
        map = readLevel("/level" + n);
        Enemy.loadImages();
        // A fresh array of the same 8 slots drops the previous level's enemies.
        enemies = new Enemy[enemies.length];
        elements.removeAllElements();
        boss = null;
        bossFightActive = playerOnChain = flying = false;
        // Resetting timer makes a boss introduction after a restart count from zero again.
        mapOffset = timer = 0;
        gameState = 5;
        energy = 100;
        hero = new Hero(this);
        // x 48 is the left edge of column 2, which is the column scanned below.
        hero.posX = 48;
        int row = 0;
        // Each level needs a solid tile in column 2, because this scan has no other stop. For a
        // first solid tile on row 10, a 48-high hero gets y = 240 - 48 = 192.
        while (!isSolid(map[row][2])) {
            row++;
        }
        hero.posY = row * 24 - hero.height;
    }

    /** A level file: one row of the grid a line. */
    private char[][] readLevel(String name) {
        String text = new String(readResource(name));
        Vector rows = new Vector();
        int width = 0;
        for (int start = 0; start < text.length(); ) {
            // A last line without a newline ends at the text's end, and a trailing newline adds no
            // empty row.
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            rows.addElement(line);
            width = Math.max(width, line.length());
            start = end + 1;
        }
        char[][] grid = new char[rows.size()][width];
        for (int row = 0; row < grid.length; row++) {
            String line = (String) rows.elementAt(row);
            for (int col = 0; col < width; col++) {
                // Short lines are padded with spaces to the longest line's width. For example,
                // "ab\nc" gives 2 rows of width 2, the second being "c ".
                grid[row][col] = col < line.length() ? line.charAt(col) : ' ';
            }
        }
        return grid;
    }

    protected void hideNotify() {
        paused = true;
    }

    protected void showNotify() {
        paused = false;
    }

    // ── keys: bits 2 RIGHT, 128 LEFT, 4 UP, 64 FIRE, 16 DOWN, 1 key 1, 8 key 3 ─────────────
    private int keyBit(int keyCode) {
        // Number keys are checked first, and both key 2 and UP give bit 4.
        switch (keyCode) {
        case KEY_NUM1: return 1;
        case KEY_NUM2: return 4;
        case KEY_NUM3: return 8;
        case KEY_NUM4: return 128;
        case KEY_NUM5: return 64;
        case KEY_NUM6: return 2;
        case KEY_NUM8: return 16;
        }
        // getGameAction throws IllegalArgumentException for a code that is no key; such codes, and
        // keys with no action here, give 0.
        try {
            switch (getGameAction(keyCode)) {
            case UP: return 4;
            case DOWN: return 16;
            case LEFT: return 128;
            case RIGHT: return 2;
            case FIRE: return 64;
            }
        } catch (IllegalArgumentException e) {
        }
        return 0;
    }

    protected void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        keys |= bit;
        pressedKeys |= bit;
    }

    protected void keyReleased(int keyCode) {
        keys &= ~keyBit(keyCode);
    }

    static boolean isKeyDown(int bit) {
        return (keys & bit) != 0;
    }

    static boolean isKeyPressed(int bit) {
        return (pressedKeys & bit) != 0;
    }

    // ── maths ───────────────────────────────────────────────────────────────
    static int randomInt(int lo, int hi) {
        // Both ends are included: randomInt(2, 4) calls nextInt(3) and gives 2, 3 or 4.
        return lo + random.nextInt(hi - lo + 1);
    }

    static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // The comparisons are strict, so boxes that only touch do not overlap; a box at x 0 with
        // width 24 does not meet one at x 24.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /** sin of an angle in degrees, 256 standing for 1.0. */
    static int sin(int deg) {
        // Rounded to the nearest whole number: sin(30) gives 128 and sin(90) gives 256, and cos(0)
        // = sin(90) = 256.
        return (int) Math.floor(Math.sin(Math.toRadians(deg)) * 256 + 0.5);
    }

    static int cos(int deg) {
        return sin(deg + 90);
    }

    /** Angle of the vector (dx, dy) in degrees, 0..359, y pointing down the screen. */
    static int angleTo(int dx, int dy) {
        // CLDC 1.1 has no atan2: the whole degree whose direction lies closest to (dx, dy)
        int best = 0;
        // The projection at 0 degrees starts the search, and only a strictly larger one replaces
        // it, so ties keep the lower angle. (0, 5) gives 90, straight down; (0, 0) gives 0.
        double closest = dx;
        for (int deg = 1; deg < 360; deg++) {
            double along = dx * Math.cos(Math.toRadians(deg)) + dy * Math.sin(Math.toRadians(deg));
            if (along > closest) {
                best = deg;
                closest = along;
            }
        }
        return best;
    }

    // ── the live elements ───────────────────────────────────────────────────
    void addElement(GameElement element) {
        elements.addElement(element);
    }

    // ── the level grid ─────────────────────────────────────────────────────
    static boolean isSolid(char tile) {
        return tile == '#' || tile == '=' || tile == '~';
    }

    /** Inside the screen and over no solid tile. */
    boolean isClear(int x, int y, int w, int h) {
        // Anything reaching past the screen counts as blocked, whatever the grid holds.
        if (x < 0 || y < 0 || x + w > screenWidth || y + h > screenHeight) {
            return false;
        }
        for (int row = y / 24; row <= (y + h - 1) / 24 && row < map.length; row++) {
            // Screen x is converted to a grid column through mapOffset. For example, x 100, w 24
            // with mapOffset 30 covers columns 130 / 24 = 5 to 153 / 24 = 6.
            for (int col = (x + mapOffset) / 24; col <= (x + mapOffset + w - 1) / 24 && col < map[row].length; col++) {
                if (isSolid(map[row][col])) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the box overlaps the screen; note the order of height and width. */
    boolean isInView(int left, int top, int height, int width) {
        return intersects(left, top, width, height, 0, 0, screenWidth, screenHeight);
    }

    // ── resources ───────────────────────────────────────────────────────────
    byte[] readResource(String name) {
        try {
            InputStream in = getClass().getResourceAsStream(name);
            byte[] buffer = new byte[1024];
            byte[] data = new byte[0];
            // Each chunk is appended by copying into a new array, until read returns 0 or -1. On
            // an exception the error is printed and null is returned.
            for (int n; (n = in.read(buffer)) > 0; ) {
                byte[] grown = new byte[data.length + n];
                System.arraycopy(data, 0, grown, 0, data.length);
                System.arraycopy(buffer, 0, grown, data.length, n);
                data = grown;
            }
            in.close();
            return data;
        } catch (Exception e) {
            System.out.println("err in resource " + name + " " + e);
            return null;
        }
    }

    /** Whitespace- or comma-separated integers, read in order. */
    short[] readFrameTable(byte[] text) {
        // A number takes at least one digit and is followed by a separator, so n bytes hold at
        // most n / 2 + 1 numbers.
        short[] values = new short[text.length / 2 + 1];
        int count = 0, value = 0, sign = 1;
        boolean inNumber = false;
        for (int i = 0; i <= text.length; i++) {
            // One extra space after the end finishes the last number.
            char c = i < text.length ? (char) text[i] : ' ';
            if (c >= '0' && c <= '9') {
                value = value * 10 + c - '0';
                inNumber = true;
            } else if (c == '-') {
                // The sign applies to the number being read and is reset at the next separator, so
                // "3,-12" gives 3 and -12.
                sign = -1;
            } else {
                if (inNumber) {
                    values[count++] = (short) (sign * value);
                }
                value = 0;
                sign = 1;
                inNumber = false;
            }
        }
        short[] table = new short[count];
        System.arraycopy(values, 0, table, 0, count);
        return table;
    }

    /** count numbers from position from of each 8-number frame of table. */
    static short[] columns(short[] table, int from, int count) {
        // Trailing numbers that do not fill 8 are dropped. With from 4 and count 2, frame 1's pair
        // is read from table[12] and table[13].
        short[] part = new short[table.length / 8 * count];
        for (int i = 0; i < part.length; i++) {
            part[i] = table[i / count * 8 + from + i % count];
        }
        return part;
    }

    void playSound(int id) {
        try {
            // The tone is note 72 + 2 * id for 120 ms at volume 60, so id 3 plays note 78.
            Manager.playTone(72 + id * 2, 120, 60);
        } catch (Exception e) {
            System.out.println("err in sound " + e);
        }
    }
}
