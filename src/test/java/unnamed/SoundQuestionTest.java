/*
 * Drives the sound question with keys and checks MusicManager's on flag, then checks how pausing
 * and toggling music set MusicPlayer's static enabled and player fields.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The sound question, and the states the music setting leaves MusicPlayer in.
 */
public class SoundQuestionTest extends GameHarness {

	@Test
	public void leftSoftTurnsMusicOnAndRightSoftLeavesItOff() throws Exception {
		goTo(new SoundConfirmScreen(engine));
		press(KeyCodes.CODE_SOFT_LEFT);
		waitFor(TitleScreen.class);
		assertTrue(MusicManager.getInstance().isMusicOn());

		MusicManager.getInstance().stopMusic();
		goTo(new SoundConfirmScreen(engine));
		// Fire is no answer; the question stays until a soft key is pressed.
		press(KeyCodes.CODE_FIRE);
		assertTrue(scene() instanceof SoundConfirmScreen);
		press(KeyCodes.CODE_SOFT_RIGHT);
		waitFor(TitleScreen.class);
		assertFalse(MusicManager.getInstance().isMusicOn());
	}

	@Test
	public void pausingTouchesThePlayerOnlyWhileMusicIsOn() throws Exception {
		MusicManager music = MusicManager.getInstance();
		music.stopMusic();
		// With music off, pausing leaves the player enabled.
		music.setPaused(true);
		assertTrue(getBoolean(MusicPlayer.class, "enabled"));

		music.toggleMusic();
		assertTrue(music.isMusicOn());
		music.setPaused(true);
		assertFalse(getBoolean(MusicPlayer.class, "enabled"));
		music.setPaused(false);
		assertTrue(getBoolean(MusicPlayer.class, "enabled"));

		music.toggleMusic();
		assertFalse(music.isMusicOn());
		// Turning music off clears the static player; the null instance reads a static field.
		assertTrue(get(MusicPlayer.class, null, "player") == null);
	}
}
