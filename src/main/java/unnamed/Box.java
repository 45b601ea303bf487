/*
 * Holds the type, position and size of a box, all fixed by the constructor; position and size are
 * read back through getters.
 */
package unnamed;

/**
 * A typed hit box of an animation frame.
 */
public final class Box {
	private int type;
	private int x;
	private int y;
	private int width;
	private int height;

	public Box(int type, int x, int y, int width, int height) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}
}
