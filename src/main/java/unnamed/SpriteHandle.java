package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One actor frame of the sprite bank, addressed by its index in the actor lookup table.
 */
public final class SpriteHandle {
	private int id;

	public SpriteHandle(int id) {
		this.id = id;
	}

	public final void request() {
		SpriteBank.getInstance().requestActor(id, null);
	}

	public final int getWidth() {
		return SpriteBank.getInstance().getActorWidth(id);
	}

	public final int getHeight() {
		return SpriteBank.getInstance().getActorHeight(id);
	}

	public final void draw(Graphics g, int x, int y, int transform) {
		SpriteBank.getInstance().drawActor(g, id, x, y, transform);
	}

	public final void drawClipped(Graphics g, int x, int y, int transform, int clipX, int clipY, int clipW, int clipH) {
		SpriteBank.getInstance().drawActorClipped(g, id, x, y, transform, clipX, clipY, clipW, clipH);
	}
}
