/*
 * Fixed rectangle with a point test that counts the right and bottom edges as inside.
 */
package unnamed;

public final class Bounds {
	private int x;
	private int y;
	private int width;
	private int height;
	
	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final boolean contains(int x, int y) {
		// Inclusive on all four edges: with x=10 and width=20, both 10 and 30 pass, while 31
		// fails.
		if (x >= this.x && y >= this.y && this.x + this.width >= x && this.y + this.height >= y) {
			return true;
		} else {
			return false;
		}
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final int getHeight() {
		return this.height;
	}

	public final int getWidth() {
		return this.width;
	}
}
