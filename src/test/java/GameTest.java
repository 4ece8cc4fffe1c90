/*
 * JUnit tests that launch the MIDlet headless in MicroEmulator for each test and drive it like a
 * handset. They poll Main.display for the expected screen and send key presses through the
 * display's serial event thread. They paint the current screen off-screen to check pixels, and
 * read private RaceScreen fields by reflection. Every wait is bounded, so a screen that never
 * appears fails the test instead of hanging it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in MicroEmulator, in this JVM, and presses keys on the current
 * canvas as the device does.
 */
public class GameTest {

	@Before
	public void startGame() {
		// waitFor treats a null display as no screen, so clearing it keeps the new launch from
		// matching a screen left by the previous test.
		Main.display = null;
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "Main"});
	}

	@After
	public void endGame() throws InterruptedException {
		// The splash thread opens the vehicle menu through Main.display even after the MIDlet ends:
		// let it finish so that it does not open it in the next test's game.
		for (int i = 0; i < 200 && Main.display.getCurrent() instanceof SplashScreen; i++) Thread.sleep(50);
		// The check skips notifyDestroyed when a test has already ended the MIDlet, as the
		// right-soft-key test does.
		if (MIDletBridge.getCurrentMIDlet() instanceof Main) Main.midlet.notifyDestroyed();
	}

	/**
	 * Polls 200 times at 50 ms intervals, about 10 s, and returns the first current displayable of
	 * the requested class.
	 */
	private static Displayable waitFor(Class<?> screen) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Displayable current = Main.display == null ? null : Main.display.getCurrent();
			if (screen.isInstance(current)) return current;
			Thread.sleep(50);
		}
		fail(screen.getName() + " not shown within 10 s");
		// fail throws AssertionError, so this return is never reached; it only satisfies the
		// compiler.
		return null;
	}

	/** Runs on the device's event thread, where keys and paints come one after another. */
	private static void onEventThread(Runnable action) throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues the action behind any pending key and paint events, and the latch
		// lets the test thread block until it has run.
		Main.display.callSerially(() -> {
			try {
				action.run();
			} finally {
				done.countDown();
			}
		});
		// The finally block counts down even if the action throws, so only a stalled event thread
		// makes this assertion fail.
		assertTrue("event thread answers", done.await(10, TimeUnit.SECONDS));
	}

	/** Presses a key on the current canvas, as the device does. */
	private static void press(int code) throws InterruptedException {
		// The screen is captured before queuing, so the key goes to the canvas shown now, even if
		// the display changes before the action runs.
		Canvas screen = (Canvas) Main.display.getCurrent();
		onEventThread(() -> {
			// keyPressed is protected in Canvas, so each known subclass is cast to reach it; any
			// other canvas is taken to be a RaceScreen.
			if (screen instanceof VehicleMenu) ((VehicleMenu) screen).keyPressed(code);
			else if (screen instanceof MapMenu) ((MapMenu) screen).keyPressed(code);
			else ((RaceScreen) screen).keyPressed(code);
		});
	}

	/**
	 * Asks the current canvas which device key code maps to the game action, so tests do not
	 * hard-code key codes.
	 */
	private static int key(int gameAction) {
		return ((Canvas) Main.display.getCurrent()).getKeyCode(gameAction);
	}

	/** Paints the current screen off-screen, as the device does. */
	private static Image paint() {
		Image image = Image.createImage(240, 320);
		MIDletBridge.getMIDletAccess().getDisplayAccess().paint(image.getGraphics());
		return image;
	}

	private static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Masking drops the alpha byte so pixels compare with plain RGB values such as 0xFFFFFF.
		return rgb[0] & 0xFFFFFF;
	}

	private static Object field(RaceScreen race, String name) throws Exception {
		// getDeclaredField finds only fields declared in RaceScreen itself, not inherited ones.
		Field field = RaceScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(race);
	}

	private static void waitForSpeed(RaceScreen race, int speed) throws Exception {
		// Polls up to 200 times at 10 ms intervals, about 2 s; equals compares the boxed field
		// with the autoboxed int.
		for (int i = 0; i < 200 && !field(race, "speed").equals(speed); i++) Thread.sleep(10);
		assertEquals(speed, field(race, "speed"));
	}

	private static void openMapMenu() throws InterruptedException {
		waitFor(VehicleMenu.class);
		press(key(Canvas.FIRE));
		waitFor(MapMenu.class);
	}

	@Test
	public void startShowsSplashWithGrowingBarThenVehicleMenu() throws Exception {
		long started = System.currentTimeMillis();
		waitFor(SplashScreen.class);
		Image splash = paint();
		// White at x=19 shows the bar has begun; non-white at x=220 shows it is still growing.
		assertEquals("bar starts at x=18", 0xFFFFFF, pixel(splash, 19, 265));
		assertTrue("bar has not reached its end", pixel(splash, 220, 265) != 0xFFFFFF);
		waitFor(VehicleMenu.class);
		// The lower bound of 1500 ms leaves slack below the intended 2 s.
		assertTrue("splash shown for about 2 s", System.currentTimeMillis() - started >= 1500);
	}

	@Test
	public void fireKeepsTheVehicleNameThatTheRaceLoads() throws Exception {
		waitFor(VehicleMenu.class);
		press(key(Canvas.RIGHT));
		press(key(Canvas.FIRE));
		waitFor(MapMenu.class);
		assertEquals("Мотокросс", VehicleMenu.selectedName);
		press(key(Canvas.FIRE));
		RaceScreen race = (RaceScreen) waitFor(RaceScreen.class);
		assertEquals("Мотокросс", field(race, "carName"));
		assertNotNull(field(race, "carImage"));
	}

	@Test
	public void vehicleMenuWrapsAtBothEnds() throws Exception {
		waitFor(VehicleMenu.class);
		// LEFT from the first vehicle wraps to the last; RIGHT then wraps back to the first.
		press(key(Canvas.LEFT));
		paint();
		assertEquals("Танк", VehicleMenu.selectedName);
		press(key(Canvas.RIGHT));
		paint();
		assertEquals("jeep", VehicleMenu.selectedName);
	}

	@Test
	public void rightSoftKeyInVehicleMenuEndsTheMidlet() throws Exception {
		waitFor(VehicleMenu.class);
		press(-7);
		// Waits up to about 10 s for the bridge to stop reporting Main as the current MIDlet.
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() instanceof Main; i++) Thread.sleep(50);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Main);
	}

	@Test
	public void fireKeepsTheMapNameThatTheRaceLoads() throws Exception {
		openMapMenu();
		press(key(Canvas.RIGHT));
		press(key(Canvas.FIRE));
		RaceScreen race = (RaceScreen) waitFor(RaceScreen.class);
		assertEquals("desert", field(race, "mapName"));
		assertNotNull(field(race, "roadImage"));
	}

	@Test
	public void mapMenuWrapsAtBothEnds() throws Exception {
		openMapMenu();
		press(key(Canvas.LEFT));
		paint();
		assertEquals("НЛО", MapMenu.selectedName);
		press(key(Canvas.RIGHT));
		paint();
		assertEquals("Каунтрисайд", MapMenu.selectedName);
	}

	@Test
	public void rightSoftKeyInMapMenuAndRaceGoesBackToVehicleMenu() throws Exception {
		openMapMenu();
		press(-7);
		openMapMenu();
		press(key(Canvas.FIRE));
		RaceScreen race = (RaceScreen) waitFor(RaceScreen.class);
		// Holding key 2 accelerates the car, which must settle at speed 30.
		press(Canvas.KEY_NUM2);
		waitForSpeed(race, 30);
		press(-7);
		waitFor(VehicleMenu.class);
		// Distance is sampled after leaving the race; if it is unchanged 100 ms later, the
		// abandoned race is no longer advancing.
		int distance = (Integer) field(race, "distance");
		Thread.sleep(100);
		assertEquals("the left race stands still", distance, field(race, "distance"));
	}

	@Test
	public void raceSpeedIsHeldAtThirtyAndCoastsToZero() throws Exception {
		openMapMenu();
		press(key(Canvas.FIRE));
		RaceScreen race = (RaceScreen) waitFor(RaceScreen.class);
		race.paint(Image.createImage(240, 320).getGraphics());
		press(Canvas.KEY_NUM2);
		waitForSpeed(race, 30);
		int distance = (Integer) field(race, "distance");
		Thread.sleep(100);
		assertEquals(30, field(race, "speed"));
		assertTrue("distance grows", (Integer) field(race, "distance") > distance);
		// Releasing the key on the event thread mirrors the device, after which the speed must
		// coast back to 0.
		onEventThread(() -> race.keyReleased(Canvas.KEY_NUM2));
		waitForSpeed(race, 0);
	}

	@Test
	public void soundThatIsMissingOrUnplayableLetsTheGameGoOn() {
		assertNotNull(getClass().getResource("/res/audio/bgmusic_1.mp3"));
		assertNotNull(getClass().getResource("/res/audio/engine.mp3"));
		// The three players cover a missing resource, an unrecognised MIME type and a valid file;
		// the test passes as long as none of them throws.
		new SoundPlayer("/res/audio/missing.mp3", "audio/mpeg", 1).play();
		new SoundPlayer("/res/audio/engine.mp3", "audio/mp3", -1).play();
		new SoundPlayer("/res/audio/engine.mp3", "audio/mpeg", 1).play();
	}
}
