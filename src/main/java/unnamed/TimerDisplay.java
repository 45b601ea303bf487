/*
 * Countdown bar running from 120 down to 0, with a clock icon that slides left along a frame as
 * time drops. Under 30 the bar switches to a warning animation. A rising label plus the digit 5
 * marks each add or subtract step. loadResources must run before any other call and setPosition
 * before render. render must run once before the step methods, since they read iconY.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimerDisplay {
	private int x;
	private int y;
	private int numberX;
	private int numberY;
	private int secondNumberX;
	private int secondNumberY;
	private int iconX;
	private int iconY;
	private SpriteHandle frameBox;
	private SpriteHandle clockIcon;
	private SpriteHandle minuteLabel;
	private SpriteHandle secondLabel;
	private SpriteAnimation warningSprite;
	private Image sheetImage;
	private DigitRenderer digitRenderer;
	/**
	 * Kept between 0 and 120. updateTime lowers it by one every 20 calls, and the step methods
	 * move it by 5.
	 */
	private int remainingTime;
	private int tickCounter;
	private int addFrameCounter;
	private int subtractFrameCounter;
	/**
	 * Set by the first render, which places the icon at the right end of the frame.
	 */
	private boolean loaded = false;
	private boolean addingTicks = false;
	private boolean subtractingTicks = false;
	private boolean expired = false;

	public TimerDisplay() {
		this.remainingTime = 120;
	}

	public final void loadResources() throws IOException {
		this.frameBox = new SpriteHandle(8);
		this.frameBox.request();
		this.clockIcon = new SpriteHandle(3);
		this.clockIcon.request();
		this.minuteLabel = new SpriteHandle(11);
		this.minuteLabel.request();
		this.secondLabel = new SpriteHandle(12);
		this.secondLabel.request();
		this.warningSprite = new SpriteAnimation(14);
		this.warningSprite.request();
		this.sheetImage = Image.createImage(ResourcePaths.bigResourcePath + "/resources/image/timeNumber.png");
		this.digitRenderer = new DigitRenderer(this.sheetImage);
	}

	public final void setPosition(int x, int y, int offset) {
		// y is moved down by the offset plus 15 pixels.
		this.x = x - 1;
		this.y = y + offset + 15;
	}

	public final void stepAddAnimation() {
		this.addingTicks = true;
		// Capped at 120, so adding 5 at 118 gives 120, not 123.
		this.remainingTime += 5;
		if (this.remainingTime > 120) {
			this.remainingTime = 120;
		}
		int iconWidth = this.clockIcon.getWidth();
		// the clock icon moves along the bar in proportion to the remaining time
		this.iconX = (this.x + this.frameBox.getWidth()) - (iconWidth / 2) - ((this.frameBox.getWidth() * (120 - this.remainingTime)) / 120);
		this.numberX = this.iconX + iconWidth / 2;
		this.numberY = this.iconY + ((this.clockIcon.getHeight() - this.digitRenderer.getDigitHeight()) / 2);
	}

	/**
	 * Adds 120 and caps the result at 120, so the bar refills to full. It also clears expired so
	 * the timer runs again.
	 */
	public final void startAddAnimation(int restored) {
		this.expired = false;
		this.addingTicks = true;
		this.remainingTime += 120;
		int iconWidth = this.clockIcon.getWidth();
		if (this.remainingTime > 120) {
			this.remainingTime = 120;
		}
		this.iconX = (this.x + this.frameBox.getWidth()) - (iconWidth / 2) - ((this.frameBox.getWidth() * (120 - this.remainingTime)) / 120);
		this.numberX = this.iconX + iconWidth / 2;
		this.numberY = this.iconY + ((this.clockIcon.getHeight() - this.digitRenderer.getDigitHeight()) / 2);
	}

	public final void stepSubtractAnimation() {
		this.subtractingTicks = true;
		this.remainingTime -= 5;
		// Floors at 0; only updateTime sets expired.
		if (this.remainingTime < 0) {
			this.remainingTime = 0;
		}
		int iconWidth = this.clockIcon.getWidth();
		this.iconX = (this.x + this.frameBox.getWidth()) - (iconWidth / 2) - ((this.frameBox.getWidth() * (120 - this.remainingTime)) / 120);
		this.secondNumberX = this.iconX + iconWidth / 2;
		this.secondNumberY = this.iconY + ((this.clockIcon.getHeight() - this.digitRenderer.getDigitHeight()) / 2);
	}

	public final boolean isExpired() {
		return this.expired;
	}

	public final void render(Graphics g) {
		if (!this.loaded) {
			this.iconX = (this.x + this.frameBox.getWidth()) - (this.clockIcon.getWidth() / 2);
			this.iconY = this.y + ((this.frameBox.getHeight() - this.clockIcon.getHeight()) / 2);
			this.loaded = true;
		}
		// Under 30 the warning animation replaces the frame. Both are drawn through their clipped
		// variants, with iconX and the frame height as the last arguments.
		if (this.remainingTime < 30) {
			this.warningSprite.paintClipped(g, this.x, this.y, (byte) 0, this.x, this.y, this.iconX, this.frameBox.getHeight());
		} else {
			this.frameBox.drawClipped(g, this.x, this.y, 0, this.x, this.y, this.iconX, this.frameBox.getHeight());
		}
		this.clockIcon.draw(g, this.iconX, this.iconY, 0);
		if (this.addingTicks) {
			// The label is centred vertically on the digit row, and the digit 5 is drawn right
			// after it.
			this.minuteLabel.draw(g, this.numberX, this.numberY + ((this.digitRenderer.getDigitHeight() - this.minuteLabel.getHeight()) / 2), 0);
			this.digitRenderer.drawNumber(g, this.numberX + this.minuteLabel.getWidth(), this.numberY, 5, Graphics.TOP | Graphics.LEFT);
		}
		if (this.subtractingTicks) {
			this.secondLabel.draw(g, this.secondNumberX, this.secondNumberY + ((this.digitRenderer.getDigitHeight() - this.secondLabel.getHeight()) / 2), 0);
			this.digitRenderer.drawNumber(g, this.secondNumberX + this.secondLabel.getWidth(), this.secondNumberY, 5, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Each call lifts each active label 5 pixels. After 5 calls, 25 pixels up, the label hides.
	 */
	public final void stepFlashAnimations() {
		if (this.addingTicks) {
			this.addFrameCounter++;
			this.numberY -= 5;
			if (this.addFrameCounter >= 5) {
				this.addFrameCounter = 0;
				this.addingTicks = false;
			}
		}
		if (this.subtractingTicks) {
			this.subtractFrameCounter++;
			this.secondNumberY -= 5;
			if (this.subtractFrameCounter >= 5) {
				this.subtractFrameCounter = 0;
				this.subtractingTicks = false;
			}
		}
	}

	public final void updateTime() {
		this.tickCounter++;
		// one unit of time every 20 ticks
		if (this.tickCounter >= 20) {
			this.remainingTime--;
			int iconWidth = this.clockIcon.getWidth();
			this.iconX = (this.x + this.frameBox.getWidth()) - (iconWidth / 2) - ((this.frameBox.getWidth() * (120 - this.remainingTime)) / 120);
			this.tickCounter = 0;
		}
		// The warning animation advances only while under 30, looping when it ends.
		if (this.remainingTime < 30 && this.warningSprite.nextFrame()) {
			this.warningSprite.rewind();
		}
		// Clamped to 0 and flagged expired; it stays expired until startAddAnimation clears it.
		if (this.remainingTime <= 0) {
			this.expired = true;
			this.remainingTime = 0;
		}
	}
}
