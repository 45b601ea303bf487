/*
 * Formats a score for submission and passes it to ScoreClient with the stored user, the session
 * and the fixed version string "01".
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public final class ScoreSender {
	private String userId;
	private String sessionId;
	private Canvas canvas;
	private MIDlet midlet;
	private String version;

	public ScoreSender(MIDlet midlet, Canvas canvas, String userId, String sessionId) {
		this.version = "01";
		this.midlet = midlet;
		this.canvas = canvas;
		this.userId = userId;
		this.sessionId = sessionId;
	}

	public final boolean submitScore(String playerName, int levelId, int score) {
		// The submitted value is ten times the score, so 37 becomes 370.
		int scaledScore = score * 10;
		String levelId2;
		// level id is sent as two digits
		if (levelId > 9) {
			levelId2 = levelId + "";
		} else {
			// 7 becomes "07"; ids from 10 up keep their own digits, so 12 stays "12".
			levelId2 = "0" + levelId;
		}
		// prepare runs with the padded id before submit is called.
		ScoreClient.prepare(levelId2, 0);
		System.out.println(this.userId + "," + this.sessionId + "," + levelId2 + "," + this.version + "," + scaledScore);
		return ScoreClient.submit(this.midlet, this.canvas, playerName, this.userId, this.sessionId, levelId2, this.version, scaledScore);
	}
}
