/*
 * Checks that SaveData starts a missing store with defaults, and that level, score and best score
 * survive a reload and feed the stage select scene.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

/**
 * The saved game in its RecordStore.
 */
public class SaveDataTest extends GameHarness {

	/**
	 * Clearing the singleton field makes getInstance build a new object, so load must read from
	 * the store rather than memory.
	 */
	static SaveData restart() throws Exception {
		set(SaveData.getInstance(), "instance", null);
		SaveData.getInstance().load();
		return SaveData.getInstance();
	}

	@Test
	public void freshGameHasOneOpenStageANewCountersPropsAndNoExtensions() throws Exception {
		try {
			// A missing store is the wanted starting state, so not-found is ignored.
			RecordStore.deleteRecordStore("save");
		} catch (RecordStoreNotFoundException none) {
		}
		SaveData fresh = restart();
		assertEquals(1, fresh.getLevel());
		assertEquals(new Counter().getValue(), fresh.getScore());
		assertEquals(0, fresh.getBestScore());
		assertFalse(fresh.isFinished());
	}

	@Test
	public void savedGameReadsBackAfterTheStoreIsReopened() throws Exception {
		SaveData.getInstance().setLevel(3);
		SaveData.getInstance().setScore(42);
		SaveData.getInstance().setBestScore(4);
		SaveData.getInstance().save();
		// Saving 3, then 1, then 3 checks that later saves replace the record; the reload must
		// show the last one.
		SaveData.getInstance().setLevel(1);
		SaveData.getInstance().save();
		SaveData.getInstance().setLevel(3);
		SaveData.getInstance().save();

		SaveData saved = restart();
		assertEquals(3, saved.getLevel());
		assertEquals(42, saved.getScore());
		assertEquals(4, saved.getBestScore());
		StageSelectScene select = (StageSelectScene) goTo(new StageSelectScene(engine));
		assertEquals(3, getInt(select, "unlockedStages"));
		assertEquals(42, ((Counter) get(select, "score")).getValue());
	}
}
