/*
 * Shows the logo over a background with a bar that grows by 2 pixels every 20 ms on its own
 * thread, then replaces itself with a new VehicleMenu. Main sets running and starts the thread
 * before showing this canvas.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas implements Runnable {
     
	private Image background,logo;
    private int barWidth = 18;
    volatile Thread thread=null;
    boolean running=false;
    
    public final void run(){
        while (running) {
            barWidth += 2;
            // From 18, the bar reaches 204 after 93 ticks, about 1.9 s; setting running to false
            // lets this pass finish and then ends the loop.
            if (barWidth >= 204) {
            	running=false;
                thread=null;
                System.gc();
                Main.display.setCurrent(new VehicleMenu());
            }
            repaint();
            try {
                Thread.sleep(20);
            } catch (Exception e) {System.err.println("Class Menu  metod run()");}
        }
    }
    
    public final void paint(Graphics g) {
        g.setColor(255,255,255);
        g.fillRect(0,0,getWidth(),getHeight());
        g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
        g.drawImage(logo,18,63,Graphics.TOP|Graphics.LEFT);
        // The bar grows from 18 to at most 204 pixels wide, from x=18.
        g.fillRect(18,260,barWidth,10);
        // Queues the next frame at once.
        repaint();
    }
    
    public SplashScreen() {
        setFullScreenMode(true);
        try {
            background = Image.createImage("/res/img/menu-bg.png");
            logo = Image.createImage("/res/img/game-logo.png");
        } catch (Exception e) {}
        barWidth = 18;
    }
}
