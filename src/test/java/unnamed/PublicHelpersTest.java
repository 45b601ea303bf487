/*
 * Checks the XOR encoder and two PNG palette rewrites on a two-pixel indexed PNG built in memory;
 * each rewritten image must keep a valid PLTE CRC and decode to the expected two colours.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * XorCodec and PngPaletteEditor, through CipherTransform.
 */
public class PublicHelpersTest {

	@Test
	public void xorEncodeWritesEveryValueAsItsOwnDigits() {
		// The key "CK" cycles, giving 'B'^'C' = 1, then 1234, then 99, each expected as four
		// zero-padded digits.
		String input = new String(new char[] {'B', (char) ('K' ^ 1234), 'C' ^ 99});
		assertEquals("000112340099", XorCodec.xorEncode(input, "CK"));
	}

	static byte[] indexedPng(int red, int green) throws Exception {
		byte[] r = {(byte) red, 0};
		byte[] gr = {(byte) green, (byte) 255};
		byte[] b = {0, 0};
		// Palette entry 0 is (red, green, 0) and entry 1 is 0x00ff00; the next line sets pixel 1
		// to entry 1, so pixel 0 shows entry 0.
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_BYTE_BINARY, new IndexColorModel(1, 2, r, gr, b));
		image.getRaster().setSample(1, 0, 0, 1);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static int[] decode(byte[] png) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		return new int[] {image.getRGB(0, 0) & 0xffffff, image.getRGB(1, 0) & 0xffffff};
	}

	/** The PLTE chunk's stored CRC matches its type and data. */
	static void assertPaletteCrc(byte[] png) {
		// Index 12 is the first chunk type after the 8-byte signature and that chunk's length; the
		// CRC covers type plus data.
		for (int i = 12; i < png.length; i++) {
			if (png[i] == 'P' && png[i + 1] == 'L' && png[i + 2] == 'T' && png[i + 3] == 'E') {
				int length = (png[i - 4] & 0xff) << 24 | (png[i - 3] & 0xff) << 16 | (png[i - 2] & 0xff) << 8 | png[i - 1] & 0xff;
				CRC32 crc = new CRC32();
				crc.update(png, i, length + 4);
				int at = i + 4 + length;
				long stored = (png[at] & 0xffL) << 24 | (png[at + 1] & 0xff) << 16 | (png[at + 2] & 0xff) << 8 | png[at + 3] & 0xff;
				assertEquals(crc.getValue(), stored);
				return;
			}
		}
		throw new AssertionError("no PLTE");
	}

	@Test
	public void cipherTransformReplacesThePaletteWithItsKey() throws Exception {
		// Two RGB triples, 0x0000ff and 0xffff00, expected as the new colours of pixel 0 and pixel
		// 1.
		byte[] key = {0, 0, (byte) 255, (byte) 255, (byte) 255, 0};
		byte[] png = new CipherTransform(key).transform(indexedPng(0x80, 0));
		assertPaletteCrc(png);
		assertEquals(0x0000ff, decode(png)[0]);
		assertEquals(0xffff00, decode(png)[1]);
	}

	@Test
	public void replaceColorsChangesMatchingEntriesOnlyAndRefusesBadLists() throws Exception {
		// Only 0x00ff00 (entry 1) is present, so it becomes 0xff0000; 0x123456 matches nothing and
		// entry 0 stays 0x800000.
		byte[] png = PngPaletteEditor.replaceColors(indexedPng(0x80, 0), new int[] {0x00ff00, 0x123456}, new int[] {0xff0000, 0});
		assertPaletteCrc(png);
		assertEquals(0x800000, decode(png)[0]);
		assertEquals(0xff0000, decode(png)[1]);
		assertNull(PngPaletteEditor.replaceColors(indexedPng(0, 0), new int[0], new int[0]));
		assertNull(PngPaletteEditor.replaceColors(indexedPng(0, 0), new int[] {0}, new int[] {1, 2}));
	}
}
