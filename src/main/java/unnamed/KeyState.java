/*
 * Turns device key codes into bit flags, keeping separate pressed and released masks. Each record
 * call ORs one flag into its mask, so several keys seen between reads build up. hasPressed and
 * hasReleased only peek at a mask. takePressed and takeReleased hand the mask over and reset it to
 * zero, so each press is reported once.
 */
package unnamed;

public final class KeyState {
	/**
	 * Bitmask of KeyCodes flags for keys pressed since the last takePressed.
	 */
	private int pressedFlags = 0;
	/**
	 * The same for releases, read by takeReleased.
	 */
	private int releasedFlags = 0;

	public KeyState() {
	}

	// maps a device key code to its key flag
	public final void recordPressed(int keyCode) {
		// Direction, fire and soft keys match one code each, while digits, star and pound accept
		// either their main code or their ALT_ code. A code matching none of these changes
		// nothing.
		if (keyCode == KeyCodes.CODE_UP) {
			this.pressedFlags |= KeyCodes.UP;
		} else if (keyCode == KeyCodes.CODE_DOWN) {
			this.pressedFlags |= KeyCodes.DOWN;
		} else if (keyCode == KeyCodes.CODE_LEFT) {
			this.pressedFlags |= KeyCodes.LEFT;
		} else if (keyCode == KeyCodes.CODE_RIGHT) {
			this.pressedFlags |= KeyCodes.RIGHT;
		} else if (keyCode == KeyCodes.CODE_FIRE) {
			this.pressedFlags |= KeyCodes.FIRE;
		} else if (keyCode == KeyCodes.CODE_SOFT_LEFT) {
			this.pressedFlags |= KeyCodes.SOFT_LEFT;
		} else if (keyCode == KeyCodes.CODE_SOFT_RIGHT) {
			this.pressedFlags |= KeyCodes.SOFT_RIGHT;
		} else if (keyCode == KeyCodes.CODE_NUM0 || keyCode == KeyCodes.ALT_CODE_NUM0) {
			this.pressedFlags |= KeyCodes.NUM0;
		} else if (keyCode == KeyCodes.CODE_NUM1 || keyCode == KeyCodes.ALT_CODE_NUM1) {
			this.pressedFlags |= KeyCodes.NUM1;
		} else if (keyCode == KeyCodes.CODE_NUM2 || keyCode == KeyCodes.ALT_CODE_NUM2) {
			this.pressedFlags |= KeyCodes.NUM2;
		} else if (keyCode == KeyCodes.CODE_NUM3 || keyCode == KeyCodes.ALT_CODE_NUM3) {
			this.pressedFlags |= KeyCodes.NUM3;
		} else if (keyCode == KeyCodes.CODE_NUM4 || keyCode == KeyCodes.ALT_CODE_NUM4) {
			this.pressedFlags |= KeyCodes.NUM4;
		} else if (keyCode == KeyCodes.CODE_NUM5 || keyCode == KeyCodes.ALT_CODE_NUM5) {
			this.pressedFlags |= KeyCodes.NUM5;
		} else if (keyCode == KeyCodes.CODE_NUM6 || keyCode == KeyCodes.ALT_CODE_NUM6) {
			this.pressedFlags |= KeyCodes.NUM6;
		} else if (keyCode == KeyCodes.CODE_NUM7 || keyCode == KeyCodes.ALT_CODE_NUM7) {
			this.pressedFlags |= KeyCodes.NUM7;
		} else if (keyCode == KeyCodes.CODE_NUM8 || keyCode == KeyCodes.ALT_CODE_NUM8) {
			this.pressedFlags |= KeyCodes.NUM8;
		} else if (keyCode == KeyCodes.CODE_NUM9 || keyCode == KeyCodes.ALT_CODE_NUM9) {
			this.pressedFlags |= KeyCodes.NUM9;
		} else if (keyCode == KeyCodes.CODE_STAR || keyCode == KeyCodes.ALT_CODE_STAR) {
			this.pressedFlags |= KeyCodes.STAR;
		} else if (keyCode == KeyCodes.CODE_POUND || keyCode == KeyCodes.ALT_CODE_POUND) {
			this.pressedFlags |= KeyCodes.POUND;
		}
	}

	/**
	 * Mirrors recordPressed with the same mapping, but writes to the released mask. The two masks
	 * are independent, so a key pressed and released before a read appears in both.
	 */
	public final void recordReleased(int keyCode) {
		if (keyCode == KeyCodes.CODE_UP) {
			this.releasedFlags |= KeyCodes.UP;
		} else if (keyCode == KeyCodes.CODE_DOWN) {
			this.releasedFlags |= KeyCodes.DOWN;
		} else if (keyCode == KeyCodes.CODE_LEFT) {
			this.releasedFlags |= KeyCodes.LEFT;
		} else if (keyCode == KeyCodes.CODE_RIGHT) {
			this.releasedFlags |= KeyCodes.RIGHT;
		} else if (keyCode == KeyCodes.CODE_FIRE) {
			this.releasedFlags |= KeyCodes.FIRE;
		} else if (keyCode == KeyCodes.CODE_SOFT_LEFT) {
			this.releasedFlags |= KeyCodes.SOFT_LEFT;
		} else if (keyCode == KeyCodes.CODE_SOFT_RIGHT) {
			this.releasedFlags |= KeyCodes.SOFT_RIGHT;
		} else if (keyCode == KeyCodes.CODE_NUM0 || keyCode == KeyCodes.ALT_CODE_NUM0) {
			this.releasedFlags |= KeyCodes.NUM0;
		} else if (keyCode == KeyCodes.CODE_NUM1 || keyCode == KeyCodes.ALT_CODE_NUM1) {
			this.releasedFlags |= KeyCodes.NUM1;
		} else if (keyCode == KeyCodes.CODE_NUM2 || keyCode == KeyCodes.ALT_CODE_NUM2) {
			this.releasedFlags |= KeyCodes.NUM2;
		} else if (keyCode == KeyCodes.CODE_NUM3 || keyCode == KeyCodes.ALT_CODE_NUM3) {
			this.releasedFlags |= KeyCodes.NUM3;
		} else if (keyCode == KeyCodes.CODE_NUM4 || keyCode == KeyCodes.ALT_CODE_NUM4) {
			this.releasedFlags |= KeyCodes.NUM4;
		} else if (keyCode == KeyCodes.CODE_NUM5 || keyCode == KeyCodes.ALT_CODE_NUM5) {
			this.releasedFlags |= KeyCodes.NUM5;
		} else if (keyCode == KeyCodes.CODE_NUM6 || keyCode == KeyCodes.ALT_CODE_NUM6) {
			this.releasedFlags |= KeyCodes.NUM6;
		} else if (keyCode == KeyCodes.CODE_NUM7 || keyCode == KeyCodes.ALT_CODE_NUM7) {
			this.releasedFlags |= KeyCodes.NUM7;
		} else if (keyCode == KeyCodes.CODE_NUM8 || keyCode == KeyCodes.ALT_CODE_NUM8) {
			this.releasedFlags |= KeyCodes.NUM8;
		} else if (keyCode == KeyCodes.CODE_NUM9 || keyCode == KeyCodes.ALT_CODE_NUM9) {
			this.releasedFlags |= KeyCodes.NUM9;
		} else if (keyCode == KeyCodes.CODE_STAR || keyCode == KeyCodes.ALT_CODE_STAR) {
			this.releasedFlags |= KeyCodes.STAR;
		} else if (keyCode == KeyCodes.CODE_POUND || keyCode == KeyCodes.ALT_CODE_POUND) {
			this.releasedFlags |= KeyCodes.POUND;
		}
	}

	/**
	 * True while any pressed flag is waiting to be taken; does not clear it.
	 */
	public final boolean hasPressed() {
		if (this.pressedFlags != 0) {
			return true;
		}
		return false;
	}

	public final boolean hasReleased() {
		if (this.releasedFlags != 0) {
			return true;
		}
		return false;
	}

	// returns the pressed flags and clears them
	public final int takePressed() {
		// Copies first and then clears, so the caller gets every flag gathered since the previous
		// take, for example UP and FIRE together if both arrived in one frame.
		int pressedCopy = this.pressedFlags;
		this.pressedFlags = 0;
		return pressedCopy;
	}

	// returns the released flags and clears them
	public final int takeReleased() {
		// Release flags are cleared separately, so taking presses leaves pending releases in
		// place.
		int releasedCopy = this.releasedFlags;
		this.releasedFlags = 0;
		return releasedCopy;
	}

}
