/*
 * Checks that choosing exit from the main menu stops the music, ends the engine's loop and lets
 * the emulator drop the game's MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

import jaltavel.JaltaVelMidlet;

/**
 * The menu's exit row ends the game.
 */
public class ExitTest extends GameHarness {

	@Test
	public void exitRowStopsMusicAndLoopAndDestroysTheMidlet() throws Exception {
		MusicManager.getInstance().playMusic(true);
		goTo(new MenuScreen(engine));
		// Key 2 then key 5 reach and take the exit row.
		press(KeyCodes.CODE_NUM2);
		press(KeyCodes.CODE_NUM5);
		assertFalse(MusicManager.getInstance().isMusicOn());
		assertFalse(getBoolean(engine, "running"));
		waitUntil("the MIDlet to be destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof JaltaVelMidlet));
	}
}
