/*
 * Base for loaders that run load on a background thread started by startLoading and report percent
 * progress, which subclasses may also set. isActive is true only when progress is exactly 100.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public abstract class ProgressTask implements Runnable {
	private int progress;
	private GameEngine engine;

	public ProgressTask(GameEngine engine) {
		this.engine = engine;
	}

	public abstract void load() throws IOException;
	public abstract void unload();
	public abstract void keyPressed(int keyCode);
	public abstract void keyReleased(int keyCode);
	public void onPause() {}
	public void onResume() {}
	public abstract void paint(Graphics gc);
	public abstract void update();

	public final boolean isActive() {
		return progress == 100;
	}

	public final int getProgress() {
		return progress;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
	}

	public final void startLoading() {
		progress = 0;
		new Thread(this).start();
	}

	public static int screenWidth;
	public static int screenHeight;

	public void run() {
		try {
			load();
			// Reached only if load returns normally. On an exception, progress keeps its last
			// value and the engine shows a message built from that value and the exception text.
			progress = 100;
		} catch (Exception e) {
			e.printStackTrace();
			engine.showError(
				"\u8fdb\u5ea6\u4e3a" + progress + "%\u53d1\u751f\u5f02\u5e38"
				+ e.toString());
		}
	}
}
