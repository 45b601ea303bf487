package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The villain below the boards. Each scene has its widget: 0 walks, 1 shakes the boards, 2 throws
 * bubbles, 3 drops glue, 4 the won loop, 5 the lost loop. His bubbles and glue live in the
 * ActorManager.
 */
public final class SceneManager {
	/**
	 * No palette is ever requested, so paintMapped draws the bank's own pictures.
	 */
	public static byte[] noPalettes = new byte[0];
	private CursorSelector cursor;
	private ActorManager actors;
	private Widget[] widgets;
	private int scene;
	private int x;
	private int y;
	private boolean decreasing;

	public SceneManager(CursorSelector cursor) {
		this.cursor = cursor;
	}

	/**
	 * Runs before the scene's loadPending, so everything requested here is loaded there.
	 */
	public final void initialize() {
		actors = new ActorManager(cursor);
		// scene 3 has no widget of its own
		widgets = new Widget[] {new AttractScene(this), new ShakeEffect(this), new ActorController(this, actors), null,
				new AnimatedButton(this), new SwitchItem(this)};
		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] != null) {
				widgets[i].load();
			}
		}
		actors.init();
		x = cursor.getMinX();
		y = cursor.getMinY() + cursor.getMaxY() + 30;
		setScene(0);
	}

	/**
	 * Scene 3 drops one glue blob on the side he faces and walks on in scene 0.
	 */
	public final void setScene(int n) {
		if (n == 3) {
			actors.addSlideAnimation(x, decreasing);
			n = 0;
		}
		scene = n;
		widgets[n].activate();
	}

	public final void enterWonLoop() {
		setScene(4);
	}

	public final void enterLostLoop() {
		setScene(5);
	}

	/**
	 * One step along the band below the boards, turning round at either end.
	 */
	public final void moveStep() {
		x += decreasing ? -2 : 2;
		if (x <= cursor.getMinX() || x >= cursor.getMinX() + cursor.getRange()) {
			bounce();
		}
	}

	public final void bounce() {
		decreasing = !decreasing;
	}

	public final boolean isDecreasing() {
		return decreasing;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final void update() {
		widgets[scene].update();
		actors.update();
	}

	public final void paintScene(Graphics g) {
		widgets[scene].paint(g);
	}

	public final void paintOverlay(Graphics g) {
		widgets[scene].paintOverlay(g);
	}

	/**
	 * The glue on the boards, then him: mirrored (4) while he moves right.
	 */
	public final void paintBoard(Graphics g) {
		actors.paintMiddle(g);
		widgets[scene].paint(g, x, y, (byte) (decreasing ? 0 : 4));
	}

	public final void paintEffects(Graphics g) {
		actors.paintFront(g);
	}

	public final void paint(Graphics g) {
		actors.paintBack(g);
	}
}
