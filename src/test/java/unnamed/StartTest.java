/*
 * Checks what the harness start leaves on screen, that pausing and resuming the MIDlet freezes and
 * restarts the game loop and music, and that taps in the bottom corners act as soft keys on the
 * sound question.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The start, pause and resume, and the touch soft keys.
 */
public class StartTest extends GameHarness {

	@Test
	public void startLoadsTheBankAndShowsProgressLogoThenTheSoundQuestion() throws Exception {
		// 35 matches the actor frames written to actor_0.bin by the resources tool.
		assertEquals(35, ((short[]) get(SpriteBank.getInstance(), "actorIds")).length);
		assertTrue(started.toString(), started.indexOf(SplashScreen.class) >= 0);
		assertEquals(SoundConfirmScreen.class, started.lastElement());
		// The progress screen is still the engine's sub scene and reports the sound question as
		// fully loaded.
		SubScene progress = (SubScene) get(GameEngine.class, engine, "subScene");
		assertTrue(progress instanceof ProgressScreen);
		assertSame(scene(), progress.getLoadingScene());
		assertEquals(100, progress.getLoadingScene().getProgress());
		// the sound question is painted: black, with the yes and no buttons in the corners
		Image screen = paintScreen();
		assertEquals(0, pixel(screen, 120, 100));
		// These colours are the green and red 30x16 button boxes in the placeholder actor data.
		assertEquals(0x20a020, pixel(screen, 5, 310));
		assertEquals(0xc02020, pixel(screen, 235, 310));
		// the loading screen's tiles, shifted up, still reach the bottom edge
		set(progress, "scrollOffset", new Integer(-20));
		Image loading = Image.createImage(240, 320);
		progress.paint(loading.getGraphics());
		assertEquals(0xf0c080, pixel(loading, 5, 318));
	}

	@Test
	public void hidingStopsTheLoopAndTheMusicAndShowingGoesOn() throws Exception {
		TitleScreen title = (TitleScreen) goTo(new TitleScreen(engine));
		MusicManager.getInstance().playMusic(true);
		MIDletBridge.getMIDletAccess().pauseApp();
		int ticks = getInt(title, "tickCount");
		// Four frames give the loop time to tick if it were running.
		frames(4);
		assertEquals(ticks, getInt(title, "tickCount"));
		assertFalse(getBoolean(MusicPlayer.class, "enabled"));
		MIDletBridge.getMIDletAccess().startApp();
		waitUntil("the loop to go on", () -> getInt(title, "tickCount") != ticks);
		assertTrue(getBoolean(MusicPlayer.class, "enabled"));
		assertTrue(MusicManager.getInstance().isMusicOn());
	}

	@Test
	public void tapsInTheBottomCornersActAsSoftKeys() throws Exception {
		MusicManager.getInstance().stopMusic();
		goTo(new SoundConfirmScreen(engine));
		display().pointerPressed(5, 315);
		display().pointerReleased(5, 315);
		waitFor(TitleScreen.class);
		assertTrue(MusicManager.getInstance().isMusicOn());

		MusicManager.getInstance().stopMusic();
		goTo(new SoundConfirmScreen(engine));
		display().pointerPressed(120, 315);
		// A press mid-screen, away from both corners, must not answer.
		frames(3);
		assertTrue(scene() instanceof SoundConfirmScreen);
		display().pointerPressed(235, 315);
		display().pointerReleased(235, 315);
		waitFor(TitleScreen.class);
		assertFalse(MusicManager.getInstance().isMusicOn());
	}
}
