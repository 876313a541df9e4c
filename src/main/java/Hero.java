import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's hero. frameTable holds the first frame of each action (an action runs up to the
 * next one's first frame); frameRects has 4 numbers a frame, the offset tables 2, read from the
 * 8-number frames of "/hero".
 */
public class Hero {

    static Image[] heroImages;
    // hero image of each action; 5 holds the hanging frames, 11 the stun effect
    private static final byte[] ACTION_IMAGES = {0, 1, 2, 3, 4, 6, 6, 5, 7, 8, 9, 10, 10, 10, 10, 10, 11};

    // hero state of each action
    private static final byte[] STATES = {0, 1, 2, 6, 8, 25, 26, 29, 27, 37, 38};

    private GameCanvas game;

    int posX, posY, width = 24, height = 48;
    int state, frame, frameTick;
    byte facing = 1;
    byte spriteIndex, actionIndex, imageIndex;
    int jumpLimit, jumpCount;
    // holding: FIRE came again during the first slash, so the second follows it
    boolean hurt, frozen, holding, jumpDone;
    short[] frameTable, frameRects, offsetsRight, offsetsLeft;
    private int fallSpeed, hurtTicks;

    Hero(GameCanvas game) {
        this.game = game;
        try {
            if (heroImages == null) {
                heroImages = new Image[12];
                for (int i = 0; i < heroImages.length; i++) {
                    heroImages[i] = Image.createImage("/h" + i + ".png");
                }
            }
            frameTable = game.readFrameTable(game.readResource("/heroActions"));
            short[] table = game.readFrameTable(game.readResource("/hero"));
            frameRects = GameCanvas.columns(table, 0, 4);
            offsetsLeft = GameCanvas.columns(table, 4, 2);
            offsetsRight = GameCanvas.columns(table, 6, 2);
        } catch (Exception e) {
            System.out.println("err in hero " + e);
        }
    }

    /** One tick: the hurt blink, then the state's movement, keys and animation. */
    void update() {
        // pushes by enemies and bosses take no heed of the screen's edges: back inside, he can walk
        posX = Math.max(0, Math.min(posX, GameCanvas.screenWidth - width));
        // The damage, 20 plus any extra in damageTaken, is taken once, on the first hurt tick;
        // hurtTicks then counts to 9 and the hurt ends.
        if (hurt && hurtTicks++ == 0) {
            game.energy -= 20 + game.damageTaken;
            game.damageTaken = 0;
        } else if (hurtTicks > 8) {
            hurt = false;
            hurtTicks = 0;
        }
        // On the ground when one pixel lower is blocked, the screen's bottom included.
        boolean onGround = !game.isClear(posX, posY + 1, width, height);
        // he keeps falling while he attacks in the air
        if (state > 8 && state != 29 && !onGround) {
            fall();
        }
        switch (state) {
        case 0:
        case 1:
        case 8:
            if (!onGround) {
                setState(6);
            } else if (frozen) {
                setState(0);
            } else if (GameCanvas.isKeyPressed(4)) {
                // A jump rises 8 px a tick for up to 8 ticks, 64 px in all.
                setState(2);
                jumpLimit = 8;
                jumpCount = 0;
                jumpDone = false;
            } else if (GameCanvas.isKeyPressed(64)) {
                setState(25);
            } else if (GameCanvas.isKeyPressed(1)) {
                setState(27);
            } else if (GameCanvas.isKeyPressed(8)) {
                setState(37);
            } else if (GameCanvas.isKeyDown(16)) {
                setState(8);
            } else if (GameCanvas.isKeyDown(2) || GameCanvas.isKeyDown(128)) {
                setState(1);
                steer();
            } else {
                setState(0);
            }
            loop();
            break;
        case 2:
            steer();
            // The rise ends at the limit, against a ceiling, or once done, and never restarts in
            // the same jump.
            if (jumpDone || !move(0, -8) || ++jumpCount >= jumpLimit) {
                jumpDone = true;
                setState(6);
            }
            loop();
            break;
        case 6:
            steer();
            if (!fall()) {
                setState(0);
            }
            loop();
            break;
        case 25:
            holding |= GameCanvas.isKeyPressed(64);
            if (animate()) {
                setState(holding ? 26 : 0);
                holding = false;
            }
            break;
        case 37:
            if (animate()) {
                setState(0);
            } else if (frame == 1 && frameTick == 0) {
                game.addElement(new GameElement(facing > 0 ? posX + width : posX - 19, posY + 16, 19, 8,
                        12 * facing, 0, false, 0, 0, 0, game));
            }
            break;
        case 26:
        case 27:
        case 38:
            if (animate()) {
                if (state == 38) {
                    // the stun is over, and with it boss 1's freeze
                    frozen = false;
                }
                setState(0);
            }
            break;
        case 29:
            // the chain moves him and sets his frame
            break;
        }
        // in the air the attacks start as on the ground
        if ((state == 2 || state == 6) && !frozen) {
            setState(GameCanvas.isKeyPressed(64) ? 25 : GameCanvas.isKeyPressed(1) ? 27
                    : GameCanvas.isKeyPressed(8) ? 37 : state);
        }
    }

    void draw(Graphics g) {
        actionIndex = action();
        imageIndex = ACTION_IMAGES[actionIndex];
        // Clamped, so the tick on which animate passes the last frame still draws that frame.
        spriteIndex = (byte) (frameTable[actionIndex] + Math.min(Math.max(frame, 0), frameCount() - 1));
        // Drawn on even hurt ticks only, so he blinks while hurt.
        if (hurtTicks % 2 == 0) {
            // Transform 2 mirrors the art when he faces right.
            g.drawRegion(heroImages[imageIndex], frameRects[spriteIndex * 4], frameRects[spriteIndex * 4 + 1],
                    frameRects[spriteIndex * 4 + 2], frameRects[spriteIndex * 4 + 3], facing == 1 ? 2 : 0,
                    posX + (facing < 0 ? offsetsLeft : offsetsRight)[spriteIndex * 2],
                    posY + (facing < 0 ? offsetsLeft : offsetsRight)[spriteIndex * 2 + 1], 0);
        }
    }

    private void setState(int newState) {
        // Setting the same state keeps its animation running.
        if (state != newState) {
            state = newState;
            frame = 0;
            frameTick = 0;
        }
    }

    /** Walks 4 px while LEFT or RIGHT is held, turning to face that way. */
    private void steer() {
        if (!frozen && (GameCanvas.isKeyDown(2) || GameCanvas.isKeyDown(128))) {
            facing = (byte) (GameCanvas.isKeyDown(2) ? 1 : -1);
            move(4 * facing, 0);
        }
    }

    /** One step under gravity; false once he lands. */
    private boolean fall() {
        // Gravity adds 2 px a tick, up to 12.
        fallSpeed = Math.min(fallSpeed + 2, 12);
        if (!move(0, fallSpeed)) {
            fallSpeed = 0;
            return false;
        }
        return true;
    }

    /** Moves along one axis a pixel at a time while the way is clear; false when blocked. */
    private boolean move(int dx, int dy) {
        // One axis at a time, one of dx and dy being 0; pixel steps stop him flush against a wall.
        for (int n = Math.abs(dx + dy); n > 0; n--) {
            int x = posX + (dx > 0 ? 1 : dx < 0 ? -1 : 0), y = posY + (dy > 0 ? 1 : dy < 0 ? -1 : 0);
            if (!game.isClear(x, y, width, height)) {
                return false;
            }
            posX = x;
            posY = y;
        }
        return true;
    }

    private int frameCount() {
        int action = action();
        // The last action runs to the end of frameRects.
        return (action + 1 < frameTable.length ? frameTable[action + 1] : frameRects.length / 4) - frameTable[action];
    }

    private byte action() {
        byte action = 0;
        while (STATES[action] != state) {
            action++;
        }
        return action;
    }

    /** Advances the frame every second tick; true once the action's frames are done. */
    private boolean animate() {
        if (++frameTick >= 2) {
            frameTick = 0;
            frame++;
        }
        return frame >= frameCount();
    }

    private void loop() {
        if (animate()) {
            frame = 0;
        }
    }
}
