/*
 * Splash scene. While fadingIn is set, it plays the logo animation centred on black and switches
 * to the sound-confirm scene once the animation's nextFrame returns true. With fadingIn cleared,
 * it shows the logo image on white and switches after holdFrames updates.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends ProgressTask {

	private int frameCounter;

	private int holdFrames;

	private boolean fadingIn;

	private Image logoImage;

	private SpriteAnimation logoAnimation;

	private GameEngine engine;

	public SplashScreen(final GameEngine container) {
		super(container);
		this.engine = container;
		fadingIn = true;
		this.holdFrames = 40;
		this.frameCounter = 0;
	}

	private void switchToMenu() {
		engine.setScene(new SoundConfirmScreen(engine));
	}

	/**
	 * Requests the animation and loads the logo image, then has the bank load pending resources
	 * from the resource folder.
	 */
	public final void load() throws IOException {
		logoAnimation = new SpriteAnimation(113);
		logoAnimation.request();
		logoImage = Image.createImage(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/image/XunYangLogo.png").toString());
		SpriteBank bank = SpriteBank.getInstance();
		bank.loadPending(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/").toString());
	}

	/**
	 * Clears every image in the bank when this scene is unloaded.
	 */
	public final void unload() {
		SpriteBank.getInstance().clearAll();
	}

	public final void keyPressed(final int k) {
		;
	}

	public final void keyReleased(final int k) {
		;
	}

	public final void paint(final Graphics g) {
		g.setClip(0, 0, screenWidth, screenHeight);
		if (fadingIn) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			logoAnimation.paint(g, screenWidth / 2, screenHeight / 2, (byte)0);
		} else {
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void update() {
		if (!fadingIn) {
			++frameCounter;
			if (frameCounter >= holdFrames) {
				frameCounter = 0;
				switchToMenu();
			}
		} else if (logoAnimation.nextFrame()) {
			switchToMenu();
		}
	}
}
