/*
 * This MIDlet entry point stores itself in a static field so other classes can read its app
 * properties. On first start it creates the game canvas, shows it and runs it on a new thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WarriorPrince extends MIDlet
{
    static WarriorPrince instance;
    static GameCanvas gameCanvas;

    public WarriorPrince()
    {
        WarriorPrince.instance = this;
    }
    
    public void startApp()
    {
        // This guard stops a resume after pauseApp from creating a second canvas or thread.
        if (WarriorPrince.gameCanvas == null)
        {
            WarriorPrince.gameCanvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(WarriorPrince.gameCanvas);
            new Thread(WarriorPrince.gameCanvas).start();
        }
    }

    public void pauseApp()
    {
        notifyPaused();
    }

    public void destroyApp(boolean unconditional)
    {
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
    }

}
