/*
 * Hands the engine a scene whose load reports 40% progress and then throws, and checks the error
 * state and painted screen that follow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A scene whose load throws puts the error, with the progress reached, on a white screen.
 */
public class LoadErrorTest extends GameHarness {

	@Test
	public void failedLoadShowsItsErrorAndProgressOnWhite() throws Exception {
		engine.setScene(new ProgressTask(engine) {
			public void load() throws IOException {
				setProgress(40);
				throw new IOException("missing picture");
			}

			public void unload() {
			}

			public void keyPressed(int keyCode) {
			}

			public void keyReleased(int keyCode) {
			}

			public void paint(Graphics gc) {
			}

			public void update() {
			}
		});
		// The failure surfaces on the engine's side, so the test polls its fatalError field rather
		// than catching anything.
		waitUntil("the error", () -> getBoolean(engine, "fatalError"));
		String message = (String) get(engine, "errorMessage");
		assertTrue(message, message.indexOf("40%") > 0 && message.indexOf("missing picture") > 0);
		Image screen = paintScreen();
		// A point near the bottom right of the 240 x 320 image must be white.
		assertEquals(0xffffff, pixel(screen, 200, 300));
	}
}
