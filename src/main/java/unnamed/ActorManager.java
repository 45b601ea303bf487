/*
 * Keeps a list of game actors built from five preloaded sprite ids, adds actors to it, and drives
 * their updates and three paint passes. init must run first, because it creates the list and
 * requests the animations. Actors mark themselves finished and call requestCompact, and the next
 * update removes every finished actor before updating the rest.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ActorManager {
	private CursorSelector owner;
	private Vector actors;
	private byte spriteIdA;
	private byte spriteIdB;
	private byte spriteIdC;
	private byte spriteIdD;
	private byte spriteIdE;
	private boolean needsCompact;

	public ActorManager(CursorSelector selector) {
		this.owner = selector;
	}

	public final void addSlideAnimation(int x, boolean toLeft) {
		SlideAnimation slideAnimation = new SlideAnimation(this, this.owner,
				new SpriteAnimation(this.spriteIdD),
				new SpriteAnimation(this.spriteIdE), x, toLeft);
		this.actors.addElement(slideAnimation);
	}

	/**
	 * Type 0 adds a two-sprite SlideInAnimation at the given position, and type 1 adds a
	 * three-sprite SlideActor. Any other type adds nothing.
	 */
	public final void addSprite(int spriteType, int offsetX, int offsetY) {
		SlideInAnimation slideInAnimation;
		SlideActor slideActor;
		if (spriteType == 0) {
			slideInAnimation = new SlideInAnimation(this, this.owner, new SpriteAnimation(this.spriteIdA), new SpriteAnimation(this.spriteIdB), offsetX, offsetY);
			this.actors.addElement(slideInAnimation);
		} else if (spriteType == 1) {
			slideActor = new SlideActor(this, this.owner, new SpriteAnimation(this.spriteIdA), new SpriteAnimation(this.spriteIdB), new SpriteAnimation(this.spriteIdC), offsetX, offsetY);
			this.actors.addElement(slideActor);
		}
	}

	public final void requestCompact() {
		this.needsCompact = true;
	}

	/**
	 * Returns true as soon as any actor's isDone() is true, and false for an empty list.
	 */
	public final boolean anyActive() {
		for (int i = 0; i < this.actors.size(); i++) {
			if (((Entity) this.actors.elementAt(i)).isDone()) {
				return true;
			}
		}
		return false;
	}

	public final void init() {
		this.spriteIdA = 25;
		this.spriteIdB = 26;
		this.spriteIdC = 29;
		this.spriteIdD = 27;
		this.spriteIdE = 28;
		this.actors = new Vector();
		SpriteBank.getInstance().requestAni(this.spriteIdD, null);
		SpriteBank.getInstance().requestAni(this.spriteIdE, null);
		SpriteBank.getInstance().requestAni(this.spriteIdA, null);
		SpriteBank.getInstance().requestAni(this.spriteIdB, null);
		SpriteBank.getInstance().requestAni(this.spriteIdC, null);
	}

	/**
	 * Calls each actor's paint. paintMiddle calls paintBack and paintFront calls paintFront, so
	 * callers choose the layer by choosing which of the three to call.
	 */
	public final void paintBack(Graphics g) {
		for (int i = 0; i < this.actors.size(); i++) {
			((Entity) this.actors.elementAt(i)).paint(g);
		}
	}

	public final void paintMiddle(Graphics g) {
		for (int i = 0; i < this.actors.size(); i++) {
			((Entity) this.actors.elementAt(i)).paintBack(g);
		}
	}

	public final void paintFront(Graphics g) {
		for (int i = 0; i < this.actors.size(); i++) {
			((Entity) this.actors.elementAt(i)).paintFront(g);
		}
	}

	public final void update() {
		// drop finished actors, walking backwards so removal keeps indices valid
		if (this.needsCompact) {
			for (int i = this.actors.size() - 1; i >= 0; i--) {
				if (((Entity) this.actors.elementAt(i)).finished) {
					this.actors.removeElementAt(i);
				}
			}
			this.needsCompact = false;
		}
		for (int i = 0; i < this.actors.size(); i++) {
			((Entity) this.actors.elementAt(i)).update();
		}
	}
}
