/*
 * Abstract base for game objects with back, main and front paint passes and a done flag;
 * subclasses can call oscillate on each update to sway offsetX back and forth.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Entity {
	protected ActorManager game;
	protected CursorSelector screen;
	protected boolean finished;
	protected int offsetX;
	protected int baseY;
	private int step;
	private boolean movingBack;
	private int range;
	private int counter;
	protected boolean done;
	protected int delay;

	public Entity(ActorManager game, CursorSelector screen) {
		this.game = game;
		this.screen = screen;
		step = 1;
		delay = 2;
		range = 32;
		counter = 16;
		// Picks the starting direction at random: a 0 result means offsetX first decreases.
		if (RandomUtil.nextRandom(2, true) == 0) {
			movingBack = true;
		} else {
			movingBack = false;
		}
	}

	public void paintBack(Graphics gc) {}
	public abstract void update();
	public abstract void paint(Graphics gc);
	public void paintFront(Graphics gc) {}

	public final boolean isDone() {
		return done;
	}

	/**
	 * Moves offsetX by step until counter reaches range, then spends one call flipping direction.
	 * Because counter starts at 16, the first sweep is 16 steps and later sweeps are 32.
	 */
	protected final void oscillate() {
		if (movingBack) {
			if (counter < range) {
				counter ++;
				offsetX -= step;
			} else {
				movingBack = false;
				counter = 0;
			}
		} else {
			if (counter < range) {
				counter ++;
				offsetX += step;
			} else {
				movingBack = true;
				counter = 0;
			}
		}
	}
}
