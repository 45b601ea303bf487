package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import jaltavel.JaltaVelCanvas;

/**
 * Starts the real MIDlet in MicroEmulator headless, once for each test JVM, and drives it by keys
 * as a phone would. Reflection reads what the game computed.
 */
public abstract class GameHarness {
	static GameEngine engine;
	/** The scene classes seen from the start up to the sound question. */
	static Vector started = new Vector();

	@BeforeClass
	public static void startGame() throws Exception {
		if (engine != null) {
			return;
		}
		Thread emulator = new Thread() {
			public void run() {
				Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240",
						"320", "jaltavel.JaltaVelMidlet"});
			}
		};
		emulator.setDaemon(true);
		emulator.start();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			engine = (GameEngine) get(JaltaVelCanvas.class, null, "engine");
			Object scene = engine == null ? null : scene();
			if (scene != null && !started.contains(scene.getClass())) {
				started.addElement(scene.getClass());
			}
			if (scene instanceof SoundConfirmScreen && ((ProgressTask) scene).isActive()) {
				return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("the game did not reach the sound question: " + started);
	}

	static Object get(Class type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static Object get(Object owner, String name) throws Exception {
		return get(owner.getClass(), owner, name);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static int getInt(Object owner, String name) throws Exception {
		return ((Integer) get(owner, name)).intValue();
	}

	static boolean getBoolean(Object owner, String name) throws Exception {
		return ((Boolean) get(owner, name)).booleanValue();
	}

	static boolean getBoolean(Class type, String name) throws Exception {
		return ((Boolean) get(type, null, name)).booleanValue();
	}

	static ProgressTask scene() throws Exception {
		return (ProgressTask) get(GameEngine.class, engine, "currentScene");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the current scene is a loaded instance of type, and returns it. */
	static ProgressTask waitFor(Class type) throws Exception {
		ProgressTask[] found = new ProgressTask[1];
		waitUntil("a " + type.getName(), () -> {
			found[0] = scene();
			return type.isInstance(found[0]) && found[0].isActive() && get(GameEngine.class, engine, "nextScene") == null;
		});
		return found[0];
	}

	/** Swaps in a new scene, as the game's own scenes do, and waits until it runs. */
	static ProgressTask goTo(ProgressTask next) throws Exception {
		engine.setScene(next);
		waitUntil("the start of " + next, () -> scene() == next && next.isActive());
		return next;
	}

	/** A picture of the given stage and step, as stage select or the step before starts it. */
	static LevelScene picture(int level, int step) throws Exception {
		LevelBoard board = new LevelBoard(level);
		for (int i = 0; i < step; i++) {
			board.advanceStep();
		}
		return (LevelScene) goTo(new LevelScene(engine, new TimerDisplay(), new Counter(), board));
	}

	/** Presses and releases a device key on the canvas, each taken by a frame of the loop. */
	static void press(int keyCode) throws Exception {
		onCanvas("keyPressed", keyCode);
		waitTaken("pressedFlags");
		onCanvas("keyReleased", keyCode);
		waitTaken("releasedFlags");
	}

	static void onCanvas(String event, int keyCode) throws Exception {
		Method method = JaltaVelCanvas.class.getDeclaredMethod(event, new Class[] {int.class});
		method.setAccessible(true);
		method.invoke(display().getCurrent(), new Object[] {new Integer(keyCode)});
	}

	/** Waits until a frame of the loop has taken the pressed or released flags, or the loop ended. */
	static void waitTaken(String flags) throws Exception {
		Object keys = get(GameEngine.class, engine, "keyInput");
		waitUntil("the key to be taken", () -> getInt(keys, flags) == 0 || !getBoolean(engine, "running"));
	}

	static void frames(int count) {
		sleep(60 * count);
	}

	/** Paints the current scene as the loop does, into an image of the screen's size. */
	static Image paintScreen() throws Exception {
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		engine.paint(g);
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Polls until the condition holds, for ten seconds at most. */
	static void waitUntil(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			sleep(10);
		}
	}
}
