import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void theMidletShowsTheGameWhoseThreadLoadsAndChecksThenPausesAndEnds() throws Exception {
        GameCanvas game = TestGame.start();
        // Waits until the MIDlet's display is showing this canvas.
        Display display = Display.getDisplay(WarriorPrince.instance);
        TestGame.waitFor(() -> display.getCurrent() == game);
        // the thread loaded the resources, then ran the licence check (no licence attributes here)
        TestGame.waitFor(() -> game.licenseStatus == 2);
        // Both tables are set, so the resources were loaded before the check finished.
        assertNotNull(game.hero.frameTable);
        assertNotNull(GameCanvas.frameRects);

        WarriorPrince.instance.pauseApp();
        // With true, the app has to end without any choice to refuse.
        WarriorPrince.instance.destroyApp(true);
        // the emulator let go of the MIDlet
        assertNull(MIDletBridge.getMIDletContext(WarriorPrince.instance));
    }
}
