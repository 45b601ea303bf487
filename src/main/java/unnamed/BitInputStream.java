package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads values packed bit by bit, most significant bit first, with no padding between them. A
 * string is a 16-bit byte count followed by its UTF-8 bytes.
 */
public final class BitInputStream {
	private InputStream in;
	private int current;
	private int bitsLeft;

	public BitInputStream(InputStream in) {
		this.in = in;
	}

	private int readBits(int count) {
		int value = 0;
		for (int i = 0; i < count; i++) {
			if (bitsLeft == 0) {
				try {
					current = in.read();
				} catch (IOException e) {
					e.printStackTrace();
				}
				bitsLeft = 8;
			}
			bitsLeft--;
			value = (value << 1) | ((current >> bitsLeft) & 1);
		}
		return value;
	}

	public final boolean readBit() {
		return readBits(1) == 1;
	}

	public final byte readByte() {
		return (byte) readBits(8);
	}

	public final short readShort() {
		return (short) readBits(16);
	}

	// 12-bit two's complement
	public final short readSigned12() {
		return (short) (readBits(12) << 20 >> 20);
	}

	public final int readInt() {
		return readBits(32);
	}

	public final void readBytes(byte[] bytes) throws IOException {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = readByte();
		}
	}

	public final String readString() throws IOException {
		byte[] bytes = new byte[readShort() & 0xffff];
		readBytes(bytes);
		return new String(bytes, "UTF-8");
	}

	public final void close() {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
