/*
 * Shows a scrollable credits page: a background box, a centered header image, and a fixed text
 * that is wrapped to the box width and clipped to the area below the header. Layout happens on the
 * first paint, after load has created the sprites, and the laidOut flag keeps it from running
 * again. keyPressed keeps firstLine within 0 to lines.length - visibleLines, and paint draws
 * visibleLines lines starting at firstLine. A looping arrow under the text shows only while lines
 * remain hidden below. Left, right, fire or the right soft key leave the screen.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CreditsScreen extends Screen {
	private int width;
	private int height;
	private int textWidth;
	private int textHeight;
	private int textX;
	private int textY;
	private int clipX;
	private int clipY;
	private int iconX;
	private int iconY;
	private int padding;
	private int firstLine;
	private int visibleLines;
	private SpriteHandle header;
	private SpriteAnimation scrollArrow;
	private boolean laidOut;
	private LoadingScreen background;
	private String[] lines;
	private Font font;

	public CreditsScreen() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		width = 170;
		height = 220;
		padding = 10;
	}

	public final void load() {
		background = new LoadingScreen(width, height);
		background.loadSprites();
		header = new SpriteHandle(17);
		header.request();
		scrollArrow = new SpriteAnimation(24);
		scrollArrow.request();
	}

	public final void paint(Graphics g) {
		if (!laidOut) {
			background.layout();
			// The header is centered in the 170 px box, so a 90 px header starts at boxX + 40; the
			// text area starts just below the header, at clipY.
			textX = background.getBoxX() + (width - header.getWidth()) / 2;
			textY = background.getBoxY() + 10;
			// With 10 px padding on each side, text wraps to 170 - 20 = 150 px.
			textWidth = width - (padding << 1);
			textHeight = height - header.getHeight() - (padding << 1);
			lines = TextWrapper.wrapText("$游戏名称:$找茬乐翻天$$公司名称:$示例软件工作室", textWidth, font);
			clipX = background.getBoxX() + padding;
			clipY = textY + header.getHeight();
			// The arrow is centered on the whole screen width rather than the box, and its bottom
			// sits 5 px above the bottom of the box.
			iconX = (ProgressTask.screenWidth - scrollArrow.getWidth((byte) 7)) / 2;
			iconY = background.getBoxY() + height - scrollArrow.getHeight((byte) 7) - 5;
			// Integer division drops a partial last line: 150 px of text height with a 15 px font
			// gives 10 lines. The clamp then stops the draw loops from reading past the wrapped
			// lines.
			visibleLines = textHeight / font.getHeight();
			if (visibleLines >= lines.length) {
				visibleLines = lines.length;
			}
			laidOut = true;
		}
		g.setFont(font);
		background.paint(g);
		header.draw(g, textX, textY, 0);
		g.setClip(clipX, clipY, textWidth, textHeight);
		g.setColor(0);
		if (visibleLines >= lines.length) {
			for (int i = 0, j = firstLine; i < visibleLines; i++, j++) {
				g.drawString(lines[j], clipX, clipY + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
		} else {
			for (int i = 0, j = firstLine; i < visibleLines; i++, j++) {
				g.drawString(lines[j], clipX, clipY + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}
			// The arrow is drawn only while the last wrapped line is still below the visible
			// window.
			if (firstLine + visibleLines < lines.length) {
				scrollArrow.paint(g, iconX, iconY, (byte) 7);
			}
		}
	}

	public final void keyPressed(int keyBits) {
		// The bits are tested in order, so an exit key beats a scroll key set in the same mask.
		if ((keyBits & KeyCodes.LEFT) != 0 || (keyBits & KeyCodes.RIGHT) != 0 || (keyBits & KeyCodes.FIRE) != 0) {
			deactivate();
		} else if ((keyBits & KeyCodes.SOFT_RIGHT) != 0) {
			deactivate();
		} else {
			if ((keyBits & KeyCodes.UP) != 0 || (keyBits & KeyCodes.NUM2) != 0) {
				if (firstLine > 0) {
					firstLine--;
				}
			} else if (((keyBits & KeyCodes.DOWN) != 0 || (keyBits & KeyCodes.NUM8) != 0)
					&& firstLine + visibleLines < lines.length) {
				firstLine++;
			}
		}
	}

	public final void update() {
		background.tick();
		// The arrow animation is rewound each time it ends, so it loops for as long as the screen
		// updates.
		if (scrollArrow.nextFrame()) {
			scrollArrow.rewind();
		}
	}
}
