/*
 * Drives the title, main menu, help and credits screens by key presses in the shared game, reading
 * their private fields to check the cursor, the music icons and how far the text scrolls. Each
 * test swaps in a fresh screen with goTo, so none depends on where an earlier test left the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/**
 * The title, the main menu, help and credits.
 */
public class MenuTest extends GameHarness {

	@Test
	public void titleBlinksItsPromptAndAnyKeyOpensTheMenu() throws Exception {
		TitleScreen title = (TitleScreen) goTo(new TitleScreen(engine));
		// Waiting for shown and then hidden proves the prompt blinks, whichever state the screen
		// starts in.
		waitUntil("the prompt to show", () -> getBoolean(title, "promptVisible"));
		waitUntil("the prompt to hide", () -> !getBoolean(title, "promptVisible"));
		press(KeyCodes.CODE_STAR);
		waitFor(MenuScreen.class);
	}

	@Test
	public void menuCursorWrapsAndTheMusicRowSwitchesMusicAndIcon() throws Exception {
		// Music is switched off first so the music row starts with its off icon and one press
		// turns it on.
		MusicManager.getInstance().stopMusic();
		MenuScreen menu = (MenuScreen) goTo(new MenuScreen(engine));
		// The cursor starts on row 0: up wraps to row 5, key 8 moves down and wraps back to 0, and
		// down reaches row 1, the music row.
		press(KeyCodes.CODE_UP);
		assertEquals(5, getInt(menu, "selected"));
		press(KeyCodes.CODE_NUM8);
		assertEquals(0, getInt(menu, "selected"));
		press(KeyCodes.CODE_DOWN);
		assertEquals(1, getInt(menu, "selected"));

		Object[] items = (Object[]) get(menu, "items");
		assertSame(((Object[]) get(menu, "offIcons"))[1], items[1]);
		// Fire and key 5 both activate the selected row; each press flips the music and swaps the
		// row's entry between the two icon arrays.
		press(KeyCodes.CODE_FIRE);
		assertTrue(MusicManager.getInstance().isMusicOn());
		assertSame(((Object[]) get(menu, "onIcons"))[1], ((Object[]) get(menu, "items"))[1]);
		press(KeyCodes.CODE_NUM5);
		assertFalse(MusicManager.getInstance().isMusicOn());
		assertSame(((Object[]) get(menu, "offIcons"))[1], ((Object[]) get(menu, "items"))[1]);

		// row 4 does nothing
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_DOWN);
		assertEquals(4, getInt(menu, "selected"));
		press(KeyCodes.CODE_SOFT_LEFT);
		// Three frames give the loop time to act on the key before the scene is checked.
		frames(3);
		assertSame(menu, scene());
		assertFalse(((Screen) get(menu, "helpScreen")).isActive());
		assertFalse(((Screen) get(menu, "creditsScreen")).isActive());
	}

	@Test
	public void helpWrapsItsTextScrollsWithinItAndCloses() throws Exception {
		MenuScreen menu = (MenuScreen) goTo(new MenuScreen(engine));
		Screen help = (Screen) get(menu, "helpScreen");
		// Two downs from row 0 reach row 2, the help row.
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_FIRE);
		assertTrue(help.isActive());
		waitUntil("the help layout", () -> getBoolean(help, "layoutDone"));
		scrollsWithinItsLines(help, "lines", "visibleLines", "scrollOffset", "textWidth", "textFont");
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertFalse(help.isActive());
		assertSame(menu, scene());
	}

	@Test
	public void creditsScrollWithinTheirLinesAndClose() throws Exception {
		MenuScreen menu = (MenuScreen) goTo(new MenuScreen(engine));
		Screen credits = (Screen) get(menu, "creditsScreen");
		// Three ups from row 0 wrap through rows 5 and 4 to row 3, the credits row.
		press(KeyCodes.CODE_UP);
		press(KeyCodes.CODE_UP);
		press(KeyCodes.CODE_UP);
		press(KeyCodes.CODE_SOFT_LEFT);
		assertTrue(credits.isActive());
		waitUntil("the credits layout", () -> getBoolean(credits, "laidOut"));
		scrollsWithinItsLines(credits, "lines", "visibleLines", "firstLine", "textWidth", "font");
		// Credits close on left, where help closes on soft right.
		press(KeyCodes.CODE_LEFT);
		assertFalse(credits.isActive());
		assertSame(menu, scene());
	}

	/**
	 * Shared by both text screens, which keep the same roles in differently named fields.
	 */
	private void scrollsWithinItsLines(Screen screen, String linesName, String visibleName, String offsetName,
			String widthName, String fontName) throws Exception {
		String[] lines = (String[]) get(screen, linesName);
		Font font = (Font) get(screen, fontName);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], font.stringWidth(lines[i]) <= getInt(screen, widthName));
		}
		// last is the greatest scroll offset: with 12 lines and 5 visible it is 7, and with no
		// more lines than fit it is 0.
		int last = Math.max(0, lines.length - getInt(screen, visibleName));
		// The loop presses down last + 1 times, one more than needed, so the offset must stop at
		// last instead of running past it.
		for (int i = 0; i <= last; i++) {
			press(KeyCodes.CODE_DOWN);
		}
		assertEquals(last, getInt(screen, offsetName));
		// Key 2 scrolls back one line, but not below 0.
		press(KeyCodes.CODE_NUM2);
		assertEquals(Math.max(0, last - 1), getInt(screen, offsetName));
	}
}
