package unnamed;

/**
 * Pointer input for scenes that take it: only the latest event is kept, and drain clears it.
 */
public final class EventQueue {
	private int type;
	private int x;
	private int y;

	private void queue(int type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
	}

	public final void queuePress(int x, int y) {
		queue(1, x, y);
	}

	public final void queueDrag(int x, int y) {
		queue(2, x, y);
	}

	public final void queueRelease(int x, int y) {
		queue(3, x, y);
	}

	// no scene takes pointer input, so the event is dropped
	public final void drain(ProgressTask scene) {
		type = 0;
	}
}
