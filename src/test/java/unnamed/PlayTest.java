/*
 * Plays stages in the shared game through key presses, then reads private fields of the level
 * scene, its timer, board and villain to check what each action did. play starts a given stage and
 * step and waits for the start banner, while moveCursorTo and hold steer the cursor by keeping an
 * arrow key down until a condition holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A picture played, the magnifier, the next picture, time out, the in-level menu and the villain.
 */
public class PlayTest extends GameHarness {

	/** A picture, played once its start banner has run. */
	static LevelScene play(int level, int step) throws Exception {
		LevelScene scene = picture(level, step);
		waitUntil("the start banner", () -> getBoolean(scene, "started"));
		return scene;
	}

	/** Holds an arrow key until the cursor is inside the box, as a player would. */
	static void moveCursorTo(CursorSelector cursor, Bounds box) throws Exception {
		// Each axis aims for 2 pixels inside the nearer edge, e.g. for a box at x 28, width 4, a
		// cursor at x 10 holds right until x >= 30; a cursor already within those margins is left
		// alone.
		if (cursor.getX() < box.getX() + 2) {
			hold(KeyCodes.CODE_RIGHT, () -> cursor.getX() >= box.getX() + 2);
		} else if (cursor.getX() > box.getX() + box.getWidth() - 2) {
			hold(KeyCodes.CODE_LEFT, () -> cursor.getX() <= box.getX() + box.getWidth() - 2);
		}
		if (cursor.getY() < box.getY() + 2) {
			// Key 8 serves as down here.
			hold(KeyCodes.CODE_NUM8, () -> cursor.getY() >= box.getY() + 2);
		} else if (cursor.getY() > box.getY() + box.getHeight() - 2) {
			hold(KeyCodes.CODE_UP, () -> cursor.getY() <= box.getY() + box.getHeight() - 2);
		}
	}

	/**
	 * Unlike press, hold waits for the cursor rather than for the pressed flags to be taken, so
	 * the key stays down across as many frames as the move needs; only the release is waited for.
	 */
	static void hold(int keyCode, Condition there) throws Exception {
		onCanvas("keyPressed", keyCode);
		waitUntil("the cursor", there);
		onCanvas("keyReleased", keyCode);
		waitTaken("releasedFlags");
	}

	@Test
	public void missCostsTimeAndHitMarksBothBoardsAndAddsTime() throws Exception {
		LevelScene level = play(1, 4);
		CursorSelector cursor = (CursorSelector) get(level, "cursor");
		LevelBoard board = (LevelBoard) get(level, "levelData");
		Vector pieces = (Vector) get(board, "pieces");
		TimerDisplay timer = (TimerDisplay) get(level, "timer");
		// Stage 1 at step 4 has five differences, and the board's count agrees with its pieces
		// vector.
		assertEquals(5, pieces.size());
		assertEquals(5, board.getItemCount());

		// differences lie in rows 34 pixels apart, 14 high, from y 45: none at y 198 to 202
		moveCursorTo(cursor, new Bounds(28, 198, 4, 4));
		// time is read just before each press: a miss must cost at least 5, while a hit must add
		// some.
		int time = getInt(timer, "remainingTime");
		press(KeyCodes.CODE_FIRE);
		assertTrue(getBoolean(level, "showWrongMark"));
		assertTrue(getInt(timer, "remainingTime") <= time - 5);
		assertEquals(5, pieces.size());

		// A hit removes the piece from the board's list and adds the same Bounds object to the
		// scene's placed items.
		Bounds piece = (Bounds) pieces.elementAt(0);
		moveCursorTo(cursor, piece);
		time = getInt(timer, "remainingTime");
		press(KeyCodes.CODE_NUM5);
		assertEquals(4, pieces.size());
		assertTrue(((Vector) get(level, "placedItems")).contains(piece));
		assertTrue(getInt(timer, "remainingTime") > time);

		waitUntil("the found effect to end", () -> !getBoolean(level, "hasEffects"));
		Image screen = paintScreen();
		// x and y are the piece's centre, e.g. a 14 x 14 piece at 20, 45 gives 27, 52; the green
		// mark is checked 7 left and 7 down from it, and at the matching point 103 pixels right on
		// the other board.
		int x = piece.getX() + piece.getWidth() / 2;
		int y = piece.getY() + piece.getHeight() / 2;
		assertEquals(0x00c000, pixel(screen, x - 7, y + 7));
		assertEquals(0x00c000, pixel(screen, 103 + x, y));
		// no round-end effect covers the boards while the round goes on
		assertEquals(pixel(screen, 122, 200), pixel(screen, 122, 120));
	}

	@Test
	public void magnifierSpendsAPropAndFindsOneElseOffersAPurchaseThatIsRefused() throws Exception {
		LevelScene level = play(1, 4);
		Counter props = (Counter) get(level, "playerData");
		Vector found = (Vector) get(level, "placedItems");
		int count = props.getValue();
		// Soft right uses the magnifier: one prop is spent, the saved score follows the same
		// count, and one difference is found.
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertEquals(count - 1, props.getValue());
		assertEquals(count - 1, SaveData.getInstance().getScore());
		assertEquals(1, found.size());

		// With no props the same key opens the purchase dialog; soft left asks to buy, the payment
		// is refused so the dialog and the zero count stay, and soft right closes it with nothing
		// more found.
		props.setValue(0);
		press(KeyCodes.CODE_SOFT_RIGHT);
		MessageDialog dialog = (MessageDialog) get(level, "propsDialog");
		assertTrue(dialog.isVisible());
		press(KeyCodes.CODE_SOFT_LEFT);
		assertTrue(dialog.isVisible());
		assertEquals(0, props.getValue());
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertFalse(dialog.isVisible());
		assertEquals(1, found.size());
	}

	@Test
	public void lastDifferenceLeadsToTheNextPictureWithTheSameTimer() throws Exception {
		LevelScene level = play(1, 0);
		Object timer = get(level, "timer");
		// At step 0 one magnifier use ends the picture: phase turns 1 and the villain enters his
		// won loop, scene 4.
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertEquals(1, getInt(level, "phase"));
		assertEquals(4, getInt(get(level, "villain"), "scene"));
		waitUntil("the next picture", () -> scene() != level && scene() != null && scene().isActive());
		LevelScene next = (LevelScene) scene();
		// The next scene is a new LevelScene at step 1 sharing the same TimerDisplay object, so
		// the time carries over.
		assertSame(timer, get(next, "timer"));
		assertEquals(1, getInt(get(next, "levelData"), "step"));
	}

	@Test
	public void timeOutOffersExtensionsAndDecliningLosesTheRound() throws Exception {
		LevelScene level = play(1, 4);
		TimerDisplay timer = (TimerDisplay) get(level, "timer");
		MessageDialog dialog = (MessageDialog) get(level, "bonusDialog");
		// getBestScore holds the extensions left here; zeroing it means the first request must be
		// paid for.
		SaveData.getInstance().setBestScore(0);
		set(timer, "remainingTime", new Integer(1));
		// Setting the time to 1 lets the timer run out at once and raise the dialog.
		waitUntil("the extension dialog", () -> dialog.isVisible());
		// With none left, soft left asks for a payment; it is refused, so nothing is added and the
		// timer stays expired.
		press(KeyCodes.CODE_SOFT_LEFT);
		assertEquals(0, SaveData.getInstance().getBestScore());
		assertTrue(timer.isExpired());

		waitUntil("the dialog again", () -> dialog.isVisible());
		// ScoreClient.paid lets the next payment succeed, and finally resets it so later tests see
		// refusals again.
		ScoreClient.paid = true;
		try {
			press(KeyCodes.CODE_SOFT_LEFT);
		} finally {
			ScoreClient.paid = false;
		}
		// A paid purchase adds 5 extensions without using one, so the dialog comes back.
		assertEquals(5, SaveData.getInstance().getBestScore());
		waitUntil("the dialog again", () -> dialog.isVisible());
		press(KeyCodes.CODE_SOFT_LEFT);
		// Using one extension leaves 4 and restarts the timer at 120.
		assertEquals(4, SaveData.getInstance().getBestScore());
		assertFalse(timer.isExpired());
		assertEquals(120, getInt(timer, "remainingTime"));

		set(timer, "remainingTime", new Integer(1));
		waitUntil("the extension dialog", () -> dialog.isVisible());
		// Soft right declines: phase turns -1, the villain enters his lost loop, scene 5, and the
		// game moves to stage select.
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertEquals(-1, getInt(level, "phase"));
		assertEquals(5, getInt(get(level, "villain"), "scene"));
		waitFor(StageSelectScene.class);
	}

	@Test
	public void inLevelMenuContinuesSwitchesMusicShowsHelpAndExitsAfterYes() throws Exception {
		MusicManager.getInstance().playMusic(true);
		LevelScene level = play(1, 4);
		GameMenu menu = (GameMenu) get(level, "gameMenu");
		// Soft left opens the in-level menu on its first row, where fire continues play and closes
		// it.
		press(KeyCodes.CODE_SOFT_LEFT);
		assertTrue(menu.isActive());
		press(KeyCodes.CODE_FIRE);
		assertFalse(menu.isActive());

		press(KeyCodes.CODE_SOFT_LEFT);
		// Down then key 5 take the music row, turning the music off and swapping in its off icon.
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_NUM5);
		assertFalse(MusicManager.getInstance().isMusicOn());
		assertSame(((Object[]) get(menu, "offIcons"))[1], ((Object[]) get(menu, "menuItems"))[1]);
		// Key 8 moves down to the help row; fire opens help and fire closes it again.
		press(KeyCodes.CODE_NUM8);
		press(KeyCodes.CODE_FIRE);
		Screen help = (Screen) get(menu, "helpScreen");
		assertTrue(help.isActive());
		press(KeyCodes.CODE_FIRE);
		assertFalse(help.isActive());
		// The row after help asks to exit: soft right answers no and play stays in this scene,
		// then fire reopens the question and soft left confirms, leading to the main menu.
		press(KeyCodes.CODE_DOWN);
		press(KeyCodes.CODE_FIRE);
		MessageDialog dialog = (MessageDialog) get(menu, "dialog");
		assertTrue(dialog.isVisible());
		press(KeyCodes.CODE_SOFT_RIGHT);
		assertFalse(dialog.isVisible());
		assertSame(level, scene());
		press(KeyCodes.CODE_FIRE);
		press(KeyCodes.CODE_SOFT_LEFT);
		waitFor(MenuScreen.class);
	}

	@Test
	public void villainsGluingBubbleHoldsTheCursorThenLetsGo() throws Exception {
		LevelScene level = play(1, 4);
		// with the in-level menu open the loop leaves the villain alone, and the test ticks him
		press(KeyCodes.CODE_SOFT_LEFT);
		SceneManager villain = (SceneManager) get(level, "villain");
		CursorSelector cursor = (CursorSelector) get(level, "cursor");
		Vector actors = (Vector) get(get(villain, "actors"), "actors");
		// The villain walks below both boards, lower than the cursor's lowest point.
		assertTrue(villain.getY() > cursor.getMinY() + cursor.getMaxY());
		int ticks = 0;
		SlideActor glue = null;
		// Ticks the villain until his glue holds the cursor, at most 20000 ticks; the first
		// SlideActor seen between x 25 and 110 becomes the one steered into.
		while (!cursor.isLocked() && ticks++ < 20000) {
			villain.update();
			for (int i = 0; glue == null && i < actors.size(); i++) {
				Entity bubble = (Entity) actors.elementAt(i);
				if (bubble instanceof SlideActor && bubble.offsetX > 25 && bubble.offsetX < 110) {
					glue = (SlideActor) bubble;
				}
			}
			// the player steers into the bubble's way
			if (glue != null && cursor.getX() < glue.offsetX - 2) {
				cursor.moveRight();
			} else if (glue != null && cursor.getX() > glue.offsetX + 2) {
				cursor.moveLeft();
			}
		}
		assertNotNull(glue);
		assertTrue(cursor.isLocked());
		int x = cursor.getX();
		// While locked, moving right leaves x unchanged.
		cursor.moveRight();
		assertEquals(x, cursor.getX());
		// Further ticks, at most 1000, must free the cursor on their own.
		for (ticks = 0; cursor.isLocked() && ticks < 1000; ticks++) {
			villain.update();
		}
		assertFalse(cursor.isLocked());
	}
}
