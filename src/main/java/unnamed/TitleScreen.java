/*
 * Title scene that requests one animation and loads pending sprites in load, and replaces itself
 * with MenuScreen on any key press. paint clears the screen to black, centres the animation at the
 * top and, on alternate phases, draws an outlined prompt near the bottom. update drives both the
 * blinking and the animation loop. load must run before paint or update, since both use animation
 * without a null check.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TitleScreen extends ProgressTask {
	  private SpriteAnimation animation;
	  private Font font;  
	  private String promptText;
	  private int tickCount;
	  private int promptOffset;
	  private boolean promptVisible;
	  
	  private GameEngine host;
	  

	  public TitleScreen(GameEngine host) {
	    super(host);
	    this.host= host;
	    promptText = "按任意键进入";
	    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	    // Gap in pixels between the prompt text and the bottom of the screen.
	    promptOffset = 20;
	  }

	  public final void onPause() {
	    MusicManager.getInstance().setPaused(true);
	  }

	  public final void onResume() {
	    MusicManager.getInstance().setPaused(false);
	  }

	  public final void load() {
	    animation = new SpriteAnimation(9);
	    animation.request();
	    SpriteBank.getInstance().loadPending(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/").toString());
	  }

	  public final void unload() {
		    SpriteBank.getInstance().clearAll();
		  }
	  public final void keyPressed(int keyCode) {
	    // Every key press builds a new menu scene, whichever key it is.
	    host.setScene(new MenuScreen(host));
	  }

	  public final void keyReleased(int keyCode) {
	  }

	  public final void paint(Graphics graphics) {
	    graphics.setFont(font);
	    // The full-screen clip is set before the black fill and again before the text, so neither
	    // is limited by a clip left from earlier drawing.
	    graphics.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
	    graphics.setColor(0);
	    graphics.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
	    animation.paint(graphics, (ProgressTask.screenWidth - animation.getWidth((byte) 0)) / 2, 0, (byte) 0);
	    graphics.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
	    if(promptVisible) {
	      // Centres the prompt horizontally. With a 320-pixel screen and a 16-pixel font, textY is
	      // 320 - 20 - 16 = 284.
	      int textX = (ProgressTask.screenWidth - font.stringWidth(promptText)) / 2;
	      int textY = ProgressTask.screenHeight - promptOffset - font.getHeight();
	      // white outline around black text
	      graphics.setColor(16777215);
	      graphics.drawString(promptText, textX - 1, textY, Graphics.TOP | Graphics.LEFT);
	      graphics.drawString(promptText, textX + 1, textY, Graphics.TOP | Graphics.LEFT);
	      graphics.drawString(promptText, textX, textY - 1, Graphics.TOP | Graphics.LEFT);
	      graphics.drawString(promptText, textX, textY + 1, Graphics.TOP | Graphics.LEFT);
	      graphics.setColor(0);
	      graphics.drawString(promptText, textX, textY, Graphics.TOP | Graphics.LEFT);
	    }
	  }

	  public final void update() {
	    // The prompt flips every third update, so it is shown for three updates and hidden for
	    // three.
	    tickCount++;
	    if(tickCount >= 3) {
	      tickCount = 0;
	      if(promptVisible)
	        promptVisible = false;
	      else
	        promptVisible = true;
	    }
	    // The title animation loops by rewinding whenever nextFrame reports the end.
	    if(animation.nextFrame())
	      animation.rewind();
	  }
}
