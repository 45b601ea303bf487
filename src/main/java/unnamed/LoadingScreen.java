/*
 * Draws a loading backdrop: a tiled background that scrolls diagonally, an optional framed box and
 * two sprites in the bottom corners. The screen size is copied from ProgressTask's static fields
 * in the constructor, and layout reads the corner sprites' sizes, so call loadSprites before
 * layout, then call paint and tick once per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LoadingScreen {
	private int screenW;
	private int screenH;
	private int boxW;
	private int boxH;
	private int boxX;
	private int boxY;
	private int leftX;
	private int leftY;
	private int rightX;
	private int rightY;
	private int scrollX;
	private int scrollY;
	private int margin;
	private int padding;
	private byte tickCounter;
	private SpriteHandle tileSprite;
	private SpriteHandle panelSprite;
	private SpriteHandle leftSprite;
	private SpriteHandle rightSprite;

	public LoadingScreen(int boxW, int boxH) {
		screenW = ProgressTask.screenWidth;
		screenH = ProgressTask.screenHeight;
		this.boxW = boxW;
		this.boxH = boxH;
		margin = 2;
		padding = 2;
	}

	public final void layout() {
		boxX = (screenW - boxW) / 2;
		// Centres the box in the height left above the bottom sprites; for example, screen 320,
		// box 100 and sprite 40 give boxY 90.
		boxY = (screenH - boxH - leftSprite.getHeight()) / 2;
		leftX = margin;
		leftY = screenH - padding - leftSprite.getHeight();
		rightX = screenW - margin - rightSprite.getWidth();
		rightY = screenH - padding - rightSprite.getHeight();
		scrollX = 0;
	}

	public final void loadSprites() {
		tileSprite = new SpriteHandle(29);
		tileSprite.request();
		panelSprite = new SpriteHandle(10);
		panelSprite.request();
		leftSprite = new SpriteHandle(4);
		leftSprite.request();
		rightSprite = new SpriteHandle(5);
		rightSprite.request();
	}

	public final void paint(Graphics gc) {
		gc.setClip(0, 0, screenW, screenH);
		int offset = 0;
		// Tiles start at the scroll offset, which is zero or negative, and repeat until they pass
		// the right and bottom edges.
		while (scrollX + offset < screenW) {
			int colOffset = 0;
			while (scrollY + colOffset < screenH) {
				tileSprite.draw(gc, scrollX + offset, scrollY + colOffset, 0);
				colOffset += tileSprite.getHeight();
			}
			offset += tileSprite.getWidth();
		}
		// A box width of 0 or less skips the box.
		if (boxW > 0) {
			gc.setClip(0, 0, screenW, screenH);
			gc.setColor(0xffffff);
			gc.fillRect(boxX + 1, boxY + 1, boxW - 1, boxH - 1);
			gc.setColor(0x4e1410);
			gc.drawRoundRect(boxX, boxY, boxW, boxH, 4, 4);
			gc.drawRect(boxX + 1, boxY + 1, boxW - 2, boxH - 2);
			gc.setColor(0xff655b);
			// Draws five outlines at insets 2 to 6, then redraws the inset-6 outline in a second
			// colour, since j is left at 6.
			int j = 2;
			for (int d = 0; d < 5; d++) {
				j = 2 + d;
				gc.drawRect(
					boxX + j, boxY + j, boxW - (j << 1), boxH - (j << 1));
			}
			gc.setColor(0xeef32a);
			gc.drawRect(
				boxX + j, boxY + j, boxW - (j << 1), boxH - (j << 1));
		}
		leftSprite.draw(gc, leftX, leftY, 0);
		rightSprite.draw(gc, rightX, rightY, 0);
	}

	public final SpriteHandle getPanelSprite() {
		return panelSprite;
	}

	public final void tick() {
		tickCounter++;
		// The counter is reset to 0 on every call, so scrolling happens on each tick.
		if (tickCounter >= 1) {
			tickCounter = 0;
			// Scrolls 2 px per tick and resets both offsets once x passes about one tile width;
			// for example, a 16 px tile resets at -14.
			if (scrollX <= -(tileSprite.getWidth() - 2)) {
				scrollY = 0;
				scrollX = 0;
			} else {
				scrollX -= 2;
				scrollY -= 2;
			}
		}
	}

	public final int getBoxX() {
		return boxX;
	}

	public final int getBoxY() {
		return boxY;
	}
}
