/*
 * Byte transform that, with the mode of 1 set by the constructor, returns the input passed through
 * PngPaletteEditor.replacePalette with the stored key.
 */
package unnamed;

public final class CipherTransform extends ByteTransform {
	private int mode;
	private byte[] key;

	public CipherTransform(byte[] key) {
		this.key = key;
		this.mode = 1;
	}

	public final byte[] transform(byte[] input) {
		if (this.mode == 0) {
			return PngPaletteEditor.replaceColors(input, null, null);
		} else if (this.mode == 1) {
			return PngPaletteEditor.replacePalette(input, this.key);
		}
		return null;
	}
}
