/*
 * Loading screen that shows the loading scene's progress as a scrolling tiled background, a
 * bordered panel, a marker moving across the panel, and the value as digits followed by a percent
 * sign. load requests four sprite handles and loads the digit image, then has the bank load
 * pending resources. paint works out its layout on the first call and reuses it after that.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressScreen extends SubScene {

	private int frameCounter;

	private int percentY;

	private int percentX;

	private int barY;

	private int barX;

	private int panelY;

	private int panelX;

	/**
	 * Runs through 0, -5, -10, -15, -20 and back to 0, shifting the tiles diagonally up and left.
	 */
	private int scrollOffset;

	private boolean layoutDone;

	private SpriteHandle bgTile;

	private SpriteHandle progressBar;

	private SpriteHandle panel;

	private SpriteHandle percentSign;

	private Image numberImage;

	private DigitRenderer numberFont;

	public ProgressScreen(final GameEngine parent) {
		super(parent);
	}

	public final void onPause() {
		MusicManager.getInstance().setPaused(true);
	}

	public final void onResume() {
		MusicManager.getInstance().setPaused(false);
	}

	public final void load() throws IOException {
		bgTile = new SpriteHandle(29);
		bgTile.request();
		progressBar = new SpriteHandle(3);
		progressBar.request();
		panel = new SpriteHandle(8);
		panel.request();
		percentSign = new SpriteHandle(9);
		percentSign.request();
		numberImage = Image.createImage(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/image/percentNumber.png").toString());
		numberFont = new DigitRenderer(numberImage);

		SpriteBank bank = SpriteBank.getInstance();
		bank.loadPending(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/").toString());
	}

	public final void unload() {
		;
	}

	public final void keyPressed(final int keyCode) {
		;
	}

	public final void keyReleased(final int keyCode) {
		;
	}

	public final void paint(final Graphics g) {
		// Layout is computed once: the panel is centred horizontally and its bottom sits 40 pixels
		// above the screen bottom.
		if (!layoutDone) {
			panelX = (ProgressTask.screenWidth - panel.getWidth()) / 2;
			panelY = ProgressTask.screenHeight - 40 - panel.getHeight();
			barX = panelX - 5;
			barY = panelY + (panel.getHeight() - progressBar.getHeight()) / 2;
			// Centres the text for a two-digit value plus the sign.
			percentX = (ProgressTask.screenWidth - percentSign.getWidth() - (numberFont.getDigitWidth() << 1)) / 2;
			percentY = panelY - 25;
			layoutDone = true;
		}
		// Tiles start at scrollOffset, which is zero or negative, and repeat until they pass the
		// screen edge, so the screen stays covered while the pattern slides.
		for (int x = 0; scrollOffset + x < ProgressTask.screenWidth; x += bgTile.getWidth()) {
			for (int y = 0; scrollOffset + y < ProgressTask.screenHeight; y += bgTile.getHeight()) {
				bgTile.draw(g, scrollOffset + x, scrollOffset + y, 0);
			}
		}
		g.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
		g.setColor(0x000000);
		// Black outer and white inner one-pixel outlines; drawRect spans width + 1 pixels, so the
		// outer box runs from panelX - 2 to panelX + width + 1.
		g.drawRect(panelX - 2, panelY - 2, panel.getWidth() + 3, panel.getHeight() + 3);
		g.setColor(0xffffff);
		g.drawRect(panelX - 1, panelY - 1, panel.getWidth() + 1, panel.getHeight() + 1);
		panel.draw(g, panelX, panelY, 0);
		// Progress is divided by 100: with panel width 100, bar width 20 and progress 50, the
		// marker sits 45 pixels right of barX.
		progressBar.draw(g, barX + getLoadingScene().getProgress() * (panel.getWidth() - progressBar.getWidth() / 2) / 100, barY, 0);
		numberFont.drawNumber(g, percentX, percentY, getLoadingScene().getProgress(), Graphics.TOP | Graphics.LEFT);
		// The sign follows the drawn digits with a 2-pixel gap.
		percentSign.draw(g, percentX + numberFont.getDigitWidth() * DigitRenderer.countDigits(getLoadingScene().getProgress()) + 2, percentY + (numberFont.getDigitWidth() - percentSign.getHeight()) / 2, 0);
	}

	/**
	 * Advances the scroll on every second call.
	 */
	public final void update() {
		++frameCounter;
		if (frameCounter >= 2) {
			frameCounter = 0;
			if (scrollOffset < -15) {
				scrollOffset = 0;
			} else {
				scrollOffset -= 5;
			}

		}
	}
}
