/*
 * Actor that rises from its start position by delay pixels per update, looping its sprite. It
 * stops when it leaves the top of the screen or its sprite overlaps the selector's sprite. On
 * overlap it switches to an end sprite, plays it once and sets finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SlideInAnimation extends Entity {
	private SpriteAnimation sprite;
	private SpriteAnimation endSprite;
	private boolean arrived;

	public SlideInAnimation(ActorManager actorManager, CursorSelector screen, SpriteAnimation sprite, SpriteAnimation endSprite, int offsetX, int baseY) {
		super(actorManager, screen);
		this.offsetX = offsetX;
		this.baseY = baseY;
		this.sprite = sprite;
		this.endSprite = endSprite;
	}

	public final void paint(Graphics g) {
		if (!this.finished) {
			if (this.arrived) {
				this.endSprite.paintMapped(g, SceneManager.noPalettes, this.offsetX, this.baseY, (byte) 0);
			} else {
				this.sprite.paintMapped(g, SceneManager.noPalettes, this.offsetX, this.baseY, (byte) 0);
			}
		}
	}

	public final void update() {
		if (!this.finished) {
			if (!this.arrived) {
				if (this.sprite.nextFrame()) {
					this.sprite.rewind();
				}
				// gone off the top of the screen
				if (this.baseY + this.sprite.getOffsetY((byte) 0) + this.sprite.getHeight((byte) 0) < 0) {
					this.finished = true;
					this.game.requestCompact();
				} else if (SpriteBank.getInstance().collides(this.screen.getSprite(), 2, this.screen.getX(), this.screen.getY(), (byte) 0, this.sprite, 2, this.offsetX, this.baseY, (byte) 0)) {
					this.arrived = true;
				} else {
					this.baseY -= this.delay;
				}
				super.oscillate();
				return;
			}
			if (this.endSprite.nextFrame()) {
				this.endSprite.rewind();
				// Finishing here does not request compaction, so removal waits until some actor
				// calls requestCompact.
				this.finished = true;
			}
		}
	}
}
