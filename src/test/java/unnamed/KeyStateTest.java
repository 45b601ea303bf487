/*
 * Checks KeyState alone, without the emulator: repeated and unknown codes add no flags, both
 * handsets' codes map to one flag, and taking a mask returns it once and empties it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KeyStateTest {

	@Test
	public void deviceCodesAndSecondHandsetCodesGiveOneFlagEachAndTakeClears() {
		KeyState keys = new KeyState();
		assertFalse(keys.hasPressed());
		keys.recordPressed(KeyCodes.CODE_UP);
		keys.recordPressed(KeyCodes.ALT_CODE_NUM5);
		keys.recordPressed(KeyCodes.CODE_UP);
		// 12345 matches no key code, so the mask stays UP | NUM5.
		keys.recordPressed(12345);
		assertTrue(keys.hasPressed());
		assertEquals(KeyCodes.UP | KeyCodes.NUM5, keys.takePressed());
		assertEquals(0, keys.takePressed());

		keys.recordReleased(KeyCodes.CODE_SOFT_RIGHT);
		keys.recordReleased(KeyCodes.CODE_POUND);
		// Released keys fill their own mask, leaving the emptied pressed mask at zero.
		assertFalse(keys.hasPressed());
		assertEquals(KeyCodes.SOFT_RIGHT | KeyCodes.POUND, keys.takeReleased());
		assertFalse(keys.hasReleased());
	}
}
