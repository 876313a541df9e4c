/*
 * Drives one on-screen enemy per instance. render is the per-frame entry point: it calls update,
 * which runs the behaviour selected by type, and then draws the sprite chosen by frameIndex and
 * flip. update compares the enemy's box with game.hero on each call, moves the enemy, hurts the
 * hero, adds GameElement objects through game.addElement, and adds to game.score when damage
 * reaches health. Sprite sheets are held in the static images array, which loadImages fills
 * according to GameCanvas.level. Every draw looks up its source rectangle in GameCanvas.frameRects
 * and its offset in frameOffsets or flippedFrameOffsets by frameIndex. Type 0 is a swinging chain
 * the hero can grab, and it shares the static GameCanvas.playerOnChain flag with the rest of the
 * game.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {
   /**
    * Canvas through which every behaviour reads and changes the hero, the tile map, lives and
    * score, and adds projectiles and effects.
    */
   private GameCanvas game;

   /**
    * Enemy box in screen coordinates, used for collision with the hero and as the anchor that
    * per-frame draw offsets are added to.
    */
   int left;
   int top;
   int width;
   int height;
   /**
    * Horizontal gap between the enemy's centre and the hero's centre, positive when the hero is to
    * the left. For example, left 100 and width 40 give centre 120; hero posX 60 and width 20 give
    * 70; dx is then 50 and dir becomes -1.
    */
   int dx;
   int dy;
   /**
    * Facing and movement sign, 1 or -1. A value of 1 selects flippedFrameOffsets and flip
    * transform 2, which MIDP defines as a horizontal mirror.
    */
   byte dir;
   /**
    * Selects the case of the switch in update that runs on each call.
    */
   byte type;
   /**
    * dying runs the death animation, and the hit check is skipped while it runs. dead is set when
    * that animation ends or the enemy leaves the view; nothing in this class clears it.
    */
   boolean dead;
   boolean dying;
   /**
    * True only while the hero hangs from this type 0 chain.
    */
   boolean onChain;
   /**
    * Reused per type: type 0 toggles it at each pendulum reversal, type 1 uses it as the patrol's
    * return leg, types 3 and 5 use it as the direction of the leg animation, and types 9 and 11
    * use it to allow an attack.
    */
   boolean swinging;
   /**
    * When true, isHitByAttack reports a hit of power 2 whatever the hero is doing, and the hit
    * handling clears it and places the effect at the enemy's centre. This class never sets it to
    * true.
    */
   boolean fireQueued;
   /**
    * Horizontal distance walked from the spawn point, used by the walking types to bound their
    * patrol.
    */
   private int swing;
   /**
    * Pause counter used by types 3 and 5 at the end of a patrol leg before they turn round.
    */
   private int cooldown;
   /**
    * Position of the chain link being drawn by type 0. It persists between loop passes because
    * links past segments are placed relative to the previous link.
    */
   private int drawX;
   private int drawY;
   /**
    * health is the damage needed to start dying. damage accumulates hitPower from each hit, and
    * the enemy dies once damage >= health.
    */
   public byte health;
   public byte damage;
   /**
    * Slot in the static images array used for this enemy's sprites.
    */
   private byte imageIndex;
   /**
    * Transform passed to drawRegion, recomputed from dir after each update.
    */
   private byte flip;
   /**
    * Pendulum angle for type 0, kept within plus or minus timer. Type 6 reuses it as a counter
    * cycling 3..8.
    */
   public short angle;
   /**
    * Animation frame relative to GameCanvas.firstFrames[variant]. The frame ranges used differ per
    * type.
    */
   public byte frame;
   /**
    * Frame offset, relative to firstFrames[variant], that drawPart draws.
    */
   public byte subFrame;
   /**
    * Delay counter that paces frame changes. Type 0 sets it to 1 during chain drawing so that it
    * selects the link rectangle, then resets it to 0.
    */
   public byte tick;
   /**
    * Set after the switch from frame. Collision tests inside the switch therefore see the previous
    * call's value, or the value drawPart left when it was called earlier in the same case.
    */
   private byte frameIndex; // frame index for drawing
   /**
    * Per-type counter: the swing amplitude for type 0, and for the other types an attack cooldown
    * or volley counter that blocks attacks while it is nonzero.
    */
   public byte timer;
   /**
    * Per-update movement steps. Several types set stepX to 4, and type 7 gets stepY from
    * stepToward.
    */
   public byte stepX;
   public byte stepY;
   /**
    * Index into GameCanvas.firstFrames, giving the base frame that frame and subFrame are added
    * to.
    */
   public byte variant;
   private byte hitPower; // Power of attack that hit this enemy. where 1:normal, 2:strong.
   /**
    * Number of chain links the hero hangs below for type 0. It is reset to 10, the full drawn
    * length, when the hero lets go.
    */
   private byte segments;
   /**
    * Type 0 pendulum pause: angle moves only while this is 0. After a reversal it spends two calls
    * at 1 and 2 before returning to 0, so the chain waits at each extreme.
    */
   private byte pendulumPhase;
   /**
    * Counts calls held on the last death frame. Odd values skip drawing, which makes the dying
    * sprite flicker, and a value above 10 sets dead.
    */
   private byte deathTimer;
   /**
    * Vertical draw nudge, set only by type 6 to bob the sprite by one pixel.
    */
   private byte drawOffsetY;
   /**
    * Map cell and tile character this enemy came from. The tile is written back when the enemy
    * leaves the view. Type 10 reads the cell to the right of it to choose its facing.
    */
   int tileX;
   int tileY;
   char tile;

    /**
     * Stores the box, map cell and sprite selection. dir, type, image, variant and health are
     * narrowed to byte, so values outside -128..127 wrap. segments starts at the full chain length
     * of 10.
     */
    public Enemy(int left, int top, int width, int height, int dir, int health, int type, int image, int variant, GameCanvas game, int tileX, int tileY, char tile) {
        this.health = 1;
        this.segments = 10;
        this.game = game;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.dir = (byte)dir;
        this.type = (byte)type;
        this.imageIndex = (byte)image;
        this.variant = (byte)variant;
        this.health = (byte)health;
        this.tileX = tileX;
        this.tileY = tileY;
        this.tile = tile;
    }

    /**
     * Shared by every enemy and indexed by slot. Slot 0 holds the chain link, and a slot that the
     * current level does not load stays null.
     */
    public static Image[] images = null;
    /**
     * Must run before enemies of the current level are rendered. Level 1 fills slots 0, 1 and 5;
     * level 2 fills 0 and 2; level 3 fills 0, 2 and 4; levels 4 and up fill 0, 2, 3 and 4.
     */
    public static void loadImages() {
        try {
            // The array is replaced before loading starts, so if one load throws, the slots filled
            // before it keep their images and the later ones stay null.
            images = new Image[6];

            images[0] = Image.createImage("/e_A_chainLink.png");

            if(GameCanvas.level == 1) {
                images[1] = Image.createImage("/e_B_student.png");
                images[5] = Image.createImage("/e_U_stuBow.png");
            }

            if(GameCanvas.level > 1)
                images[2] = Image.createImage("/e_CDEF_four.png");

            if(GameCanvas.level > 3)
                images[3] = Image.createImage("/e_G_snake.png");

            if(GameCanvas.level > 2)
                images[4] = Image.createImage("/e_R_flyCrow.png");

        } catch (Exception e) {
            System.out.println("Error in Enemy Image Creation :" + e.toString());
        }
    }

    int absDx;
    int absDy;

    /**
     * Runs one behaviour step and also draws any extra sprite parts, which is why it needs the
     * Graphics. Those parts appear beneath the main sprite that render draws afterwards.
     * Exceptions in the switch are printed and swallowed, so the off-view check below still runs.
     */
    private void update(Graphics g) {
        try {
        switch (type) {
            case 0:
                // The chain can be grabbed only when no hero hangs on any chain, this chain is at
                // rest (angle and timer both 0) and the hero has lives left.
                if(!GameCanvas.playerOnChain) {
                    if(angle == 0 && timer == 0 && game.lives > 0) {
                        // Tests the hero box, shifted a quarter width in the facing direction and
                        // cut to half height, against the lower three quarters of the chain box.
                        if(GameCanvas.intersects(game.hero.posX + (game.hero.width>>2)*game.hero.facing, game.hero.posY, game.hero.width, game.hero.height>>1, left, top + (height>>2), width, height-(height>>2))) {
                            /* start of abilty  */
                            GameCanvas.playerOnChain = true;
                            // Puts the hero into state 29 with action 7. spriteIndex is recomputed
                            // from frameTable so that the hanging sprite shows at once.
                            game.hero.state = 29;
                            game.hero.actionIndex = 7;
                            game.hero.frame = 0;
                            game.hero.spriteIndex = (byte) (game.hero.frameTable[game.hero.actionIndex] + game.hero.frame);
                            game.hero.imageIndex = 5;
                            game.hero.posX = left;
                            game.hero.posY = top + height - (game.hero.height>>1);
                            onChain = true;
                            // A grab starts a swing of amplitude 15 in the direction opposite the
                            // hero's facing.
                            timer = 15;
                            dir = (byte) (-game.hero.facing);
                            // Attaches the hero at a number of 12-pixel links. For example, top
                            // 100 and a hero posY of 160 give 5 links.
                            segments = (byte) ((game.hero.posY - top)/12);
                            /* end of abilty  */
                        }
                    }
                }

                // While not paused, angle moves by timer/3 per call in the direction dir. With
                // timer 15 it goes 0, 5, 10, 15, then reverses dir and starts the pause. When
                // timer is below 3 the step is 0.
                if(pendulumPhase == 0) {
                    angle += (timer/3)*dir;
                    if(Math.abs(angle) >= timer) {
                        swinging = !swinging;
                        dir *= -1;
                        pendulumPhase++;
                    }
                } else {
                    pendulumPhase++;
                    if(pendulumPhase > 1)
                        pendulumPhase = 0;
                }

                // Links are 12 pixels apart. tick 1 makes frameRects[4..7] the source rectangle of
                // the link sprite.
                final byte CHAIN_LINK_SEGMENT = 12;
                tick = 1;
                // Draws ten links. The first segments links lie along the direction angle+90,
                // using GameCanvas.sin and cos divided by 255. The remaining links hang straight
                // down, 12 pixels apart, from the last angled link.
                for(int i = 0; i < 10; i++) {
                    if(i < segments)
                        drawY = top + i*CHAIN_LINK_SEGMENT*GameCanvas.sin(angle+90)/255;
                    else
                        drawY += CHAIN_LINK_SEGMENT ;

                    if(i < segments)
                        drawX = left + i*CHAIN_LINK_SEGMENT*GameCanvas.cos(angle+90)/255;

                    g.drawRegion(images[0], GameCanvas.frameRects[tick*4], GameCanvas.frameRects[tick*4+1], GameCanvas.frameRects[tick*4+2], GameCanvas.frameRects[tick*4+3], 0, drawX, drawY, 0);
                }

                // Pins the hero to the last attached link, index segments-1, so that the hero
                // moves with the swing.
                if(onChain && game.lives > 0) {
                    game.hero.posX = left + (segments-1)*CHAIN_LINK_SEGMENT*GameCanvas.cos(angle+90)/255;
                    game.hero.posY = top + (segments-1)*CHAIN_LINK_SEGMENT*GameCanvas.sin(angle+90)/255;
                }

                // Key 128 or key 2 pressed makes the hero jump off. Facing becomes -1 if key 128
                // is down, otherwise 1. The jump counters are reset and the chain is freed for
                // another grab.
                if(onChain && (GameCanvas.isKeyPressed(128) || GameCanvas.isKeyPressed(2))) {
                    game.hero.state = 2;
                    game.hero.facing = (byte) ((GameCanvas.isKeyDown(128)) ? -1 : 1);
                    game.hero.frame = -1;
                    game.hero.jumpLimit = 3;
                    game.hero.jumpCount = 0;
                    game.hero.jumpDone = false;
                    GameCanvas.playerOnChain = false;
                    onChain = false;
                    segments = 10;
                } else if(onChain && (GameCanvas.isKeyDown(4) || GameCanvas.isKeyDown(64))) {
                    game.hero.frame = 1;
                    if(timer < 45)
                        timer++;
                } else if(onChain && GameCanvas.isKeyPressed(16)) {
                    game.hero.state = 6;
                    GameCanvas.playerOnChain = false;
                    onChain = false;
                    segments = 10;
                } else {
                    if(onChain && !game.hero.holding)
                        game.hero.frame = 0;

                    // Damping applies only at an extreme and only when no key is acting. Above 5
                    // the amplitude loses a fifth: 15 becomes 12, and angle is clamped to plus or
                    // minus 12. At 5 or less it loses 1 per extreme. At 0 the angle is zeroed,
                    // which makes the chain grabbable again.
                    if(timer > 5 && Math.abs(angle) >= timer) {
                        timer -= timer/5;
                        angle = (short) (((angle>0) ? 1 : -1)*timer);
                        angle = (timer==0) ? 0 : angle;
                    } else if(timer > 0 && Math.abs(angle) >= timer) {
                        timer--;
                        angle = (short) (((angle>0) ? 1 : -1)*timer);
                        angle = (timer==0) ? 0 : angle;
                    }
                }
                tick = 0;
                break;
            // Type 1 is a melee patroller. While dying it plays frames 7..9, advancing one frame
            // per four calls. It then holds frame 9, counting deathTimer up to 11, before dead is
            // set.
            case 1:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;
                stepX = 4;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 9)
                        deathTimer++;
                    frame = (frame<7) ? 7 : frame;
                    tick++;
                    if(tick > 3) {
                        tick = 0;
                        frame++;
                        if(frame >= 10)
                            frame = 9;
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                dir = (byte) ((dx>0) ? -1 : 1);
                // Engages when vertically within half its height, horizontally within twice the
                // hero width plus twice its own width, and not cooling down. Otherwise the idle
                // branch below runs.
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < ((game.hero.width<<1) + (width<<1)) && timer == 0) {
                    // At close range it plays attack frames 2..6, looping 6 back to 3. Frame 5 is
                    // the strike.
                    if(Math.abs(dx) < (game.hero.width>>1)+width ) {
                        frame = (frame<2) ? 2 : frame;
                        frame = (frame>=6) ? 3 : ++frame;

                        /* Start of enemy attacking player */
                        if(frame == 5 && !game.hero.hurt) {
                            // The hero box is tested with doubled width against the frame
                            // rectangle of frameIndex, offset by the mirrored or normal offsets
                            // according to dir.
                            if(GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width<<1, game.hero.height, left  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                                game.hero.hurt = true;
                            }
                        }
                        /* End of enemy attacking player */

                        timer = (byte) ((game.hero.hurt && frame==6) ? 1 : 0);
                    } else {
                        // At mid range, every third call the frame alternates between 0 and 2 and
                        // the patrol takes a step.
                        if(tick < 2) {
                            tick++;
                        } else {
                            tick = 0;
                            frame = (byte) ((frame==0) ? 2 : 0);
                            // Patrol moves the enemy up to 48 pixels left of where it started
                            // (swing tracks the offset), then back until swing returns to 0.
                            // stepX is the 4-pixel patrol step.
                            if(swing > -48 && !swinging) {
                                swing -= stepX;
                                left -= stepX;

                            } else {
                                swinging = true;
                                swing += stepX;
                                left += stepX;
                                if(swing >= 0)
                                    swinging = false;
                            }
                        }
                    }
                } else {
                    // Idle: frame alternates between 0 and 1 every fourth call. A nonzero timer
                    // counts up to 15 and then returns to 0, and only then can the engage branch
                    // run again.
                    if(tick < 3) {
                        tick++;
                    } else {
                        tick = 0;
                        frame = (byte) ((frame==0) ? 1 : 0);
                    }
                    timer = (byte) (((timer!=0) && (timer < 15)) ? ++timer : 0);
                }

                /* Start of player attacking Enemy. Attack hits Enemy */
                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 7;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                /* End of player attacking Enemy. Attack hits Enemy */
                break;

            // Type 2 is a ranged shooter. dy is measured from the enemy's vertical middle. Its
            // death plays frames 15..16, advancing one frame every five calls, and then holds
            // frame 16 for the deathTimer flicker.
            case 2:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY - (height>>1);
                stepX = 4;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 16)
                        deathTimer++;

                    frame = (frame<15) ? 15 : frame;

                    tick++;
                    if(tick > 4) {
                        tick = 0;
                        frame++;
                        if(frame >= 17)
                            frame = 16;
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                dir = (byte) ((dx>0) ? -1 : 1);
                // Draws the subFrame 0 part under the main sprite on every call.
                subFrame = 0;
                drawPart(g);
                // Range is 144 pixels ((3<<4)*3). The frame rises each call, firing an arrow on
                // reaching frame 5. On passing 6 it holds frame 6 and starts the cooldown.
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < ((3<<4)*3) && timer == 0) {
                    frame++;
                    if(frame >= 7) {
                        frame = 6;
                        timer++;
                    } else if (frame == 5) {
                        //fire arrows
                        game.addElement(new GameElement(left+((dir<0) ? -16 : 54), top+16, 5, 3, (3*(1<<3)*GameCanvas.cos(0)>>9)*dir, 3*(1<<3)*GameCanvas.sin(0)>>9, false, 1, 0, 0, game));
                    }

                } else {
                    // Out of range, or cooling down, it shows frame 3. A nonzero timer counts up
                    // to 20 and wraps to 0, which rearms the shot.
                    frame = 3;
                    timer = (byte) ((timer!=0) ? ++timer : timer);
                    timer = (timer>=20) ? 0 : timer;
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 14;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 3 is a melee walker with a leg part drawn by drawPart. Its death animation
            // matches type 2's.
            case 3:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 16)
                        deathTimer++;
                    frame = (frame<15) ? 15 : frame;
                    tick++;
                    if(tick > 4) {
                        tick = 0;
                        frame++;
                        if(frame >= 17)
                            frame = 16;
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < (game.hero.width>>1)+width) {
                    dir = (byte) ((dx>0) ? -1 : 1);
                    subFrame = 0;
                    // drawPart rewrites frameIndex, so the strike test below uses the subFrame 0
                    // rectangle.
                    drawPart(g);
                    if(frame == 10 || timer != 0) {
                        timer++;
                        frame = 7;
                        if(timer > 10) {
                            timer = 0;
                            frame = 7;
                        }
                    } else {
                        frame = ((frame>=7) && (frame<=10)) ? ++frame : 7;
                    }
                    if(frame == 10 && !game.hero.hurt) {
                        if(GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width<<1, game.hero.height, left  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                            timer++;
                            game.hero.hurt = true;
                        }
                    }
                } else {
                    // Out of reach it walks 3 pixels per call in the direction dir, which keeps
                    // the value from its last engagement, while the walked distance is under 48.
                    // subFrame ping-pongs 0, 1, 2, 1, 0 for the legs.
                    if(Math.abs(swing) < (24<<1) && cooldown == 0) {
                        swing += (24>>3)*dir;
                        left += (24>>3)*dir;
                        if(swinging) {
                            subFrame = (byte) ((subFrame>0) ? --subFrame : 0);
                            if(subFrame <= 0)
                                swinging = false;
                        } else {
                            subFrame = (byte) ((subFrame<2) ? ++subFrame : 2);
                            if(subFrame >= 2)
                                swinging = true;
                        }
                        drawPart(g);
                        frame = 7;
                    } else {
                        subFrame = 0;
                        drawPart(g);
                        frame = 7;
                        cooldown = (cooldown>5) ? 0 : ++cooldown;
                        if(cooldown == 0) {
                            dir *= -1;
                            swing += (24>>2)*dir;
                            left += (24>>2)*dir;
                        }
                    }
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 14;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 4 shoots a horizontal projectile. Range and cooldown work as in type 2, but the
            // attack frames differ.
            case 4:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY - (height>>1);
                stepX = 4;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 16)
                        deathTimer++;
                    frame = (frame<15) ? 15 : frame;
                    tick++;
                    if(tick > 4) {
                        tick = 0;
                        frame++;
                        if(frame >= 17)
                            frame = 16;
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                dir = (byte) ((dx>0) ? -1 : 1);
                subFrame = 0;
                drawPart(g);
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < ((3<<4)*3) && timer == 0) {
                    // Frames go 7, 8, 9 and then skip 10 straight to 11, which fires. The next
                    // call passes 11, holds 11 and starts the cooldown, so each volley fires once.
                    frame = ((frame>=7) && (frame<=11)) ? ++frame : 7;
                    if(frame == 10)
                        frame = 11;
                    if(frame >= 12) {
                        frame = 11;
                        timer++;
                    } else if(frame == 11) {
                        // The projectile starts 19 pixels left of the box or 37 pixels into it, 5
                        // pixels below top, moving 12 pixels per call in the direction dir (the
                        // fifth argument).
                        game.addElement(new GameElement(left+((dir<0) ? -19 : 37), top-25+30, 20, 20, (24>>1)*dir, 0, false, 13, 0, 0, game));
                    }
                } else {
                    frame = 7;
                    timer = (byte) ((timer!=0) ? ++timer : timer);
                    timer = (timer>=20) ? 0 : timer;
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 14;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 5 walks like type 3, but its attack is a single strike frame, 13, with 12 as
            // its resting frame.
            case 5:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 16)
                        deathTimer++;
                    frame = (frame<15) ? 15 : frame;
                    tick++;
                    if(tick > 4) {
                        tick = 0;
                        frame++;
                        if(frame >= 17)
                            frame = 16;
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < (game.hero.width>>1)+width) {
                    dir = (byte) ((dx>0) ? -1 : 1);
                    subFrame = 0;
                    drawPart(g);
                    if(frame == 13 || timer != 0) {
                        timer++;
                        frame = 12;
                        if(timer > 10) {
                            timer = 0;
                        }
                    } else {
                        // Any frame other than 13 becomes 13, and 13 becomes 14. The branch above
                        // then forces frame 12 whenever frame is 13.
                        frame = (frame==13) ? ++frame : 13;
                    }
                    if(frame == 13) {
                        // frameIndex is recomputed here for frame 13, so this strike tests the
                        // strike frame's own rectangle rather than the rectangle drawPart left.
                        frameIndex = (byte) (GameCanvas.firstFrames[variant] + frame);
                        if(!game.hero.hurt && GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width, game.hero.height, left + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                            timer++;
                            game.hero.hurt = true;
                        }
                    }
                } else {
                    if(Math.abs(swing) < (24<<1) && cooldown == 0) {
                        swing += (24>>3)*dir;
                        left += (24>>3)*dir;
                        if(swinging) {
                            subFrame = (byte) ((subFrame>0) ? --subFrame : 0);
                            if(subFrame <= 0)
                                swinging = false;
                        } else {
                            subFrame = (byte) ((subFrame<2) ? ++subFrame : 2);
                            if(subFrame >= 2)
                                swinging = true;
                        }
                        drawPart(g);
                        frame = 12;
                    } else {
                        subFrame = 0;
                        drawPart(g);
                        frame = 12;
                        cooldown = (cooldown>5) ? 0 : ++cooldown;
                        if(cooldown == 0) {
                            dir *= -1;
                            swing += (24>>2)*dir;
                            left += (24>>2)*dir;
                        }
                    }
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 14;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 6 stands still and draws a mirrored pair of sprites. While dying it plays
            // frames 9..11, one frame every three calls, and sets dead straight after, with no
            // flicker phase.
            case 6:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY - (height>>1);

                if(dying) {
                    frame = (frame<9) ? 9 : frame;
                    tick++;
                    if(tick > 2) {
                        tick = 0;
                        frame++;
                        if(frame >= 12) {
                            dead = true;
                            frame = 11;
                        }
                    }
                    break;
                }

                /* Start of Push Player Out enemy and player intersection */
                pushPlayerOut();
                /* End of Push Player Out enemy and player intersection */

                dir = (byte) ((dx>0) ? -1 : 1);
                // angle cycles 3..8, one step per call. The frame it selects is drawn twice, once
                // unmirrored and once with transform 2 and the flipped offsets, so that the two
                // halves mirror each other.
                drawOffsetY = 0;
                angle = (angle<3 || angle>=8) ? 3 : ++angle;
                frameIndex = (byte) (GameCanvas.firstFrames[variant] + angle);
                g.drawRegion(images[imageIndex], GameCanvas.frameRects[frameIndex<<2], GameCanvas.frameRects[(frameIndex<<2)+1], GameCanvas.frameRects[(frameIndex<<2)+2], GameCanvas.frameRects[(frameIndex<<2)+3], 0, left + GameCanvas.frameOffsets[frameIndex<<1], top + GameCanvas.frameOffsets[(frameIndex<<1)+1], 0);
                g.drawRegion(images[imageIndex], GameCanvas.frameRects[frameIndex<<2], GameCanvas.frameRects[(frameIndex<<2)+1], GameCanvas.frameRects[(frameIndex<<2)+2], GameCanvas.frameRects[(frameIndex<<2)+3], 2, left + GameCanvas.flippedFrameOffsets[frameIndex<<1], top + GameCanvas.flippedFrameOffsets[(frameIndex<<1)+1], 0);
                // In range, meaning within the hero width plus four times its own width, and while
                // timer is at most 5, it shows subFrame 2. timer advances when randomInt(0,1)
                // returns 0, or unconditionally at 3. This means the shot spawned on reaching 3
                // happens on exactly one call.
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < (game.hero.width + (width<<2)) && timer <= 5) {
                    subFrame = 2;
                    drawPart(g);
                    if(GameCanvas.randomInt(0,1)==0 || timer == 3)
                        timer++;

                    if(timer == 3)
                        game.addElement(new GameElement(left+((dir<0) ? -4 : 37) , top-13, (24>>1), (24>>1), dir*(24>>2), 24>>2, false, 17, 0, 0, game));
                } else {
                    // Otherwise it shows subFrame 1, bobbing up at angle 4 and 8 and down at 6.
                    // timer counts to 25 and wraps to 0, which rearms it.
                    if(angle == 4 || angle == 8) {
                        drawOffsetY = -1;
                    } else if(angle == 6) {
                        drawOffsetY = 1;
                    }
                    subFrame = 1;
                    drawPart(g);
                    timer = (timer!=0) ? ++timer : timer;
                    timer = (timer>=25) ? 0 : timer;
                }
                // The main sprite always uses frame 0, and this type sets no hit frame.
                frame = 0;

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 7 flies. While dying it shows frames 16 and then 17, one per call, and dead is
            // set on the call after frame 17 is reached.
            case 7:
                if(dying) {
                    if(frame == 17)
                        dead = true;
                    frame = (frame<15) ? 15 : frame;
                    frame++;
                    if(frame >= 18)
                        frame = 17;
                    break;
                }

                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;

                // The wing frames cycle 0..3, and the enemy drifts 6 pixels per call in the
                // direction dir whatever the hero does.
                frame = ((frame<3)) ? ++frame : 0;
                left += (6)*(dir);
                if(Math.abs(dx) <= game.hero.width*2) {
                    // dx*(-dir) > 0 means it is moving toward the player. It then steers at the
                    // player's chest and dives by stepY, and the hit box can hurt the player
                    // unless they are in attack states 25 or 26.
                    if(dx*(-dir) > 0) { // towards
                        // stepToward only updates stepY and does not move the enemy. The caller
                        // applies the vertical part; the horizontal drift is fixed above.
                        stepToward(left, top, game.hero.posX+(game.hero.width>>1), game.hero.posY+(game.hero.height>>3), 12);
                        top += stepY;
                        if(!game.hero.hurt && game.hero.state!=25 && game.hero.state!=26){
                        if(GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width, game.hero.height, left  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                            frame = 4;
                            game.hero.hurt = true;
                            timer++;
                        }}

                    } else if (dx*(-dir) < 0){ // away
                        // Moving away, it climbs toward a point two hero heights above the hero,
                        // but only while dy is below its height.
                        if(dy < height) {
                            stepToward(left, top, game.hero.posX+(game.hero.width>>1), game.hero.posY-game.hero.height*2, 12);
                            top += stepY;
                        }
                    }
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                } else if(left < 0 && dir < 0 || left + width > GameCanvas.screenWidth && dir > 0) {
                    dir *= -1;
                }
                break;

            // Type 8 has no death or hit handling. left and swing change together, so left - swing
            // stays fixed and the three copies drawn 24 pixels apart stay in place. Only the main
            // sprite drawn by render, and the hurt box, move with left.
            case 8:
                left += 3*dir;
                swing += 3*dir;
                frameIndex = GameCanvas.firstFrames[variant];
                for(int i = -1; i < 2; i++)
                    g.drawRegion(images[imageIndex], GameCanvas.frameRects[frameIndex<<2], GameCanvas.frameRects[(frameIndex<<2)+1], GameCanvas.frameRects[(frameIndex<<2)+2], GameCanvas.frameRects[(frameIndex<<2)+3], 0, left + GameCanvas.frameOffsets[frameIndex<<1] + i*24 - swing, top  + GameCanvas.frameOffsets[(frameIndex<<1)+1], 0);

                // The moving box reverses when swing reaches -24 or when swing plus width reaches
                // 48.
                if((swing <= -24) || (swing + width >= 48))
                    dir *= -1;
                frame = (byte) ((frame==1) ? 2 : 1);

                // In hero state 8 or 28, only the lower half of the hero box is tested against
                // this enemy.
                if(!game.hero.hurt && GameCanvas.intersects(game.hero.posX, game.hero.posY + ((game.hero.state==8 || game.hero.state==28) ? game.hero.height/2 : 0), game.hero.width, game.hero.height/((game.hero.state==8 || game.hero.state==28) ? 2 : 1), left + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                    game.hero.hurt = true;
                }
                break;

            // Type 9 approaches and then strikes. While dying it shows frames 15 and then 16, one
            // per call, and dead is set on the next call.
            case 9:
                if(dying) {
                    if(frame == 16)
                        dead = true;
                    frame = (frame<14) ? 14 : frame;
                    frame++;
                    if(frame >= 17)
                        frame = 16;
                    break;
                }

                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;

                dir = (byte) ((dx>0) ? -1 : 1);
                pushPlayerOut();
                // The outer else branch counts timer through 1..15 and wraps it to 0, and this
                // branch runs only on a call where timer is 0. Strikes need swinging as well as
                // closeness.
                if(Math.abs(dy) < (height>>1) && timer == 0) {
                    if(Math.abs(dx) < (game.hero.width>>1)+width && swinging && timer == 0) {
                        // When tick is 0 the frame advances from 12 to 13. Reaching 13 starts
                        // timer, which sends later calls to the outer else branch. tick cycles
                        // 0..4.
                        if(tick == 0) {
                            frame = (frame<12) ? 12 : ++frame;
                            timer = (frame>=13) ? ++timer : timer;
                            tick = 0;
                        }

                        tick = (tick>3) ? 0 : ++tick;

                        if(frame == 13) {
                            if(!game.hero.hurt && GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width<<1, game.hero.height, left  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2] : GameCanvas.frameOffsets[frameIndex*2]), top  + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex*2+1] : GameCanvas.frameOffsets[frameIndex*2+1]), GameCanvas.frameRects[frameIndex*4+2], GameCanvas.frameRects[frameIndex*4+3])) {
                                timer++;
                                game.hero.hurt = true;
                            }
                        }
                    } else {
                        // The approach plays frames 7..11 and moves 4 pixels toward the hero while
                        // the walked distance is under 96. Frame 11 sets swinging and starts
                        // timer, so the next close engagement can strike.
                        if((Math.abs(swing) < (12<<3) || !swinging) && timer == 0) {
                            frame = (frame<6) ? 6 : frame;
                            frame++;
                            timer = (frame>=11) ? ++timer : timer;
                            swinging = frame == 11;
                            if(Math.abs(swing) < (12<<3)) {
                                left += (dir)*4;
                                swing += (dir)*4;
                            }
                        }
                    }
                } else {
                    swinging = true;
                    tick++;
                    if(tick > 4 || !(frame == 5 || frame == 6)) {
                        frame = (byte) ((frame==5) ? 6 : 5);
                        tick = 0;
                    }
                    timer = (timer>=15) ? 0 : ++timer;
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 10 is a fixed shooter with no push-out. Its range is 192 pixels, and it does
            // not fire while game.gameState is 18. The death animation plays frames 3..4,
            // advancing every five calls, then flickers.
            case 10:
                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY - (height>>1);
                stepX = 4;

                if(dying) {
                    if(deathTimer > 10)
                        dead = true;
                    else if(frame == 4)
                        deathTimer++;
                    frame = (frame<3) ? 3 : frame;
                    tick++;
                    if(tick > 4) {
                        tick = 0;
                        frame++;
                        if(frame >= 5)
                            frame = 4;
                    }
                    break;
                }

                // Faces left when the map cell right of its spawn tile is '{', otherwise right.
                dir = (byte) ((game.map[tileY][tileX+1]=='{') ? -1 : 1);
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < ((3<<4)*4) && timer == 0 && game.gameState!=18) {
                    // Frames 0, 1, 2: reaching 3 clamps to 2, starts the cooldown and fires once.
                    // Idle shows frame 0 while a nonzero timer counts to 20.
                    frame++;
                    if(frame >= 3) {
                        frame = 2;
                        timer++;
                        game.addElement(new GameElement(left+((dir<0) ? -16 : 54), top+16, 5, 3, (3*(1<<3)*GameCanvas.cos(0)>>9)*dir, 3*(1<<3)*GameCanvas.sin(0)>>9, false, 1, 0, 0, game));
                    }

                } else {
                    frame = 0;
                    timer = (byte) ((timer!=0) ? ++timer : timer);
                    timer = (timer>=20) ? 0 : timer;
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    frame = 3;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            // Type 11 is a shooter with a death animation like type 9's: frames 15 and then 16,
            // one per call, and dead on the next call.
            case 11:
                if(dying) {
                    if(frame == 16)
                        dead = true;
                    frame = (frame<14) ? 14 : frame;
                    frame++;
                    if(frame >= 17)
                        frame = 16;
                    break;
                }

                dx = (left + (width>>1)) - (game.hero.posX + (game.hero.width>>1));
                dy = top - game.hero.posY;

                dir = (byte) ((dx>0) ? -1 : 1);
                pushPlayerOut();
                // Within 192 pixels and while timer is at most 7, timer rises each call. Frame 12
                // shows for timer 1 and 2, and frame 14 from timer 3, when it fires once. The
                // horizontal speed is shifted by 8 instead of 9, so it is roughly double that of
                // types 2 and 10.
                if(Math.abs(dy) < (height>>1) && Math.abs(dx) < ((3<<4)*4) && timer <= 7) {
                    timer++;
                    frame = (byte) ((timer<3) ? 12 : 14);
                    if(frame == 14 && timer == 3) {
                        game.addElement(new GameElement(left+((dir<0) ? -16 : 54), top+16, 5, 3, (3*(1<<3)*GameCanvas.cos(0)>>8)*dir, 3*(1<<3)*GameCanvas.sin(10)>>9, false, 3, 0, 0, game));
                    }

                } else {
                    // Otherwise it plays frames 5 and 6, changing every fifth call, while timer
                    // climbs to 15 and wraps to 0. This is also what moves a timer above 7 back
                    // into the firing window.
                    swinging = true;
                    tick++;
                    if(tick > 4 || !(frame == 5 || frame == 6)) {
                        frame = (byte) ((frame==5) ? 6 : 5);
                        tick = 0;
                    }
                    timer = (timer>=15) ? 0 : ++timer;
                }

                if(isHitByAttack()) { //attack succeeds
                    damage += hitPower;
                    if(damage >= health) {
                        dying = true;
                        game.score += 100;
                        frame = 0;
                        tick = 0;
                    }
                    if(fireQueued) {
                        fireQueued = false;
                        game.addElement(new GameElement(left + (width>>1), top + (height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    } else {
                        game.addElement(new GameElement(game.hero.posX + ((game.hero.facing==1) ? game.hero.width<<1 : -game.hero.width), game.hero.posY + (game.hero.height>>1), 0, 0, 0, 0, false, 5, 0, 0, game));
                    }
                }
                break;

            } // end of enemy type switch

            // Sets flip and frameIndex from this call's final dir and frame, for the draw in
            // render and for collision tests on the next call.
            flip = (dir == 1) ? (byte) 2 : (byte) 0;
            frameIndex = (byte) (GameCanvas.firstFrames[variant] + frame);

        } catch (Exception e) {System.out.println("err in Enemy update in " + type + " type>>" + e);}

        // An enemy that leaves the view is removed and its tile is put back into the map, so it
        // can spawn again when the area comes back into view.
        if(!dead && !game.isInView(left, top, height, width)) {
            dead = true;
            game.map[tileY][tileX] = tile;
        }
    }

    /**
     * Calls update before drawing, so the main sprite reflects this call's state and covers any
     * parts update drew. The sprite is drawn even on the call that sets dead. Odd deathTimer
     * values skip the draw.
     */
    public void render(Graphics g) {
        try {
            update(g);
            if(deathTimer%2 == 0)
                g.drawRegion(images[imageIndex], GameCanvas.frameRects[frameIndex<<2], GameCanvas.frameRects[(frameIndex<<2)+1], GameCanvas.frameRects[(frameIndex<<2)+2], GameCanvas.frameRects[(frameIndex<<2)+3], flip, left + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex<<1] : GameCanvas.frameOffsets[frameIndex<<1]), top + ((dir==1) ? GameCanvas.flippedFrameOffsets[(frameIndex<<1)+1] : GameCanvas.frameOffsets[(frameIndex<<1)+1]) + drawOffsetY, 0);
        } catch(Exception e) {System.out.println("err in Enemy in type>>" + type + " frame>>" + frame + " draw>>" + e);}
    }

    /**
     * Draws the part at firstFrames[variant] + subFrame, using flip from the previous update. It
     * leaves frameIndex pointing at that part until update resets it after the switch.
     */
    public void drawPart(Graphics g) {
        try {
            frameIndex = (byte) (GameCanvas.firstFrames[variant] + subFrame);
            if(deathTimer%2 == 0)
                g.drawRegion(images[imageIndex], GameCanvas.frameRects[frameIndex<<2], GameCanvas.frameRects[(frameIndex<<2)+1], GameCanvas.frameRects[(frameIndex<<2)+2], GameCanvas.frameRects[(frameIndex<<2)+3], flip, left + ((dir==1) ? GameCanvas.flippedFrameOffsets[frameIndex<<1] : GameCanvas.frameOffsets[frameIndex<<1]), top + ((dir==1) ? GameCanvas.flippedFrameOffsets[(frameIndex<<1)+1] : GameCanvas.frameOffsets[(frameIndex<<1)+1]) + drawOffsetY, 0);
        } catch(Exception e) {System.out.println("err in Enemy in drawPart type>>" + type + " frame>>" + frame + " >>" + e);}
    }

    // Checks the player's current attack against this enemy and stores its power in hitPower
    private boolean isHitByAttack(){
        // A queued hit needs no overlap and counts as strong.
        if(fireQueued) {
            hitPower = 2;
            return true;
        }
        // Each handled hero state hits only on its active frame, using a hero-sized box set ahead
        // of the hero in the facing direction and raised 12 pixels.
        switch(game.hero.state) {
            case 25:
                if(game.hero.frame == 2 && GameCanvas.intersects((game.hero.facing > 0) ? game.hero.posX + game.hero.width : game.hero.posX- game.hero.width, game.hero.posY-12, game.hero.width, game.hero.height, left, top, width, height)){
                hitPower = 1;
                return true;
                }
                break;
            case 26:
                if(game.hero.frame == 3 && GameCanvas.intersects((game.hero.facing > 0) ? game.hero.posX + game.hero.width : game.hero.posX - game.hero.width, game.hero.posY-12, game.hero.width, game.hero.height, left, top, width, height)){
                    hitPower = 1;
                    return true;
                }
                break;
            case 27:
                // State 27 hits from frame 3 onward with a box that reaches past both sides of the
                // hero. With hero width 30, the box starts 20 pixels before posX and is 70 wide.
                if(game.hero.frame >= 3 && GameCanvas.intersects(game.hero.posX-(game.hero.width<<1)/3, game.hero.posY, game.hero.width + (game.hero.width<<2)/3, game.hero.height, left, top, width, height)){
                    hitPower = 2;
                    return true;
                }
                break;
            case 37:
                // State 37 uses a box shifted only half a hero width forward on frame 1, and it
                // hits with power 2.
                if(game.hero.frame == 1 && GameCanvas.intersects( (game.hero.facing > 0) ? game.hero.posX + (game.hero.width>>1) : game.hero.posX - (game.hero.width>>1), game.hero.posY-12, game.hero.width, game.hero.height, left, top, width, height)){
                    hitPower = 2;
                    return true;
                }
                break;
        }
        // No hit this call, and hitPower keeps its previous value.
        return false;
    }

    /**
     * Resolves overlap on the x axis only. The hero goes to the enemy's side nearest its own posX.
     * For example, with left 100 and hero width 20, a hero at posX 90 is moved to 80, and a hero
     * at posX 105 is moved to the box's right edge.
     */
    private void pushPlayerOut() {
        if(GameCanvas.intersects(game.hero.posX, game.hero.posY, game.hero.width, game.hero.height, left, top, width, height)) {
            if(game.hero.posX < left)
                game.hero.posX = left - game.hero.width;
            else
                game.hero.posX = left + width;
        }
    }

    // Returns true when dest reached. a method for the ai of some enemies
    // Sets absDx and absDy that can be read by the caller to determine differnce between positions by specific axis.
    // Sets stepX and stepY to a compatible speed to reach dest
    private boolean stepToward(int startX, int startY, int destX, int destY, int speed) {
        // These are stored in fields rather than locals so that callers can read the per-axis
        // distances after the call.
        absDx = Math.abs(startX - destX);
        absDy = Math.abs(startY - destY);

        // Once the remaining distance on both axes fits inside the current step, the step is
        // replaced by the exact remainder and true is returned, so the caller lands on dest
        // instead of overshooting. The first call compares against whatever stepX and stepY were
        // left from before.
        if(absDx <= Math.abs(stepX) && absDy <= Math.abs(stepY)) {
             stepX = (byte) (destX - startX);
             stepY = (byte) (destY - startY);
             return true;
        }
        // Only the direction of the offset matters here. Its length is replaced by speed through
        // cos and sin below.
        int angle = GameCanvas.angleTo(destX - startX, destY - startY);
        // cos and sin are scaled so that 256 stands for 1.0, hence the >>8. With speed 12 and
        // angle 0 this gives stepX = 12*256>>8 = 12 and stepY = 0. The result is cast to byte,
        // so speed must stay small enough that speed*256>>8 fits in a byte.
        stepX = (byte) (speed*GameCanvas.cos(angle)>>8);
        stepY = (byte) (speed*GameCanvas.sin(angle)>>8);
        return false;
    }
}
