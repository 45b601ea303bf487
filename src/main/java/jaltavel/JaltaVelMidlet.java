/*
 * MIDlet entry point that builds the canvas once, registers it with AppController and shows it.
 * Later starts resume the engine through the canvas, and pauses pause it.
 */
package jaltavel;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppController;

public class JaltaVelMidlet extends MIDlet {
	private JaltaVelCanvas canvas;

	public void startApp() {
		// The canvas is already non-null on a restart after pauseApp, so only a resume is needed.
		if (canvas == null) {
			canvas = new JaltaVelCanvas(this);
			AppController.getInstance().init(this, canvas);
			Display.getDisplay(this).setCurrent(canvas);
		} else {
			canvas.showNotify();
		}
	}

	public void pauseApp() {
		canvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
		canvas = null;
	}

}
