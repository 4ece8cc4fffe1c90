import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet {
	public static Display display;
	public static Main midlet;

	public final void startApp() {
		// Stored statically so the menus and race screen can switch screens through Main.display,
		// and VehicleMenu can end the MIDlet through Main.midlet.
		display=Display.getDisplay(this);
		midlet=this;
		SplashScreen splash = new SplashScreen();
		splash.running = true;
		splash.thread = new Thread(splash);
		splash.thread.start();
		display.setCurrent(splash);
	}
	public final void destroyApp(boolean unconditional) {}
	public final void pauseApp() {}
}
