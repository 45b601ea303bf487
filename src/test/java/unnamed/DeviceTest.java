/*
 * Checks, in the running game, the console line a refused payment request prints and the pixels a
 * clipped actor draw leaves on a blank image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * A payment request reaching the billing stand-in, and a clipped actor draw.
 */
public class DeviceTest extends GameHarness {

	@Test
	public void paymentGoesOutWithATwoDigitChargePointAndTenfoldAmountAndIsRefused() throws Exception {
		// System.out goes to a buffer so the printed line can be searched, and finally restores it
		// even if the request throws.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		boolean paid;
		try {
			paid = AppController.getInstance().requestPayment("props", 3, 1, 2);
		} finally {
			System.setOut(console);
		}
		assertFalse(paid);
		assertTrue(printed.toString(), printed.toString().indexOf("ScoreClient.submit 143,11,01,01,20 props") >= 0);
	}

	@Test
	public void clippedActorDrawPaintsOnlyInsideItsClip() throws Exception {
		goTo(new TitleScreen(engine));
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		// actor 8 is the time bar's frame, a 200 x 12 box; the progress screen keeps it loaded
		new SpriteHandle(8).drawClipped(g, 10, 10, 0, 40, 12, 50, 20);
		// A new mutable image is white; the clip spans x 40 to 89 and y 12 to 31, so points left
		// of, above or right of it stay white while points inside its corners show the frame.
		assertEquals(0xffffff, pixel(image, 30, 15));
		assertEquals(0xffffff, pixel(image, 60, 11));
		assertEquals(0x40c0ff, pixel(image, 41, 13));
		assertEquals(0x40c0ff, pixel(image, 89, 21));
		assertEquals(0xffffff, pixel(image, 91, 15));
	}
}
