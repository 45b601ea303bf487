/*
 * Black screen with a centred question and two corner buttons. The left soft key starts music and
 * then opens TitleScreen, while the right soft key opens it without music. load requests both
 * button sprites and then loads all pending sprites in one call, and unload clears the whole
 * sprite bank.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoundConfirmScreen extends ProgressTask {
	private SpriteHandle yesButton;
	private SpriteHandle noButton;
	private String question;
	private int margin;
	private Font font;
	private GameEngine engine;

	public SoundConfirmScreen(GameEngine engine) {
		super(engine);
		this.engine = engine;
		this.margin = 2;
		this.question = "\u662f\u5426\u5f00\u542f\u58f0\u97f3?";
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public final void load() {
		this.yesButton = new SpriteHandle(6);
		this.yesButton.request();
		this.noButton = new SpriteHandle(7);
		this.noButton.request();
		// Must follow the two request calls so both buttons are among the pending sprites it
		// loads.
		SpriteBank.getInstance().loadPending(ResourcePaths.bigResourcePath + "/resources/");
	}

	private void openNextScreen() {
		this.engine.setScene(new TitleScreen(this.engine));
	}

	/**
	 * Clears every sprite in the bank, not only the two buttons.
	 */
	public final void unload() {
		SpriteBank.getInstance().clearAll();
	}

	public final void update() {
	}

	public final void keyPressed(int key) {
		if ((key & KeyCodes.SOFT_LEFT) != 0) {
			MusicManager.getInstance().playMusic(true);
			openNextScreen();
		} else if ((key & KeyCodes.SOFT_RIGHT) != 0) {
			openNextScreen();
		}
	}

	public final void keyReleased(int key) {
	}

	public final void paint(Graphics g) {
		g.setFont(this.font);
		g.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
		g.setColor(0);
		g.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
		g.setColor(16777215);
		// Centred both ways: on a 176x208 screen, a 60-pixel string in a 12-pixel font starts at
		// (58, 98).
		g.drawString(this.question, (ProgressTask.screenWidth - this.font.stringWidth(this.question)) / 2, (ProgressTask.screenHeight - this.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		// The first button sits margin pixels from the bottom-left corner, and the second margin
		// pixels from the bottom-right.
		this.yesButton.draw(g, this.margin, (ProgressTask.screenHeight - this.margin) - this.yesButton.getHeight(), 0);
		this.noButton.draw(g, (ProgressTask.screenWidth - this.margin) - this.noButton.getWidth(), (ProgressTask.screenHeight - this.margin) - this.noButton.getHeight(), 0);
	}
}
