/*
 * Checks the trial gate shown at stage 1's third picture: unpaid, both soft keys return to the
 * menu; paid, the game stays open, the paid state and score are saved, and clearing a stage's last
 * picture opens the next stage up to the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The trial gate at stage 1, picture 3, and, once paid, clearing stages to the end.
 */
public class TrialGateTest extends GameHarness {

	static void findAll(LevelScene level) throws Exception {
		waitUntil("the start banner", () -> getBoolean(level, "started"));
		while (getInt(level, "phase") == 0) {
			press(KeyCodes.CODE_SOFT_RIGHT);
		}
	}

	@Test
	public void unpaidPlayerIsSentBackToTheMenuEitherWay() throws Exception {
		LevelScene level = picture(0, 2);
		assertTrue(((MessageDialog) get(level, "timeDialog")).isVisible());
		press(KeyCodes.CODE_FIRE);
		assertTrue(((MessageDialog) get(level, "timeDialog")).isVisible());
		press(KeyCodes.CODE_SOFT_LEFT);
		waitFor(MenuScreen.class);

		picture(0, 2);
		press(KeyCodes.CODE_SOFT_RIGHT);
		waitFor(MenuScreen.class);
		assertFalse(SaveData.getInstance().isFinished());
	}

	@Test
	public void paidActivationLastsAndClearedStagesOpenTheNextUpToTheEnd() throws Exception {
		LevelScene level = picture(0, 2);
		Counter props = (Counter) get(level, "playerData");
		// paid is reset in finally so later tests see an unpaid ScoreClient even if the press
		// throws.
		ScoreClient.paid = true;
		try {
			press(KeyCodes.CODE_SOFT_LEFT);
		} finally {
			ScoreClient.paid = false;
		}
		assertFalse(((MessageDialog) get(level, "timeDialog")).isVisible());
		assertEquals(110, props.getValue());
		set(SaveData.getInstance(), "instance", null);
		SaveData.getInstance().load();
		assertTrue(SaveData.getInstance().isFinished());
		assertEquals(110, SaveData.getInstance().getScore());

		findAll(picture(0, 9));
		assertEquals(2, SaveData.getInstance().getLevel());
		StageSelectScene select = (StageSelectScene) waitFor(StageSelectScene.class);
		assertEquals(2, getInt(select, "unlockedStages"));

		// Clearing the last picture of the last stage leads to the splash scene instead of stage
		// select.
		findAll(picture(3, 9));
		waitFor(SplashScene.class);
		press(KeyCodes.CODE_NUM5);
		waitFor(MenuScreen.class);
	}
}
