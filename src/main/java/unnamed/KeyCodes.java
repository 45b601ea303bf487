/*
 * Gives each handset key a device key code and a one-bit flag, so any set of keys fits in a single
 * int mask.
 */
package unnamed;

/**
 * Device key codes and the bit flag each key gets in KeyState; scenes test keyCode & FLAG.
 */
public final class KeyCodes {
	/**
	 * Navigation and soft keys have negative codes; the digit, star and pound codes are those
	 * characters' ASCII values, e.g. '0' is 48.
	 */
	public static final int CODE_UP = -1;
	public static final int CODE_DOWN = -2;
	public static final int CODE_LEFT = -3;
	public static final int CODE_RIGHT = -4;
	public static final int CODE_FIRE = -5;
	public static final int CODE_SOFT_LEFT = -6;
	public static final int CODE_SOFT_RIGHT = -7;
	public static final int CODE_NUM0 = 48;
	public static final int CODE_NUM1 = 49;
	public static final int CODE_NUM2 = 50;
	public static final int CODE_NUM3 = 51;
	public static final int CODE_NUM4 = 52;
	public static final int CODE_NUM5 = 53;
	public static final int CODE_NUM6 = 54;
	public static final int CODE_NUM7 = 55;
	public static final int CODE_NUM8 = 56;
	public static final int CODE_NUM9 = 57;
	public static final int CODE_STAR = 42;
	public static final int CODE_POUND = 35;

	// a second handset's keypad codes
	public static final int ALT_CODE_NUM0 = 96;
	public static final int ALT_CODE_NUM1 = 97;
	public static final int ALT_CODE_NUM2 = 98;
	public static final int ALT_CODE_NUM3 = 99;
	public static final int ALT_CODE_NUM4 = 100;
	public static final int ALT_CODE_NUM5 = 101;
	public static final int ALT_CODE_NUM6 = 102;
	public static final int ALT_CODE_NUM7 = 103;
	public static final int ALT_CODE_NUM8 = 104;
	public static final int ALT_CODE_NUM9 = 105;
	public static final int ALT_CODE_STAR = 106;
	public static final int ALT_CODE_POUND = 107;

	/**
	 * Flags follow the order of the code list above: the seven navigation and soft keys take bits
	 * 0 to 6, the digits bits 7 to 16, star bit 17 and pound bit 18.
	 */
	public static final int UP = 1;
	public static final int DOWN = 1 << 1;
	public static final int LEFT = 1 << 2;
	public static final int RIGHT = 1 << 3;
	public static final int FIRE = 1 << 4;
	public static final int SOFT_LEFT = 1 << 5;
	public static final int SOFT_RIGHT = 1 << 6;
	/**
	 * A digit's flag is 1 << (7 + digit), e.g. NUM5 is 1 << 12, or 4096.
	 */
	public static final int NUM0 = 1 << 7;
	public static final int NUM1 = 1 << 8;
	public static final int NUM2 = 1 << 9;
	public static final int NUM3 = 1 << 10;
	public static final int NUM4 = 1 << 11;
	public static final int NUM5 = 1 << 12;
	public static final int NUM6 = 1 << 13;
	public static final int NUM7 = 1 << 14;
	public static final int NUM8 = 1 << 15;
	public static final int NUM9 = 1 << 16;
	public static final int STAR = 1 << 17;
	/**
	 * POUND is the top flag, so all nineteen keys together form the mask 0x7FFFF and bits 19 to 31
	 * stay free.
	 */
	public static final int POUND = 1 << 18;
}
