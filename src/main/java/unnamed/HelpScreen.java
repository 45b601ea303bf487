/*
 * Scrollable help panel. load requests its sprites and builds the box, and the first paint lays
 * out the title, wrapped text and scroll arrow from that box. Later paints draw the visible slice
 * of lines starting at scrollOffset. Up and down keys move scrollOffset within the lines, update
 * advances the box and loops the arrow animation, and the soft keys, fire and 5 close the screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen {
	private int width;
	private int height;
	private int textWidth;
	private int textHeight;
	private int titleX;
	private int titleY;
	private int textX;
	private int textY;
	private int okX;
	private int okY;
	private int padding;
	private int scrollOffset;
	private int visibleLines;
	private SpriteHandle titleBar;
	private SpriteAnimation arrowSprite;
	private boolean layoutDone;
	private String[] lines;
	private Font textFont;
	private LoadingScreen menuBar;

	public HelpScreen() {
		this.width = 170;
		this.height = 220;
		this.padding = 10;
		this.scrollOffset = 0;

		this.textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public final void load() {
		this.menuBar = new LoadingScreen(this.width, this.height);
		this.menuBar.loadSprites();
		this.titleBar = new SpriteHandle(16);
		this.titleBar.request();
		this.arrowSprite = new SpriteAnimation(24);
		this.arrowSprite.request();
	}

	/**
	 * load must have run before this, since the layout reads the box position and sprite sizes.
	 */
	public final void paint(Graphics g) {
		// the layout is computed once, on the first paint
		if (!this.layoutDone) {
			this.menuBar.layout();
			this.titleX = this.menuBar.getBoxX() + (this.width - this.titleBar.getWidth()) / 2;
			this.titleY = this.menuBar.getBoxY() + this.padding;
			// The text area is the box width less padding on both sides: 170 - 20 = 150 pixels.
			this.textWidth = this.width - (this.padding << 1);
			// With a 30-pixel title, 220 - 30 - 30 leaves 160 pixels of text height.
			this.textHeight = (this.height - this.titleBar.getHeight()) - (this.padding * 3);
			String s = "\u79fb\u52a8\u6307\u9488\uff1a\u6570\u5b57\u952e2/4/6/8\u3001\u65b9\u5411\u952e$OK\u952e\uff1a\u6570\u5b57\u952e5\u3001\u65b9\u5411\u952e\u4e2d\u952e$\u53f3\u8f6f\u952e\uff1a\u4f7f\u7528\u653e\u5927\u955c\uff0c\u7acb\u5373\u627e\u51fa\u4e00\u4e2a\u832c$\u73a9\u6cd5\uff1a\u627e\u51fa\u4e24\u5f20\u56fe\u7247\u7684\u4e0d\u540c\u4e4b\u5904\uff0c\u5c06\u6307\u9488\u79fb\u52a8\u5230\u90a3\u91cc\uff0c\u6309\u4e0bOK\u952e\u5373\u53ef\u627e\u51fa\u4e00\u4e2a\u832c\u3002\u90aa\u6076\u7684X\u4ed4\u4f1a\u5728\u4e0b\u9762\u4e0d\u505c\u5730\u7ed9\u4f60\u6363\u4e71\uff0c\u5c0f\u5fc3\u4ed6\u7684\u80f6\u6c34\u6ce1\u6ce1\uff01";
			this.lines = TextWrapper.wrapText(s, this.textWidth, this.textFont);
			// Horizontal centring uses only the first line's width, so later lines share its left
			// edge.
			this.textX = (this.menuBar.getBoxX() + this.padding) + ((this.textWidth - this.textFont.stringWidth(this.lines[0])) / 2);
			this.textY = this.titleY + this.titleBar.getHeight() + (this.padding / 3);
			this.okX = (ProgressTask.screenWidth - this.arrowSprite.getWidth((byte) 7)) / 2;
			this.okY = (this.menuBar.getBoxY() + this.height) - this.arrowSprite.getHeight((byte) 7) - 5;
			// Counts the whole lines that fit: 160 pixels with a 16-pixel font gives 10. It is
			// clamped to the line count so short text never indexes past the end.
			this.visibleLines = this.textHeight / this.textFont.getHeight();
			if (this.visibleLines >= this.lines.length) {
				this.visibleLines = this.lines.length;
			}
			this.layoutDone = true;
		}
		g.setFont(this.textFont);
		this.menuBar.paint(g);
		this.titleBar.draw(g, this.titleX, this.titleY, 0);
		// The clip stays set to the text area after paint returns.
		g.setClip(this.textX, this.textY, this.textWidth, this.textHeight);
		g.setColor(0);
		int index;
		int offset;
		if (this.visibleLines >= this.lines.length) {
			for (index = 0, offset = this.scrollOffset; index < this.visibleLines; offset++) {
				g.drawString(this.lines[offset], this.textX, this.textY + index * this.textFont.getHeight(), Graphics.TOP | Graphics.LEFT);
				index++;
			}
			return;
		}
		for (index = 0, offset = this.scrollOffset; index < this.visibleLines; offset++) {
			g.drawString(this.lines[offset], this.textX, this.textY + index * this.textFont.getHeight(), Graphics.TOP | Graphics.LEFT);
			index++;
		}
		// more lines below: show the scroll arrow
		if (this.scrollOffset + this.visibleLines < this.lines.length) {
			this.arrowSprite.paint(g, this.okX, this.okY, (byte) 7);
		}
	}

	public final void keyPressed(int key) {
		if ((key & KeyCodes.SOFT_LEFT) != 0 || (key & KeyCodes.FIRE) != 0 || (key & KeyCodes.NUM5) != 0) {
			deactivate();
		} else if ((key & KeyCodes.SOFT_RIGHT) != 0) {
			deactivate();
		} else if ((key & KeyCodes.UP) != 0 || (key & KeyCodes.NUM2) != 0) {
			if (this.scrollOffset > 0) {
				this.scrollOffset--;
			}
		} else if ((key & KeyCodes.DOWN) != 0 || (key & KeyCodes.NUM8) != 0) {
			// Stops once the last line is visible, so the offset stays at most lines.length -
			// visibleLines.
			if (this.scrollOffset + this.visibleLines < this.lines.length) {
				this.scrollOffset++;
			}
		}
	}

	public final void update() {
		this.menuBar.tick();
		if (this.arrowSprite.nextFrame()) {
			this.arrowSprite.rewind();
		}
	}
}
