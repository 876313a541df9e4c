/*
 * Runs one short-lived game element per object: shots, trails, pickups, hit flashes, extending
 * columns, spreading tiles, particle bursts and boss or enemy projectiles. The numeric type picks
 * one branch in draw and one in checkCollision. Each draw call moves the element, renders it,
 * marks it dead if its box is no longer clear, and then resolves collisions. Elements read and
 * change state on the owning GameCanvas: the map, energy, hero, enemies, boss and the sprite
 * rectangle tables. This class only sets dead to true; it never removes the element itself.
 */
import javax.microedition.lcdui.Graphics;

public class GameElement {

    /**
     * Owning canvas. Its sheets, rectangle tables, map, hero, enemies, boss and energy are read
     * here, and several of them are written.
     */
    private GameCanvas game;

    public int posX;          // 显示左上角X坐标(像素)
    public int posY;          // 显示左上角Y坐标(像素)
    public int width;
    public int height;
    /**
     * Per-draw velocity in pixels, kept as a byte, so constructor values outside -128..127 wrap.
     * Type 8 uses dy as the column's growth step and slice height. Type 11 uses dy as its vertical
     * draw step. Type 12 overwrites dx and dy with a sprite column and row.
     */
    public byte dx;
    public byte dy;
    /**
     * Only types 14 and 16 read this. A negative value selects frameTable offset columns 4/5, and
     * any other value selects 6/7.
     */
    public byte facing;
    /**
     * Per-type counter: the blink cycle for type 2, the delay for type 11, the lifetime for types
     * 12 and 18, and the spin step for types 13, 16 and 17.
     */
    public byte frame;
    public byte type;
    public boolean dead;
    /**
     * For damaging types this blocks a second hit on the hero. For types 14, 16 and 17, once set,
     * draw plays the break-up frames and then sets dead.
     */
    public boolean hitPlayer;
    /**
     * Type 8 uses it as a cycle state: 0 means moving, 1..10 means paused. Type 11 uses it as the
     * accumulated vertical draw offset, and type 15 as its lifetime count.
     */
    private int phase;
    /**
     * Usually a scratch offset into a rectangle table, recomputed on every draw. Types 14 and 16
     * keep it between draws as their animation step, so it must not be reset elsewhere.
     */
    private int spriteIndex;
    /**
     * Type 8 sets it while the column is retracting. Type 13 sets it once the projectile has been
     * knocked back. Type 17 sets it to stop vertical movement.
     */
    public boolean flipped;

    /**
     * Map cell (column tileX, row tileY) tied to this element. Types 2, 8, 9, 10 and 11 rewrite
     * game.map at this cell.
     */
    int tileX;
    int tileY;
    /**
     * Per-type animation step, also used as an entry number into the frame tables.
     */
    private byte animFrame = 0;

    public GameElement(int left, int top, int w, int h, int velocityX, int velocityY,
            boolean dead, int type, int tileX, int tileY, GameCanvas g) {
        // Velocity and type are narrowed to byte here, so later arithmetic works on the wrapped
        // values.
        game = g;
        posX = left;
        posY = top;
        width = w;
        height = h;
        dx = (byte) velocityX;
        dy = (byte) velocityY;
        this.dead = dead;
        this.tileX = tileX;
        this.tileY = tileY;
        this.type = (byte) type;
    }

    /** 绘制特效元素并推进其逻辑状态。 */
    public void draw(Graphics g) {
        // Any exception in a branch, such as a table index out of range, is printed and dropped.
        // The clear-space test and collision checks below still run for this element.
        try {
            switch (type) {
                case 0:
                    //飞行弹，可击中敌人或Boss
                    posX += dx;
                    posY += dy;
                    g.drawRegion(GameCanvas.sheet, 137, 76, 19, 8, dx > 0 ? 0 : 2, posX, posY, 0);
                    break;
                case 1:

                    //带尾迹的飞行弹
                    posX += dx;
                    posY += dy;
                    g.setColor(0xb8a300);
                    g.drawLine(posX, posY, posX - 2 * dx, posY - 2 * dy);
                    g.setColor(0x4e1a00);
                    g.drawLine(posX + 1, posY + 1, posX - 2 * dx + 1, posY - 2 * dy + 1);
                    g.setColor(0xadadad);
                    g.fillTriangle(posX + (dx < 0 ? -1 : 1), posY + 1,
                            posX + width * (dx < 0 ? 1 : -1), posY - height,
                            posX + width * (dx < 0 ? 1 : -1), posY + height);
                    break;
                case 3:
                    posX += dx;
                    posY += dy;
                    g.setColor(0xb8a300);
                    // Same as type 1; dx<<1 equals 2*dx. The triangle base sits 2*width pixels
                    // behind, so the head is twice as long. Example: width 3 with dx=4 puts the
                    // base 6 px behind posX.
                    g.drawLine(posX, posY, posX - (dx << 1), posY - (dy << 1));
                    g.setColor(0x4e1a00);
                    g.drawLine(posX + 1, posY + 1, posX - (dx << 1) + 1, posY - (dy << 1) + 1);
                    g.setColor(0xadadad);
                    g.fillTriangle(posX + (dx < 0 ? -1 : 1), posY + 1,
                            posX + width * (dx < 0 ? 2 : -2), posY - height,
                            posX + width * (dx < 0 ? 2 : -2), posY + height);
                    break;
                case 2:

                    //拾取物，闪烁的三行精灵
                    spriteIndex = 2;
                    // Pre-increments and wraps to 0 on reaching 9, so frame cycles 0..8.
                    frame = ++frame >= 9 ? 0 : frame;
                    // Draws three rows p. Row p takes source column (p+frame)%3, so each row shows
                    // a different column and all columns shift each draw. The random mirroring and
                    // the random offset of 0..24 px make the pickup flicker.
                    for (int p = 0; p < 3; p++) {
                        g.drawRegion(GameCanvas.sheet, game.elementRects[spriteIndex * 6 + 0]
                                + game.elementRects[spriteIndex * 6 + 2] * ((p + frame) % 3),
                                game.elementRects[spriteIndex * 6 + 1] + game.elementRects[spriteIndex * 6 + 3] * p,
                                game.elementRects[spriteIndex * 6 + 2],
                                game.elementRects[spriteIndex * 6 + 3],
                                GameCanvas.randomInt(0, 1) == 1 ? 2 : 0,
                                posX + GameCanvas.randomInt(0, 24), posY
                                + GameCanvas.randomInt(0, 24), 0);
                    }

                    break;
                case 5:

                    //左右两侧的三帧特效，dx决定绘制哪一侧
                    spriteIndex = (7 + animFrame) * 6;
                    if (dx == 0 || dx == 1) {
                        // The left piece ends at posX because its width is subtracted; the
                        // mirrored right piece starts at posX.
                        g.drawRegion(GameCanvas.sheet, game.elementRects[spriteIndex + 0], game.elementRects[spriteIndex
                                + 1], game.elementRects[spriteIndex + 2],
                                game.elementRects[spriteIndex + 3], 0, posX - game.elementRects[spriteIndex + 2], posY
                                - (game.elementRects[spriteIndex + 3] >> 1), 0);
                    }
                    if (dx == 0 || dx == -1) {
                        g.drawRegion(GameCanvas.sheet, game.elementRects[spriteIndex + 0], game.elementRects[spriteIndex
                                + 1], game.elementRects[spriteIndex + 2],
                                game.elementRects[spriteIndex + 3], 2, posX, posY
                                - (game.elementRects[spriteIndex + 3] >> 1), 0);
                    }
                    // After the third drawn frame animFrame becomes 3, so the effect lives exactly
                    // three draws.
                    animFrame++;
                    if (animFrame > 2) {
                        dead = true;
                    }
                    break;
                case 7:

                    //命中特效
                    spriteIndex = (10 + animFrame) * 6;
                    g.drawRegion(GameCanvas.sheet, game.elementRects[spriteIndex + 0], game.elementRects[spriteIndex
                            + 1], game.elementRects[spriteIndex + 2],
                            game.elementRects[spriteIndex + 3], 0, posX + game.elementRects[spriteIndex + 4], posY
                            + game.elementRects[spriteIndex + 5], 0);
                    animFrame++;
                    if (animFrame > 2) {
                        dead = true;
                    }
                    break;
                case 8:

                    //伸缩的柱状障碍，尖端伤害玩家
                    if (phase == 0) {
                        if (flipped) {
                            height -= dy;
                            if (height <= 0) {
                                flipped = false;
                                phase++;
                            }
                        } else {
                            height += dy;
                            // The test is >=, so a dy that does not divide 96 lets height
                            // overshoot. Example: with dy=10, height stops at 100.
                            if (height >= (24 << 2)) {
                                flipped = true;
                                phase++;
                            }

                        }
                    } else {
                        phase = phase < 10 ? phase + 1 : 0;
                    }

                    // Level 4 uses tile frames from 0, other levels from 9; tileRects holds four
                    // ints per entry.
                    spriteIndex = ((GameCanvas.level == 4 ? 0
                            : 9)
                            + animFrame) * 4;
                    // Tiles the body from posY down to height in slices of dy pixels, each drawn
                    // with source height dy. tileRects has four ints per entry.
                    for (int tilePos = 0; tilePos < height; tilePos += dy) {
                        g.drawRegion(GameCanvas.tileSheet, game.tileRects[spriteIndex], game.tileRects[spriteIndex + 1],
                                game.tileRects[spriteIndex + 2], dy, 0, posX, posY + tilePos, 0);
                    }
                    // The tip piece uses entry 11+animFrame and is drawn just below the body at
                    // posY+height. checkCollision treats that band as the damaging part.
                    spriteIndex = (11 + animFrame) * 4;
                    g.drawRegion(GameCanvas.tileSheet, game.tileRects[spriteIndex], game.tileRects[spriteIndex + 1],
                            game.tileRects[spriteIndex + 2], game.tileRects[spriteIndex + 3], 0, posX, posY + height, 0);

                    break;
                case 11:

                    //沿'~'地块向左右蔓延
                    spriteIndex = 14 + animFrame << 2;
                    // Counts 1..7 draw nothing. From count 8 on, each draw turns this cell from
                    // '~' to '@' and draws the next tile, lowered by phase. phase then grows by dy
                    // and animFrame advances.
                    frame++;
                    if (frame >= 8) {
                        if (game.map[tileY][tileX] == '~') {
                            game.map[tileY][tileX] = '@';
                        }
                        g.drawRegion(GameCanvas.tileSheet, game.tileRects[spriteIndex], game.tileRects[spriteIndex + 1],
                                game.tileRects[spriteIndex + 2], game.tileRects[spriteIndex + 3], 0, posX, posY + phase, 0);
                        phase += dy;
                        animFrame++;
                    }
                    // At count 5 it spawns a copy (24x24, dy 6) on each side whose cell is '~'.
                    // The source cell only becomes '@' at count 8. A neighbour that runs at the
                    // same rate checks back after its own five counts and so finds '@', which
                    // keeps the spread from bouncing back. A neighbour index outside the map row
                    // throws and is caught by the outer try.
                    if (frame == 5) {
                        if (game.map[tileY][tileX + 1] == '~') {
                            game.addElement(new GameElement(posX
                                    + 24, posY, 24, 24, 0, 24 >> 2,
                                    false, 11, tileX + 1, tileY, game));
                        }
                        if (game.map[tileY][tileX - 1] == '~') {
                            game.addElement(new GameElement(posX
                                    - 24, posY, 24, 24, 0, 24 >> 2,
                                    false, 11, tileX - 1, tileY, game));
                        }
                    } else if (animFrame > 2) {
                        frame = 0;
                        dead = true;
                    }
                    break;
                case 12:

                    //在玩家头顶显示，width选择图块
                    dx = (byte) ((width != 75 && width != 77) ? (width == 76 || width == 78 ? 1 : 2) : 0);
                    dy = (byte) ((width == 75 || width == 76 || width == 73) ? 0 : 1);
                    // 18 is a raw int offset, which is entry 3 of the six-int elementRects.
                    spriteIndex = 18;
                    // Drawn above the hero's current position, not at posX/posY, so the icon
                    // follows the hero.
                    g.drawRegion(GameCanvas.sheet,
                            game.elementRects[spriteIndex + 0] + game.elementRects[spriteIndex + 2] * dx,
                            game.elementRects[spriteIndex + 1] + game.elementRects[spriteIndex + 3] * dy,
                            game.elementRects[spriteIndex + 2],
                            game.elementRects[spriteIndex + 3],
                            0,
                            game.hero.posX,
                            game.hero.posY - 24,
                            0);
                    // frame starts at 0 and the element dies once it passes 10, so the icon shows
                    // for 11 draws.
                    frame++;
                    if (frame > 10) {
                        dead = true;
                    }

                    break;
                case 13:

                    //可被玩家击回的飞行物
                    posX += dx;
                    g.drawRegion(GameCanvas.sheet, 152, 0, 21,
                            18, game.spinTransforms[frame < 3 ? ++frame : (frame = 0)], posX, posY, 0);
                    break;
                case 14:

                    //使用Boss图像的飞行物
                    if (game.boss == null) {
                        dead = true;
                        break;
                    }
                    if (hitPlayer) {
                        // The first draw after a hit jumps the step to 3 and later draws count up.
                        // Trace: 3 gives entry 16, 4 gives 17, and 5 gives 18 and sets dead,
                        // though it is still drawn this time.
                        spriteIndex = spriteIndex < 3 ? 3 : ++spriteIndex;
                        dead = spriteIndex >= 5;
                        animFrame = (byte) (13 + spriteIndex);
                        // frameTable holds eight ints per entry: x, y, w, h, then two offset
                        // pairs. The piece is drawn twice, once plain at offset column 4 and once
                        // mirrored at column 6, so it splits into two halves.
                        g.drawRegion(game.boss.image, game.boss.frameTable[animFrame << 3], game.boss.frameTable[(animFrame
                                << 3) + 1], game.boss.frameTable[(animFrame << 3) + 2], game.boss.frameTable[(animFrame << 3) + 3],
                                0, posX + game.boss.frameTable[(animFrame << 3) + 4], posY + game.boss.frameTable[(animFrame << 3)
                                + (facing < 0 ? 5 : 7)], 0);
                        g.drawRegion(game.boss.image, game.boss.frameTable[animFrame << 3], game.boss.frameTable[(animFrame
                                << 3) + 1], game.boss.frameTable[(animFrame << 3) + 2], game.boss.frameTable[(animFrame << 3) + 3],
                                2, posX + game.boss.frameTable[(animFrame << 3) + 6], posY
                                + game.boss.frameTable[(animFrame << 3) + (facing < 0 ? 5 : 7)], 0);
                        break;
                    }
                    posX += dx;
                    // While GameCanvas.flying is set the projectile keeps its height and travels
                    // only horizontally.
                    if (!GameCanvas.flying) {
                        posY += dy;
                    }
                    // Cycles the step 1, 2, 0, giving entries 14, 15, 13. It is mirrored when
                    // moving right.
                    spriteIndex = spriteIndex < 2 ? ++spriteIndex : 0;
                    animFrame = (byte) (13 + spriteIndex);
                    g.drawRegion(game.boss.image, game.boss.frameTable[animFrame << 3], game.boss.frameTable[(animFrame
                            << 3) + 1], game.boss.frameTable[(animFrame << 3) + 2], game.boss.frameTable[(animFrame << 3) + 3],
                            dx > 0 ? 2 : 0,
                            posX + game.boss.frameTable[(animFrame << 3) + (facing < 0 ? 4 : 6)],
                            posY + game.boss.frameTable[(animFrame << 3) + (facing < 0 ? 5 : 7)], 0);
                    break;
                case 15:
                    // Draws width/2 particles per draw, each a random entry 13..15 placed at a
                    // random point inside the width x height box. Example: the 24-wide burst
                    // spawned by a pickup draws 12 particles.
                    int drawCount = width / 2;
                    for (int b = 0; b < drawCount; b++) {
                        spriteIndex = (13 + GameCanvas.randomInt(0, 2)) * 6;
                        g.drawRegion(GameCanvas.sheet, game.elementRects[spriteIndex + 0], game.elementRects[spriteIndex +
                                1], game.elementRects[spriteIndex + 2],
                                game.elementRects[spriteIndex + 3], 0,
                                posX + game.elementRects[spriteIndex + 4] + GameCanvas.randomInt(0, width), posY
                                + game.elementRects[spriteIndex + 5] + GameCanvas.randomInt(0, height), 0);
                    }
                    // phase reaches 17 on the seventeenth draw, which ends the burst.
                    phase++;
                    if (phase > 16) {
                        dead = true;
                    }
                    break;
                case 16:

                    //使用Boss图像的旋转飞行物
                    if (game.boss == null) {
                        dead = true;
                        break;
                    }
                    if (hitPlayer) {
                        // Before a hit animFrame is 17 or 18, so the first hit draw shows 19 and
                        // the next shows 20 and sets dead.
                        animFrame = (byte) (animFrame != 19 ? 19
                                : 20);
                        g.drawRegion(game.boss.image, game.boss.frameTable[animFrame << 3], game.boss.frameTable[(animFrame
                                << 3) + 1], game.boss.frameTable[(animFrame << 3) + 2], game.boss.frameTable[(animFrame << 3) + 3],
                                0, posX + game.boss.frameTable[(animFrame << 3) + 4], posY
                                + game.boss.frameTable[(animFrame << 3) + (facing < 0 ? 5 : 7)], 0);
                        dead = animFrame == 20;
                        break;
                    }
                    posX += dx;
                    posY += dy;
                    // Toggles between entries 17 and 18 while spinning through spinTransforms.
                    spriteIndex = spriteIndex == 0 ? 1 : 0;
                    animFrame = (byte) (17 + spriteIndex);
                    g.drawRegion(game.boss.image, game.boss.frameTable[animFrame << 3], game.boss.frameTable[(animFrame
                            << 3) + 1], game.boss.frameTable[(animFrame << 3) + 2], game.boss.frameTable[(animFrame << 3) + 3],
                            game.spinTransforms[frame < 3 ? ++frame : (frame = 0)], posX, posY, 0);
                    break;
                case 17:

                    //使用敌人图像3的飞行物
                    if (hitPlayer) {
                        // After a hit it shows entry 15 once, then 16, and is marked dead on 16.
                        animFrame = (byte) (animFrame != 15 ? (15)
                                : 16);
                        dead = animFrame == 16;
                    } else {
                        // Starting from 0 it is raised to 11 and then incremented, so flight shows
                        // 12, 13, then stays on 14.
                        animFrame = animFrame < 11 ? (11)
                                : animFrame;
                        animFrame = animFrame < 14 ? ++animFrame : 14;
                        posX += dx;
                        if (!flipped) {
                            posY += dy;
                        }
                    }
                    // Frame numbers for enemy image 3 start at firstFrames[3]. frameRects holds
                    // four ints per frame and frameOffsets two.
                    spriteIndex = GameCanvas.firstFrames[3] + animFrame;
                    g
                            .drawRegion(Enemy.images[3], GameCanvas.frameRects[spriteIndex
                                    << 2], GameCanvas.frameRects[(spriteIndex << 2) + 1],
                                    GameCanvas.frameRects[(spriteIndex << 2) + 2], GameCanvas.frameRects[(spriteIndex
                                            << 2) + 3], (animFrame == 14 ? game.spinTransforms[frame < 3
                                                    ? ++frame : (frame = 0)] : (dx < 0 ? 0 : 2)),
                                    posX + GameCanvas.frameOffsets[spriteIndex << 1], posY
                                    + GameCanvas.frameOffsets[(spriteIndex << 1) + 1], 0);
                    break;
                case 18:
                    // frame 0..5 maps to animFrame 2, 3, 4, 2, 3, 4, counted from
                    // hero.frameTable[16]. Incrementing past 5 ends the effect after six draws.
                    animFrame = (byte) (frame % 3 + 2);
                    spriteIndex = game.hero.frameTable[16] + animFrame;
                    g
                            .drawRegion(Hero.heroImages[11], game.hero.frameRects[spriteIndex * 4], game.hero.frameRects[spriteIndex
                                    * 4 + 1], game.hero.frameRects[spriteIndex * 4 + 2], game.hero.frameRects[spriteIndex * 4
                                            + 3], 0, posX + game.hero.offsetsRight[spriteIndex * 2], posY
                                            + game.hero.offsetsRight[spriteIndex * 2 + 1], 0);
                    dead = ++frame > 5;
                    break;
            }
        } catch (Exception e) {
            System.out.println(animFrame + "err in Elements draw " + type + " type>>" + e);
        }

        // Every type except 11 dies once its box overlaps non-clear space. Types 8, 9 and 10 also
        // write their own map cell back with its character code lowered by 32.
        if (!game.isClear(posX, posY, width, height) && type != 11) {
            dead = true;
            if (type == 8 || type == 9
                    || type == 10) {
                game.map[tileY][tileX] -= 32;
            }
        }

        // Runs on the position moved this draw, even if dead was just set. Most branches test
        // !dead before acting.
        checkCollision();
    }

    /** 检测元素与玩家、敌人或特殊对象的碰撞结果。 */
    private void checkCollision() {
        try {
            int i;
            switch (type) {
                // Skips empty slots, dying enemies and enemies of type 0 or 8. The first enemy hit
                // is queued to react, a type 7 flash is spawned and the shot dies. The break only
                // leaves the for loop.
                case 0:
                    for (i = 0; i < game.enemies.length; i++) {
                        if (game.enemies[i] == null || game.enemies[i].type == 0
                                || game.enemies[i].type == 8
                                || game.enemies[i].dying) {
                            continue;
                        }
                        if (GameCanvas
                                .intersects(
                                        posX,
                                        posY,
                                        width,
                                        height,
                                        game.enemies[i].left,
                                        game.enemies[i].top,
                                        game.enemies[i].width,
                                        game.enemies[i].height)) {
                            game.enemies[i].fireQueued = true;
                            game.addElement(new GameElement(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                            dead = true;
                            break;
                        }
                    }
                    // The boss is only tested if no enemy absorbed the shot this draw.
                    if (game.boss == null || dead) {
                        break;
                    }
                    if (GameCanvas
                            .intersects(
                                    posX,
                                    posY,
                                    width,
                                    height,
                                    game.boss.posX,
                                    game.boss.posY,
                                    game.boss.width,
                                    game.boss.height)) {
                        game.boss.firePending = true;
                        game.addElement(new GameElement(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        dead = true;
                        break;
                    }
                    break;
                case 1:
                case 3:
                case 6:

                    //被玩家攻击击中则消失，否则伤害玩家
                    if (!dead && isHitByAttack()) {
                        dead = true;
                        game.addElement(new GameElement(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        break;
                    } else {
                        // In hero states 8 and 28 only the lower half of the hero counts. Example:
                        // with height 48, the box starts 24 px lower and is 24 tall. The hurt
                        // check stops a second hit while the hero is already hurt.
                        if (!game.hero.hurt && !dead && !hitPlayer
                                && GameCanvas.intersects(
                                        posX,
                                        posY,
                                        width,
                                        height,
                                        game.hero.posX,
                                        game.hero.posY
                                        + ((game.hero.state == 8 || game.hero.state == 28) ? (game.hero.height / 2)
                                        : 0),
                                        game.hero.width,
                                        game.hero.height
                                        / ((game.hero.state == 8 || game.hero.state == 28) ? 2 : 1))) {
                            game.hero.hurt = true;
                            dead = true;
                            game.addElement(new GameElement(posX, posY, 0, 0, 0, 0, false, 7, 0, 0, game));
                        }
                    }
                    break;
                case 2:

                    //拾取后恢复能量
                    if (!game.hero.hurt && !dead && !hitPlayer
                            && GameCanvas.intersects(
                                    posX,
                                    posY,
                                    48,
                                    48,
                                    game.hero.posX,
                                    game.hero.posY,
                                    game.hero.width,
                                    game.hero.height)) {
                        // The cell is rewritten to 'p' and a 24x24 type 15 burst is spawned.
                        // Energy is capped at 100, so 90+25 gives 100.
                        game.map[tileY][tileX] = 'p';
                        game.addElement(new GameElement(posX, posY, 24, 24, 0, 0, false, 15, 0, 0, game));
                        game.energy += 25;
                        if (game.energy > 100) {
                            game.energy = 100;
                        }
                        game.playSound(4);
                        dead = true;
                    }
                    break;
                case 8:

                    //尖端伤害玩家，柱身阻挡玩家
                    if (!game.hero.hurt
                            && !dead
                            && !hitPlayer
                            && GameCanvas.intersects(
                                    posX,
                                    posY + height,
                                    width,
                                    24,
                                    game.hero.posX,
                                    game.hero.posY
                                    + ((game.hero.state == 8) ? (game.hero.height / 2)
                                    : 0),
                                    game.hero.width,
                                    game.hero.height / ((game.hero.state == 8) ? 4 : 2))) {
                        game.hero.hurt = true;
                        game.energy -= 5;
                    }

                    // The column plus its tip blocks the hero on every draw, whatever the hurt or
                    // dead flags. A hero left of posX is pushed to the column's left edge, any
                    // other hero to its right edge.
                    if (GameCanvas
                            .intersects(
                                    game.hero.posX,
                                    game.hero.posY,
                                    game.hero.width,
                                    game.hero.height,
                                    posX,
                                    posY,
                                    width,
                                    height + 24)) {
                        if (game.hero.posX < posX) {
                            game.hero.posX = posX - game.hero.width;
                        } else {
                            game.hero.posX = posX + width;
                        }
                    }
                    break;
                case 9:
                    if (!game.hero.hurt && !dead) {
                        // Hurts only while animFrame is 0. The element's box is tested 12 px
                        // (24>>1) below posY.
                        if (animFrame == 0
                                && GameCanvas
                                        .intersects(
                                                posX,
                                                posY + (24 >> 1),
                                                width,
                                                height,
                                                game.hero.posX,
                                                game.hero.posY
                                                + ((game.hero.state == 8) ? (game.hero.height / 2)
                                                : 0),
                                                game.hero.width,
                                                game.hero.height
                                                / ((game.hero.state == 8) ? 2 : 1))) {
                            game.hero.hurt = true;
                            game.energy -= 5;
                        }
                    }
                    break;
                case 10:

                    //接触即能量清零
                    if (!game.hero.hurt && !dead) {
                        if (GameCanvas
                                .intersects(
                                        posX,
                                        posY + (24 >> 1),
                                        width,
                                        height,
                                        game.hero.posX,
                                        game.hero.posY
                                        + ((game.hero.state == 8) ? (game.hero.height / 2)
                                        : 0),
                                        game.hero.width,
                                        game.hero.height
                                        / ((game.hero.state == 8) ? 2 : 1))) {
                            game.energy = 0;
                        }
                    }
                    break;
                case 13:
                    //被玩家击中后反向飞行并可击中敌人
                    if (!flipped && !dead && isHitByAttack()) {
                        dx = (byte) (-dx);
                        flipped = true;
                        break;
                    }
                    if (!game.hero.hurt && !dead && !hitPlayer
                            && GameCanvas.intersects(
                                    posX,
                                    posY,
                                    width,
                                    height,
                                    game.hero.posX,
                                    game.hero.posY
                                    + ((game.hero.state == 8 || game.hero.state == 28) ? (game.hero.height / 2)
                                    : 0),
                                    game.hero.width,
                                    game.hero.height
                                    / ((game.hero.state == 8 || game.hero.state == 28) ? 2 : 1))) {
                        game.hero.hurt = true;
                        dead = true;
                    }
                    // Once knocked back it hits any live enemy, including types 0 and 8, which
                    // type 0 shots skip. No flash is spawned.
                    if (flipped) {
                        for (i = 0; i < game.enemies.length; i++) {
                            if (game.enemies[i] != null && !game.enemies[i].dying) {
                                if (GameCanvas
                                        .intersects(
                                                posX,
                                                posY,
                                                width,
                                                height,
                                                game.enemies[i].left,
                                                game.enemies[i].top,
                                                game.enemies[i].width,
                                                game.enemies[i].height)) {
                                    game.enemies[i].fireQueued = true;
                                    dead = true;
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 14:

                    // An attack hit counts only while GameCanvas.flying is set. Setting hitPlayer
                    // starts the split animation in draw.
                    if (!hitPlayer && !dead && GameCanvas.flying && isHitByAttack()) {
                        hitPlayer = true;
                        break;
                    }
                    if (!game.hero.hurt
                            && !dead
                            && !hitPlayer
                            && GameCanvas.intersects(
                                    posX,
                                    posY,
                                    width,
                                    height,
                                    game.hero.posX,
                                    game.hero.posY
                                    + ((game.hero.state == 8 || game.hero.state == 28) ? (game.hero.height / 2)
                                    : 0),
                                    game.hero.width,
                                    game.hero.height
                                    / ((game.hero.state == 8 || game.hero.state == 28) ? 2 : 1))) {
                        // When not flying, the hero is put into state 38 with its animation reset,
                        // and a type 18 effect is spawned at (-28,-36) from the hero. When flying,
                        // the hero is marked hurt and 10 is added to energy. In both cases
                        // hitPlayer starts the break-up in draw.
                        if (!GameCanvas.flying) {
                            //玩家切换到状态38并生成特效18
                            game.hero.state = 38;
                            game.hero.frame = 0;
                            game.hero.frameTick = 0;
                            hitPlayer = true;
                            game.addElement(new GameElement(game.hero.posX - 28, game.hero.posY - 36, 0, 0, 0,
                                    0, false, 18, 0, 0, game));
                        } else {
                            game.hero.hurt = true;
                            game.energy += 10;
                            hitPlayer = true;
                        }
                    }
                    break;
                case 16:
                    // Unlike type 14, an attack can break this projectile at any time. Contact
                    // instead marks the hero hurt, adds 10 energy and starts the break-up.
                    if (!hitPlayer && !dead && isHitByAttack()) {
                        hitPlayer = true;
                        break;
                    } else if (!game.hero.hurt
                            && !dead
                            && !hitPlayer
                            && GameCanvas.intersects(
                                    posX,
                                    posY,
                                    width,
                                    height,
                                    game.hero.posX,
                                    game.hero.posY
                                    + ((game.hero.state == 8 || game.hero.state == 28) ? (game.hero.height / 2)
                                    : 0),
                                    game.hero.width,
                                    game.hero.height
                                    / ((game.hero.state == 8 || game.hero.state == 28) ? 2 : 1))) {
                        game.hero.hurt = true;
                        game.energy += 10;
                        hitPlayer = true;
                    }
                    break;
                case 17:

                    // A hero in state 2 is ignored. A hit sets hurt and hitPlayer, which makes
                    // draw play entries 15 and 16 and then remove the element.
                    if (!game.hero.hurt
                            && !dead
                            && !hitPlayer
                            && game.hero.state != 2
                            && GameCanvas.intersects(
                                    posX,
                                    posY,
                                    width,
                                    height,
                                    game.hero.posX,
                                    game.hero.posY
                                    + ((game.hero.state == 8 || game.hero.state == 28) ? (game.hero.height / 2)
                                    : 0),
                                    game.hero.width,
                                    game.hero.height
                                    / ((game.hero.state == 8 || game.hero.state == 28) ? 2 : 1))) {
                        game.hero.hurt = true;
                        hitPlayer = true;
                    }
                    break;
            }
        } catch (Exception e) {
            System.out.println("err in elements type " + type + " checkCollison>>" + e);
        }
    }

    /** 检测Hero当前攻击动作是否击中该元素。 */
    private boolean isHitByAttack() {
        // Each attack state counts on one frame only, except 27, which counts from frame 3 on. Any
        // other hero state returns false.
        switch (game.hero.state) {
            case 25:
                // The box is 2*width wide in front of the hero and starts 12 px above it. Example:
                // a right-facing hero at x=100 with width 20 covers x 120..160, and facing left it
                // covers 60..100.
                if (game.hero.frame == 2
                        && GameCanvas
                                .intersects(
                                        game.hero.facing > 0 ? game.hero.posX + game.hero.width
                                        : game.hero.posX - (game.hero.width << 1),
                                        game.hero.posY - 12,
                                        game.hero.width << 1,
                                        game.hero.height,
                                        posX,
                                        posY,
                                        width,
                                        height)) {
                    return true;
                }
                break;
            case 26: {
                if (game.hero.frame == 3
                        && GameCanvas
                                .intersects(
                                        game.hero.facing > 0 ? game.hero.posX + game.hero.width
                                        : game.hero.posX - (game.hero.width << 1),
                                        game.hero.posY - 12,
                                        game.hero.width << 1,
                                        game.hero.height,
                                        posX,
                                        posY,
                                        width,
                                        height)) {
                    return true;
                }
                break;
            }
            case 27: {
                // The box surrounds the hero: it starts (2w)/3 to the left and spans w+(4w)/3
                // without the upward shift. Example: w=30 gives x from posX-20 with width 70, so
                // 20 px on each side.
                if (game.hero.frame >= 3
                        && GameCanvas
                                .intersects(
                                        game.hero.posX - (game.hero.width << 1) / 3, game.hero.posY,
                                        game.hero.width + (game.hero.width << 2) / 3,
                                        game.hero.height, posX, posY, width, height)) {
                    return true;
                }
                break;
            }
            case 37: {
                // Like state 25, but the box is only one hero width wide, and it counts on frame
                // 2.
                if (game.hero.frame == 2
                        && GameCanvas
                                .intersects(
                                        game.hero.facing > 0 ? game.hero.posX + game.hero.width
                                        : game.hero.posX - game.hero.width,
                                        game.hero.posY - 12,
                                        game.hero.width,
                                        game.hero.height,
                                        posX,
                                        posY,
                                        width,
                                        height)) {
                    return true;
                }
                break;
            }
        }
        return false;
    }
}
