package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the handset's SMS billing SDK, which no registry serves. It prints what it was
 * asked and answers unpaid; only test code sets paid.
 */
public final class ScoreClient {
	static boolean paid;

	public static void prepare(String point, int flag) {
		System.out.println("ScoreClient.prepare " + point + "," + flag);
	}

	public static boolean submit(MIDlet midlet, Canvas canvas, String text, String id1, String id2, String point,
			String version, int amount) {
		System.out.println("ScoreClient.submit " + id1 + "," + id2 + "," + point + "," + version + "," + amount + " " + text);
		return paid;
	}
}
