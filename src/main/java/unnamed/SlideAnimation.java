/*
 * Actor that appears at a random spot beside a given x inside the CursorSelector's area. It loops
 * its front animation for 60 updates, then plays the back animation once and marks itself
 * finished. It paints only in the back pass and asks the ActorManager to compact once done.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlideAnimation extends Entity {
	private SpriteAnimation frontSprite;
	private SpriteAnimation backSprite;
	private int loopFrames;
	private int frameCount;
	private boolean flipped;

	public SlideAnimation(ActorManager manager, CursorSelector screen, SpriteAnimation frontSprite, SpriteAnimation backSprite, int fromX, boolean toLeft) {
		super(manager, screen);
		this.frontSprite = frontSprite;
		this.backSprite = backSprite;
		this.loopFrames = 60;
		this.frameCount = 0;
		// place the sprite at a random x on the chosen side of fromX
		if (toLeft) {
			// With room left of fromX, x is picked at random inside that gap; otherwise the sprite
			// sits against the left edge.
			if (fromX - screen.getMinX() - this.frontSprite.getWidth((byte) 0) > 0) {
				// Example: minX 10, fromX 100 and a 20-pixel sprite leave a 70-pixel gap, so x is
				// 10 minus the frame offset plus RandomUtil.nextRandom(70, true).
				this.offsetX = screen.getMinX() - this.frontSprite.getOffsetX((byte) 0) + RandomUtil.nextRandom(fromX - screen.getMinX() - this.frontSprite.getWidth((byte) 0), true);
			} else {
				this.offsetX = screen.getMinX() - this.frontSprite.getOffsetX((byte) 0);
			}
		} else if (screen.getRange() - fromX - this.frontSprite.getWidth((byte) 0) > 0) {
			this.offsetX = screen.getMinX() + screen.getRange() - (this.frontSprite.getWidth((byte) 0) + this.frontSprite.getOffsetX((byte) 0)) - RandomUtil.nextRandom(screen.getRange() - fromX - this.frontSprite.getWidth((byte) 0), true);
		} else {
			this.offsetX = screen.getMinX() + screen.getRange() - (this.frontSprite.getWidth((byte) 0) + this.frontSprite.getOffsetX((byte) 0));
		}
		// y is minY less the frame offset plus a random amount bounded by maxY less the sprite
		// height.
		this.baseY = screen.getMinY() - this.frontSprite.getOffsetY((byte) 0) + RandomUtil.nextRandom(screen.getMaxY() - this.frontSprite.getHeight((byte) 0), true);
	}

	public final void paint(Graphics g) {
	}

	public final void paintBack(Graphics g) {
		if (!this.finished) {
			if (this.flipped) {
				this.backSprite.paint(g, this.offsetX, this.baseY, (byte) 0);
			} else {
				this.frontSprite.paint(g, this.offsetX, this.baseY, (byte) 0);
			}
		}
	}

	public final void update() {
		if (!this.finished) {
			if (!this.flipped) {
				// frameCount rises from 0 to 60 over 60 updates that advance the front sprite; the
				// 61st update only flips.
				if (this.frameCount >= this.loopFrames) {
					this.frameCount = 0;
					this.flipped = true;
				} else {
					this.frameCount++;
					if (this.frontSprite.nextFrame()) {
						this.frontSprite.rewind();
					}
				}
			} else if (this.backSprite.nextFrame()) {
				this.backSprite.rewind();
				this.finished = true;
				this.game.requestCompact();
			}
		}
	}

}
