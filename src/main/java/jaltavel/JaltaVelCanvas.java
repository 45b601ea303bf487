/*
 * Full-screen canvas that builds the game engine and forwards every lifecycle, paint, key and
 * pointer event to it. The constructor loads the sprite table and creates the engine sized to the
 * screen. It then loads a progress scene and sets it, along with a splash scene, before starting
 * the engine.
 */
package jaltavel;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

import unnamed.GameEngine;
import unnamed.ProgressScreen;
import unnamed.ResourcePaths;
import unnamed.SpriteBank;
import unnamed.SplashScreen;
import unnamed.SubScene;

public final class JaltaVelCanvas extends GameCanvas {
	/**
	 * Static, so the engine built by the most recent canvas instance serves every instance.
	 */
	private static GameEngine engine;

	public JaltaVelCanvas(MIDlet midlet) {
		super(false);

		setFullScreenMode(true);

		int height = getHeight();
		// small screens are laid out as 208 pixels high
		if (height < 200) {
			height = 208;
		}
		SpriteBank bank = SpriteBank.getInstance();
		bank.load(ResourcePaths.bigResourcePath + "/resources/table.bin");
		// The height passed here may have been raised. On screens under 200 pixels the engine lays
		// out for 208, while the width stays the real width.
		engine = new GameEngine(midlet, this, getGraphics(), 50, getWidth(), height);
		SubScene scene = new ProgressScreen(engine);
		// A failed progress-scene load is only printed, and the scene is still set on the engine.
		try {
			scene.load();
		} catch (IOException e) {
			e.printStackTrace();
		}
		engine.setSubScene(scene);
		// The progress and splash scenes are both set before start, so the first frame has a scene.
		engine.setScene(new SplashScreen(engine));
		engine.start();
	}

	public final void hideNotify() {
		engine.pause();
	}

	public final void showNotify() {
		engine.resume();
	}

	public final void paint(Graphics g) {
		engine.paint(g);
	}

	protected final void keyPressed(int keyCode) {
		engine.keyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		engine.keyReleased(keyCode);
	}

	/**
	 * Left empty, so held keys never reach the engine as repeats.
	 */
	protected final void keyRepeated(int keyCode) {
	}

	protected final void pointerDragged(int x, int y) {
		engine.pointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		engine.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		engine.pointerReleased(x, y);
	}

}
