/*
 * Runs one of three boss enemies, each a small state machine picked by bossType, and draws it from
 * a sprite sheet whose frames are described by frameTable. Each draw call first runs update.
 * Update measures the boss against world.hero, moves between states, and applies damage both ways
 * through inAttackRange and frame-table hitboxes. It also spawns effects and shots through
 * world.addElement. Draw then paints the chosen frame with the mirror mode and hover offset that
 * update left behind. The state, frame, tick and stateTimer fields carry over between calls, so
 * every timing below counts update calls, and defeat is signalled by setting defeated and
 * world.gameState to 10.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss {

    private GameCanvas world;

    /**
     * Top-left corner and size of the boss box, used for collisions with the hero; sprite frames
     * are drawn at offsets from posX and posY.
     */
    int   posX, posY, width, height;
    /**
     * toPlayerX is boss centre minus hero centre, so a positive value means the hero is to the
     * left; toPlayerY compares top edges only.
     */
    int   toPlayerX, toPlayerY;   // signed diffs to player
    /**
     * Type 0 uses it as the sway distance, from 0 down to -48; type 2 reuses it as the overlay
     * frame index, 12 to 16, during the aimed shot.
     */
    int   swayOffset;             // state-local counter
    byte  facing;                 // 1 = right, -1 = left
    byte  bossType;               // 0, 1 or 2, selects behaviour and sprite files
    byte  state;
    boolean defeated;
    /**
     * Type 0: the sway is heading back toward 0. Type 2: set after an aimed shot, so the next idle
     * period leads into the teleport sequence instead of another shot.
     */
    boolean retreating;
    /**
     * When set, inAttackRange reports a hit with damage 2 without any overlap test; each boss type
     * clears it when it consumes that hit.
     */
    boolean firePending;
    boolean bobbingDown;          // hover direction flag

    /**
     * Damage of the hero's last landed attack, written by inAttackRange just before callers
     * subtract it from health.
     */
    public byte damage;
    public byte health  = 1;
    public byte frame;
    private byte tick;            // animation sub-counter
    private byte yOffset;         // hover position offset
    private byte flipMode;        // Graphics.drawRegion transform
    /**
     * Only advances while the death animation holds its last frame; draw skips odd values, which
     * makes the boss blink, and a value above 10 ends the fight.
     */
    private byte frameCounter;    // counts frames at boss-dead animation
    public byte stateTimer;       // cycle counter
    public byte maxHealth;

    Image   image;
    /**
     * Last velocity computed by steerToward and read when a projectile is spawned; these are
     * bytes, so the computed components are narrowed by a cast.
     */
    private byte velocityX;
    private byte velocityY;
    /**
     * Eight shorts per frame: source x, y, width and height in the sheet, then the draw offset x,
     * y for facing left and the offset x, y for facing right; frame n starts at index n << 3.
     */
    short[] frameTable;

    public Boss(int x, int y, int w, int h, int facing, int health, int type, GameCanvas world) {
        this.world    = world;
        this.posX     = x;
        this.posY     = y;
        this.width    = w;
        this.height   = h;
        this.facing   = (byte) facing;
        this.bossType = (byte) type;
        this.health   = (byte) health;
        // maxHealth keeps the starting health so type 1 can react once health drops below half.
        this.maxHealth = this.health;
        // If either load fails, the error is only printed and image or frameTable stays null;
        // later draws then fail inside the catch blocks of update and draw.
        try {
            // Sprite sheet and its frame table share the "/b<type>" name
            image = Image.createImage("/b" + type + ".png");
            frameTable = world.readFrameTable(world.readResource("/b" + type));
        } catch (Exception ex) {
            System.out.println("err in boss image " + ex);
        }
    }

    /**
     * Advances the boss one step for its bossType and then derives flipMode from facing. Any
     * exception, for example a frame index past the end of frameTable, is printed and the rest of
     * the step is skipped.
     */
    private void update(Graphics g) {   // graphics used for extra sprite draws in some states
        try {
            switch (bossType) {
            case 0:
                // Recomputed every step so facing always turns toward the hero: toPlayerX > 0
                // means the hero is to the left, giving facing -1.
                toPlayerX = (posX + (width >> 1))
                          - (world.hero.posX + (world.hero.width  >> 1));
                toPlayerY = posY - world.hero.posY;
                facing    = (byte)(toPlayerX > 0 ? -1 : 1);
                // Close range is half the hero width plus the boss width; with hero width 30 and
                // boss width 60, the centres must be under 75 px apart. The dead state 4 is never
                // overridden here.
                if (state != 4 && Math.abs(toPlayerX) < (world.hero.width >> 1) + width) {
                    if (stateTimer == 0) {
                        // Choosing an attack also sets stateTimer to 1, which blocks another
                        // choice until a counting state wraps it back to 0.
                        state   = (byte)(GameCanvas.randomInt(0, 1) == 0 ? 1 : 2);
                        // Attack 1 plays frames 2 to 4 and attack 2 plays frames 5 to 8, so each
                        // passes a striking frame (3 or 7) that is checked below.
                        frame   = (byte)(state == 1 ? 1 : 4);
                        stateTimer++;
                    } else if ((world.hero.state == 25 || world.hero.state == 26)
                               && world.hero.frame == 0 && state != 3) {
                        // The hero entering attack state 25 or 26 at frame 0 while close makes the
                        // boss block.
                        state      = 3;
                        stateTimer = 0;
                    }
                } else if (state != 4 && stateTimer == 0) {
                    // When the boss is out of range and not cooling down, it goes back to idle
                    // sway.
                    state = 0;
                }
                // Runs before the state logic, so the hero does not stay inside the boss box
                // during this step.
                pushPlayerOut();
                switch (state) {
                // Recovery after an attack: stateTimer counts up to 20 and wraps to 0, which
                // reopens attack choice; while the hero stays close, the boss may randomly drop
                // back to idle state 0.
                case -1:
                    frame = 0;
                    stateTimer = (byte)(stateTimer >= 20 ? 0 : stateTimer + 1);
                    if (Math.abs(toPlayerX) < ((world.hero.width >> 1) + width)) {
                        state = (byte)(GameCanvas.randomInt(0, 2) == 0 ? 0 : -1);
                    }
                    break;
                case 0:
                    // idle with sway
                    if (tick < 2) {
                        tick++;
                    } else {
                        tick = 0;
                        frame = (byte)(frame == 0 ? 2 : 0);
                        // Every third call the boss steps 4 px left until swayOffset reaches -48
                        // (12 steps). Then retreating walks it back 4 px at a time until
                        // swayOffset is 0 again, which returns posX to where the sway began.
                        if (swayOffset <= -48 || retreating) {
                            retreating = true;
                            swayOffset += 4;
                            posX       += 4;
                            if (swayOffset >= 0) retreating = false;
                        } else {
                            swayOffset -= 4;
                            posX       -= 4;
                        }
                    }
                    // This line sets the frame actually shown: a nonzero frame becomes 0 and 0
                    // becomes 1, whatever the toggle above left.
                    frame = (byte)(frame != 0 ? 0 : 1);
                    stateTimer = (byte)(stateTimer >= 20 ? 0 : stateTimer + 1);
                    break;
                case 1:
                    // attack sequence up to frame 4
                    frame = (byte)(frame <= 4 ? frame + 1 : 4);
                    // Trace from frame 1: 2, 3, 4, then 5 passes the limit, so the boss enters
                    // recovery state -1 holding frame 4.
                    if (frame > 4) { state = -1; frame = 4; }
                    break;
                case 2:
                    // attack sequence up to frame 8
                    frame = (byte)(frame <= 8 ? frame + 1 : 8);
                    // Trace from frame 4: 5 to 8, then 9 passes the limit and the attack ends on
                    // frame 8.
                    if (frame > 8) { state = -1; frame = 8; }
                    break;
                // Block pose. stateTimer counts 1..5 and wraps, and while it is nonzero the check
                // above cannot start a new attack.
                case 3:
                    frame = 6;
                    stateTimer++;
                    if (stateTimer > 5) stateTimer = 0;
                    break;
                case 4:
                    // DEAD
                    if (frameCounter > 10) {
                        defeated   = true;
                        world.gameState = 10;
                    } else if (frame == 10) {
                        frameCounter++;
                    }
                    frame = frame < 9 ? 9 : frame;
                    // The frame advances once every four calls: 9, then 10, where it stays.
                    tick++;
                    if (tick > 3) {
                        tick = 0;
                        frame++;
                        if (frame >= 11) frame = 10;
                    }
                    break;
                }
                // ── hit detection ─────────────────────────────────────────────
                if (GameCanvas.randomInt(0, 2) == 0 && inAttackRange()) {
                    if (firePending) {
                        firePending = false;
                        state       = 3;
                        frame       = 6;
                        stateTimer++;
                    } else {
                        // damage was just set by inAttackRange, and a GameElement is spawned at
                        // the boss centre to mark the hit.
                        health = (byte)(health - damage);
                        world.addElement(new GameElement(posX + (width >> 1), posY + (height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                    }
                } else if (frame == 3 || frame == 7) {
                    // ── player hit detection ─────────────────────────────────
                    if (!world.hero.hurt && GameCanvas.intersects(
                            world.hero.posX, world.hero.posY, world.hero.width, world.hero.height,
                            posX + frameTable[(frame << 3) + (facing < 0 ? 4 : 6)],
                            posY + frameTable[(frame << 3) + (facing < 0 ? 5 : 7)],
                            frameTable[(frame << 3) + 2],
                            frameTable[(frame << 3) + 3])) {
                        // Only frames 3 and 7 strike. The hitbox is that frame's sheet region
                        // placed with the same facing-dependent offsets draw uses, and a hero
                        // already hurt is skipped.
                        world.hero.hurt = true;
                        world.addElement(new GameElement(
                                world.hero.posX + (world.hero.facing == 1 ? world.hero.width << 1 : -world.hero.width),
                                world.hero.posY + (world.hero.height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                    }
                }
                // Checked after the state logic, so the death animation starts on the next step.
                if (health <= 0) state = 4; // DEAD
                break;

            case 1:
                toPlayerX = (posX + (width  >> 1))
                          - (world.hero.posX + (world.hero.width >> 1));
                toPlayerY = posY - world.hero.posY;
                facing    = (byte)(toPlayerX > 0 ? -1 : 1);
                switch (state) {
                // Idle draws frame 0 as an extra layer before draw paints the body, so it lands
                // underneath; transform 2 mirrors it when the boss faces right, as flipMode does
                // for the body.
                case 0:
                    // idle, draws an extra layer from frame 0
                    g.drawRegion(image,
                            frameTable[0], frameTable[1], frameTable[2], frameTable[3],
                            facing == 1 ? 2 : 0,
                            posX + frameTable[(facing < 0 ? 4 : 6)],
                            posY + frameTable[(facing < 0 ? 5 : 7)], 0);
                    // Cooldown: an attack sets stateTimer to 1, and idle then counts 2, 3 … 15,
                    // where it wraps to 0 and reopens attack choice; a timer at 0 stays 0, and
                    // attack states do not advance it.
                    stateTimer = (byte)(stateTimer == 0 ? stateTimer : stateTimer + 1);
                    stateTimer = (byte)(stateTimer >= 15 ? 0 : stateTimer);

                    frame = (byte)(frame >= 1 && frame <= 2 ? frame : 1);
                    tick++;
                    // Frames 1 and 2 alternate every fourth call.
                    if (tick > 3) { tick = 0; frame = (byte)(frame != 1 ? 1 : 2); }

                    // Melee needs an active boss fight, a free cooldown, a centre gap under hero
                    // width plus boss width, and a random roll.
                    if (GameCanvas.bossFightActive && stateTimer == 0
                            && Math.abs(toPlayerX) < (world.hero.width + width)
                            && GameCanvas.randomInt(0, 5) < 2) {
                        state = 1; // melee
                        tick  = 0;
                        stateTimer++;
                    } else if ((GameCanvas.bossFightActive && world.gameState != 18 && stateTimer == 0)
                               && (GameCanvas.randomInt(0, 20) < 3
                               || health < (maxHealth >> 1))) {
                        // In a boss fight, and not during gameState 18, the ranged attack starts
                        // on a random roll or, once health is below half, every time the cooldown
                        // allows.
                        state = 2; // ranged
                        stateTimer++;
                        tick  = 0;
                    } else if (!GameCanvas.bossFightActive && world.gameState != 18
                               && stateTimer == 0
                               && world.hero.state != 38
                               && Math.abs(toPlayerX) < 120) {
                        state = 2; // ranged
                        stateTimer++;
                        tick  = 0;
                        // Outside a boss fight the ranged attack freezes the player instead of
                        // firing a straight shot. In that case the shot is aimed by steerToward in
                        // state 2.
                        world.hero.frozen = true;
                    }

                    // Outside a boss fight the hero's hits still cause the reaction and the
                    // element, but no health loss. Death is decided after the reaction is set, so
                    // state 4 wins.
                    if (inAttackRange()) {
                        if (GameCanvas.bossFightActive) health = (byte)(health - damage);
                        state = 3;
                        tick  = 0;
                        if (health <= 0) { state = 4; world.score += 100; }
                        if (firePending) {
                            firePending = false;
                            world.addElement(new GameElement(posX + (width >> 1), posY + (height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                        } else {
                            world.addElement(new GameElement(
                                    world.hero.posX + (world.hero.facing == 1 ? world.hero.width << 1 : -world.hero.width),
                                    world.hero.posY + (world.hero.height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                        }
                    }
                    break;

                case 1:
                    // melee swipe
                    frame = (byte)(frame >= 3 && frame <= 6 ? frame + 1 : 3);
                    // From idle the frame runs 3, 4, 5, 6, and reaching 6 returns to idle on the
                    // next step.
                    if (frame == 6) state = 0;
                    if (frame == 4 || frame == 5 || (!world.hero.hurt
                            && GameCanvas.intersects(
                            world.hero.posX, world.hero.posY, world.hero.width, world.hero.height,
                            posX + frameTable[(frame << 3) + (facing < 0 ? 4 : 6)],
                            posY + frameTable[(frame << 3) + (facing < 0 ? 5 : 7)],
                            frameTable[(frame << 3) + 2],
                            frameTable[(frame << 3) + 3]))) {
                        // damageTaken only accumulates during a boss fight.
                        if (GameCanvas.bossFightActive) world.damageTaken += 5;
                        world.hero.hurt = true;
                        world.addElement(new GameElement(
                                world.hero.posX + (world.hero.width >> 1),
                                world.hero.posY + (world.hero.height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                        // Knockback: toPlayerX > 0 puts the hero left of the boss, so the hero
                        // moves 6 px left and turns right to face it.
                        world.hero.posX += 6 * (toPlayerX > 0 ? -1 : 1);
                        world.hero.facing = (byte)(toPlayerX > 0 ? 1 : -1);
                    }
                    break;

                case 2:
                    // ranged attack with an extra layer from frame 7
                    g.drawRegion(image,
                            frameTable[(7 << 3)], frameTable[(7 << 3) + 1],
                            frameTable[(7 << 3) + 2], frameTable[(7 << 3) + 3],
                            facing == 1 ? 2 : 0,
                            posX + frameTable[(7 << 3) + (facing < 0 ? 4 : 6)],
                            posY + frameTable[(7 << 3) + (facing < 0 ? 5 : 7)], 0);
                    tick++;
                    // Ticks 1 to 6 give frames 7, 8, 9, 7, 8, 9; from tick 7 the frame stays 7,
                    // and tick 10 returns to idle.
                    frame = (byte)(tick < 7 ? 7 + (tick - 1) % 3 : 7);
                    if (tick >= 10) state = 0;

                    // The shot leaves at tick 5, from an offset that depends on facing.
                    if (tick == 5) {
                        if (GameCanvas.bossFightActive) {
                            // In a boss fight the shot flies straight with x speed (24 >> 3) *
                            // facing, which is 3 or -3.
                            world.addElement(new GameElement(
                                    posX + (facing < 0 ? -13 : 35), posY + 50,
                                    8 * 3 + 6, 10 * 3,
                                    (24 >> 3) * facing, 0,
                                    false, 14, 0, 0, world));
                        } else {
                            // Otherwise steerToward aims at the hero's top centre at speed 6, and
                            // its result in velocityX and velocityY becomes the new element's
                            // velocity.
                            steerToward(posX + (facing < 0 ? -13 : 35), posY + 50,
                                    world.hero.posX + (world.hero.width >> 1), world.hero.posY, 6);
                            world.addElement(new GameElement(
                                    posX + (facing < 0 ? -13 : 35),
                                    posY + 50,
                                    10 * 3, 10 * 3,
                                    velocityX, velocityY,
                                    false, 14, 0, 0, world));
                        }
                    }
                    break;

                case 3:
                    // hit reaction
                    frame = 10;
                    tick++;
                    // tick was reset to 0 when the reaction began, so the pose lasts three steps.
                    if (tick > 2) state = 0;
                    break;

                case 4:
                    // DEAD
                    if (frameCounter > 10) {
                        defeated = true;
                        world.gameState = 10;
                    } else if (frame == 12) {
                        frameCounter++;
                    }
                    frame = frame < 10 ? 10 : frame;
                    tick++;
                    if (tick > 3) {
                        tick = 0;
                        frame++;
                        if (frame >= 13) frame = 12;
                    }
                    break;
                }
                break;

            case 2:
                toPlayerX = (posX + (width  >> 1))
                          - (world.hero.posX + (world.hero.width >> 1));
                toPlayerY = posY - world.hero.posY;
                facing    = (byte)(toPlayerX > 0 ? -1 : 1);

                if (state != 0) yOffset = 0; // hover offset only in idle

                switch (state) {
                case 0:
                    frame = (byte)(frame >= 2 ? 0 : frame + 1);
                    stateTimer++;

                    // After 13 idle steps the boss either fires an aimed shot (state 3) or, if the
                    // last shot set retreating, starts the 5..11 sequence that leads to a
                    // teleport.
                    if (!retreating && stateTimer > 12) {
                        stateTimer = 0; state = 3; tick = 0; swayOffset = 0;
                    }
                    if (retreating && stateTimer > 12) {
                        stateTimer = 0; state = 2; tick = 0; swayOffset = 0;
                        retreating = false;
                    }

                    // hover oscillation between 0 and 3
                    if (yOffset <= 3 && !bobbingDown) {
                        yOffset++;
                        bobbingDown = yOffset >= 3;
                    } else {
                        yOffset--;
                        bobbingDown = yOffset > 0;
                    }

                    // A hit sends the boss into reaction state 4, which also leads to the 5..11
                    // sequence; at zero health it goes straight to that sequence, where the death
                    // effects run.
                    if (inAttackRange()) {
                        health = (byte)(health - damage);
                        state  = 4;
                        tick   = 0;
                        if (health <= 0) { state = 2; world.score += 100; }
                        if (firePending) {
                            firePending = false;
                            world.addElement(new GameElement(posX + (width >> 1), posY + (height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                        } else {
                            world.addElement(new GameElement(posX + (width >> 1), posY + (height >> 1), 0,0,0,0, false, 5, 0, 0, world));
                        }
                    }
                    break;

                case 1: // frames 12 down to 6, then idle
                    // Coming from state 5 at frame 12, the frames shown are 11 down to 6, then
                    // idle.
                    if (frame > 12 || frame < 6) frame = 12;
                    frame--;
                    if (frame <= 6) state = 0;
                    break;

                case 2: // frames 5 up to 11, death effects once health is gone
                    if (frame > 11 || frame < 5) frame = 5;
                    frame++;
                    // Trace: frames 6 to 10, then frame 11 moves to the wait state 5.
                    if (frame > 10) state = 5;
                    if (health <= 0) {
                        // The number of death effects shrinks as the sequence advances: 5 at frame
                        // 6, 1 at frame 10 and none at frame 11, each placed at a random point
                        // inside the boss box.
                        for (int m = 0; m < 11 - frame; m++) {
                            world.addElement(new GameElement(
                                    posX + GameCanvas.randomInt(0, width),
                                    posY + GameCanvas.randomInt(0, height),
                                    8*3, 8*3, 0,0, false, 15, 0, 0, world));
                        }
                        if (frame > 10) { defeated = true; world.gameState = 10; }
                    }
                    break;

                case 3: // aimed shot
                    tick++;
                    // Frame 3 on the first step, frame 4 after that.
                    frame = (byte)(tick == 1 ? 3 : 4);
                    if (tick == 5) {
                        // 136 is 17 << 3, so the muzzle position comes from frame 17's offsets;
                        // the shot aims at the hero's centre at speed 12.
                        steerToward(posX + frameTable[(136 + (facing < 0 ? 4 : 6))],
                                    posY + frameTable[(136 + (facing < 0 ? 5 : 7))],
                                    world.hero.posX + (world.hero.width >> 1),
                                    world.hero.posY + (world.hero.height >> 1), 12);
                        world.addElement(new GameElement(
                                posX + frameTable[(136 + (facing < 0 ? 4 : 6))],
                                posY + frameTable[(136 + (facing < 0 ? 5 : 7))],
                                4*3, 4*3, velocityX, velocityY,
                                false, 16, 0, 0, world));
                    }
                    // swayOffset was 0 on entry, so it is raised to 12, and the overlay shows
                    // frames 13, 14, 15 and 16 on ticks 2 to 5; at 16 the overlay stops.
                    if (frame == 4 && swayOffset < 16) {
                        if (swayOffset < 12) swayOffset = 12;
                        swayOffset = swayOffset < 16 ? swayOffset + 1 : 0;
                        g.drawRegion(image,
                                frameTable[swayOffset << 3], frameTable[(swayOffset << 3) + 1],
                                frameTable[(swayOffset << 3) + 2], frameTable[(swayOffset << 3) + 3],
                                facing == 1 ? 2 : 0,
                                posX + frameTable[(swayOffset << 3) + (facing < 0 ? 4 : 6)],
                                posY + frameTable[(swayOffset << 3) + (facing < 0 ? 5 : 7)], 0);
                        // retreating makes the next idle period end in state 2 instead of another
                        // shot.
                        retreating = true;
                    }
                    // tick was reset on entry, so the shot state lasts six steps.
                    if (tick == 6) state = 0;
                    break;

                case 4: // hit reaction
                    frame = 5;
                    tick++;
                    // Two steps of reaction, then the 5..11 sequence with the retreat flag
                    // cleared.
                    if (tick >= 2) {
                        stateTimer = 0; state = 2; tick = 0; swayOffset = 0;
                        retreating = false;
                    }
                    break;

                case 5: // wait, then move to a random spot
                    frame = 12;
                    stateTimer++;
                    // After 11 waiting steps the boss reappears at a random spot bounded by the
                    // screen size minus the boss size, with a 24 px margin top and bottom, and
                    // plays state 1.
                    if (stateTimer > 10) {
                        stateTimer = 0; state = 1; tick = 0; swayOffset = 0;
                        retreating = false;
                        posX = GameCanvas.randomInt(0, GameCanvas.screenWidth - width);
                        posY = GameCanvas.randomInt(24, GameCanvas.screenHeight - height - 24);
                    }
                    break;
                }
                break;
            }
            // Transform 2 mirrors the sheet frames when the boss faces right; facing -1 draws them
            // unmirrored.
            flipMode = (byte)(facing == 1 ? 2 : 0);
        } catch (Exception exception) {
            System.out.println("err in boss update " + exception);
        }
    }

    /**
     * Each call advances the boss once and then paints it; extra layers drawn during update end up
     * beneath the main frame.
     */
    public void draw(Graphics graphics) {
        try {
            update(graphics); // pass graphics so cases can drawRegion directly
            // blink while the death counter is odd
            if (frameCounter % 2 == 0) {
                graphics.drawRegion(image,
                        frameTable[(frame << 3)],     frameTable[(frame << 3) + 1],
                        frameTable[(frame << 3) + 2], frameTable[(frame << 3) + 3],
                        flipMode,
                        posX + frameTable[(frame << 3) + (facing < 0 ? 4 : 6)],
                        posY + frameTable[(frame << 3) + (facing < 0 ? 5 : 7)] + yOffset, 0);
            }
        } catch (Exception exception) {
            System.out.println("err in boss draw>>" + exception);
        }
    }

    // ── checks whether the player's current attack hits the boss ─────────────
    private boolean inAttackRange() {
        // A pending fire hit counts at once, with damage 2 and no overlap test.
        if (firePending) {
            damage = 2;
            return true;
        }
        // Each hero attack state hits only on one frame (frame 3 and later for 27). States 25 and
        // 26 use a hero-sized box one hero width in front and 12 px higher, and state 37 reaches
        // only half a width ahead.
        switch (world.hero.state) {
        case 25:
            if (world.hero.frame == 2 && GameCanvas.intersects(
                    world.hero.facing > 0 ? world.hero.posX + world.hero.width : world.hero.posX - world.hero.width,
                    world.hero.posY - 4*3, world.hero.width, world.hero.height,
                    posX, posY, width, height)) {
                damage = 1; return true;
            }
            break;
        case 26:
            if (world.hero.frame == 3 && GameCanvas.intersects(
                    world.hero.facing > 0 ? world.hero.posX + world.hero.width : world.hero.posX - world.hero.width,
                    world.hero.posY - 4*3, world.hero.width, world.hero.height,
                    posX, posY, width, height)) {
                damage = 1; return true;
            }
            break;
        case 27:
            // State 27 covers both sides: with hero width 30 the box starts 20 px left of the hero
            // and is 70 px wide, reaching 20 px past its right edge.
            if (world.hero.frame >= 3 && GameCanvas.intersects(
                    world.hero.posX - (world.hero.width << 1) / 3, world.hero.posY,
                    world.hero.width + (world.hero.width << 2) / 3, world.hero.height,
                    posX, posY, width, height)) {
                damage = 2; return true;
            }
            break;
        case 37:
            if (world.hero.frame == 1 && GameCanvas.intersects(
                    world.hero.facing > 0 ? world.hero.posX + (world.hero.width >> 1) : world.hero.posX - (world.hero.width >> 1),
                    world.hero.posY - 4*3, world.hero.width, world.hero.height,
                    posX, posY, width, height)) {
                damage = 2; return true;
            }
            break;
        }
        // No hit: returns false and leaves damage unchanged.
        return false;
    }

    private void pushPlayerOut() {
        if (GameCanvas.intersects(
                world.hero.posX, world.hero.posY, world.hero.width, world.hero.height,
                posX, posY, width, height)) {
            // The hero is placed flush against whichever side of the boss its left edge was on.
            if (world.hero.posX < posX) world.hero.posX = posX - world.hero.width;
            else                          world.hero.posX = posX + width;
        }
    }

    // ── steerToward – sets velocity from source toward target at the given speed;
    //    returns true when the target lies within one step
    private boolean steerToward(int srcX, int srcY, int dstX, int dstY, int speed) {
        // The within-one-step test compares with the velocity left from the previous call; when it
        // passes, the velocity becomes the exact remaining gap.
        int diffX = Math.abs(srcX - dstX);
        int diffY = Math.abs(srcY - dstY);
        if (diffX <= Math.abs(velocityX) && diffY <= Math.abs(velocityY)) {
            velocityX = (byte)(dstX - srcX);
            velocityY = (byte)(dstY - srcY);
            return true;
        }
        int angle = GameCanvas.angleTo(dstX - srcX, dstY - srcY);
        // The >> 8 scales the product back down, treating cos and sin as fixed-point values with 8
        // fraction bits, and the byte cast narrows the result.
        velocityX = (byte)(speed * GameCanvas.cos(angle) >> 8);
        velocityY = (byte)(speed * GameCanvas.sin(angle) >> 8);
        return false;
    }
}
