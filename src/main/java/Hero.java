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

    private GameCanvas game;

    int posX, posY, width = 24, height = 48;
    int state, frame, frameTick;
    byte facing = 1;
    byte spriteIndex, actionIndex, imageIndex;
    int jumpLimit, jumpCount;
    boolean hurt, frozen, holding, jumpDone;
    short[] frameTable, frameRects, offsetsRight, offsetsLeft;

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
}
