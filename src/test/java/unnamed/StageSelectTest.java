/*
 * Walks stage select with only the first stage open: the selection wraps around four stages, fire
 * on a locked one does nothing, and the number 5 key opens an open stage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * Stage select slides between four stages; only open ones can be entered.
 */
public class StageSelectTest extends GameHarness {

	@Test
	public void slidesBetweenStagesEntersOpenOnesOnlyAndGoesBack() throws Exception {
		StageSelectScene select = (StageSelectScene) goTo(new StageSelectScene(engine));
		assertEquals(1, getInt(select, "unlockedStages"));
		// From stage 0, left wraps to 3 and right from 3 goes back to 0.
		press(KeyCodes.CODE_LEFT);
		assertEquals(3, getInt(select, "selectedLevel"));
		// Each press waits for the slide to finish so it starts from a settled selection.
		waitUntil("the slide to end", () -> getInt(select, "slideDirection") == 0);
		press(KeyCodes.CODE_RIGHT);
		assertEquals(0, getInt(select, "selectedLevel"));
		waitUntil("the slide to end", () -> getInt(select, "slideDirection") == 0);
		press(KeyCodes.CODE_RIGHT);
		assertEquals(1, getInt(select, "selectedLevel"));
		waitUntil("the slide to end", () -> getInt(select, "slideDirection") == 0);
		press(KeyCodes.CODE_FIRE);
		assertFalse(getBoolean(select, "levelEntered"));

		press(KeyCodes.CODE_LEFT);
		waitUntil("the slide to end", () -> getInt(select, "slideDirection") == 0);
		press(KeyCodes.CODE_NUM5);
		LevelScene level = (LevelScene) waitFor(LevelScene.class);
		assertEquals(0, ((LevelBoard) get(level, "levelData")).getLevel());

		goTo(new StageSelectScene(engine));
		press(KeyCodes.CODE_SOFT_RIGHT);
		// The right soft key leaves stage select for the menu.
		waitFor(MenuScreen.class);
	}
}
