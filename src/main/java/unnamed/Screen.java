/*
 * Base for screens: subclasses supply the paint, key, update and load hooks, and the active flag
 * changes only through activate and deactivate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	private boolean active;

	public abstract void paint(Graphics g);

	public abstract void keyPressed(int k);

	public abstract void update();

	public abstract void load();

	public final boolean isActive() {
		return active;
	}

	public final void activate() {
		active = true;
	}

	public final void deactivate() {
		active = false;
	}
}
