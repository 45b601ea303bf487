/*
 * Edits the palette of PNG bytes in place. findPalette scans for the PLTE chunk and stores its
 * data offset and length in static fields. The palette bytes are then rewritten, and the chunk's
 * CRC-32, computed over the chunk type and data, is written right after the data. Both public
 * methods call findPalette first, because the static fields hold the previous call's values until
 * it runs.
 */
package unnamed;

public final class PngPaletteEditor {

	private static int paletteStart;

	private static int paletteLength;

	/**
	 * Lookup table for the standard CRC-32 with the reflected polynomial 0xedb88320, filled once
	 * by the static block.
	 */
	private static int[] crcTable = new int[256];

	static  {
		for (int n = 0; n < 256; ++n) {
			int c = n;
			int k = 8;
			while (--k >= 0) {
				if ((c & 1) != 0) {
					c = 0xedb88320 ^ c >>> 1;
				} else {
					c >>>= 1;
				}
			}
			crcTable[n] = c;
		}
	}

	/**
	 * Table-driven CRC over len bytes from offset, starting from all ones and inverted at the end.
	 * The int is widened to long and may be negative, but writeCrc uses only its low 32 bits.
	 */
	private static long crc32(final byte[] buf, int offset, int len) {
		int c = -1;
		while (--len >= 0) {
			c = crcTable[(c ^ buf[offset++]) & 0xff] ^ c >>> 8;
		}
		return ~c;
	}

	/**
	 * Copies paletteLength bytes of palette over the chunk data, so palette must hold at least
	 * that many bytes.
	 */
	public static byte[] replacePalette(final byte[] input, final byte[] palette) {
		findPalette(input);
		for (int i = paletteStart; i < paletteStart + paletteLength; ++i) {
			input[i] = palette[i - paletteStart];
		}
		writeCrc(input, crc32(input, paletteStart - 4, paletteLength + 4), paletteStart + paletteLength);
		return input;
	}

	/**
	 * Reads each 3-byte RGB entry and replaces it with newColors at the position of the first
	 * matching colors entry; e.g. an entry 0xFF0000 equal to colors[1] becomes newColors[1].
	 * Returns null without touching input when colors is empty or the two arrays differ in length.
	 */
	public static byte[] replaceColors(final byte[] input, final int[] colors, final int[] newColors) {
		if (colors.length < 1) {
			System.out.println("no color to change!");
			return null;
		}
		if (colors.length != newColors.length) {
			System.out.println("the color`s number is not match!");
			return null;
		}
		for (int i = 0; i < colors.length; ++i) {
			System.out.println(new StringBuffer().append("find ").append(Integer.toHexString(colors[i])).append(" change to ").append(Integer.toHexString(newColors[i])).toString());
		}
		findPalette(input);
		System.out.println("start to change!");
		int current;
		for (int i = paletteStart; i < paletteStart + paletteLength; i += 3) {
			current = (input[i] & 0xff) << 16;
			current |= (input[i + 1] & 0xff) << 8;
			current |= input[i + 2] & 0xff;
			boolean need_matching = true;
			for (int j = 0; j < colors.length && need_matching; ++j) {
				if (current == colors[j]) {
					System.out.println(new StringBuffer().append("No.").append(j).append(" color changed").toString());
					need_matching = false;
					input[i] = (byte)(newColors[j] >> 16);
					input[i + 1] = (byte)(newColors[j] >> 8);
					input[i + 2] = (byte)newColors[j];
				}
			}
		}
		writeCrc(input, crc32(input, paletteStart - 4, paletteLength + 4), paletteStart + paletteLength);
		return input;
	}

	/**
	 * Starts at 8 to skip the PNG signature. The four bytes before the chunk type are its
	 * big-endian length, and the data starts 4 bytes after the type. Returns the type's offset, or
	 * -1 when no chunk is found.
	 */
	private static int findPalette(final byte[] input) {
		for (int i = 8; i < input.length - 4; ++i) {
			if (input[i] == 80 && input[i + 1] == 76 && input[i + 2] == 84 && input[i + 3] == 69) {
				paletteLength = 0;
				paletteLength |= (input[i - 4] & 0xff) << 24;
				paletteLength |= (input[i - 3] & 0xff) << 16;
				paletteLength |= (input[i - 2] & 0xff) << 8;
				paletteLength |= input[i - 1] & 0xff;
				System.out.println(new StringBuffer().append("find PLTE ! Length is ").append(paletteLength).toString());
				paletteStart = i + 4;
				return i;
			}
		}
		return -1;
	}

	/**
	 * Writes the low 32 bits of crc big-endian at offset.
	 */
	private static void writeCrc(final byte[] input, final long crc, int offset) {
		input[offset++] = (byte)(crc >>> 24 & 0xffL);
		input[offset++] = (byte)(crc >>> 16 & 0xffL);
		input[offset++] = (byte)(crc >>> 8 & 0xffL);
		input[offset] = (byte)(crc & 0xffL);
	}
}
