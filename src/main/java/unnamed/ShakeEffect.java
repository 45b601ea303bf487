/*
 * Widget that loops one animation while inactive and plays a second animation once while active,
 * then turns itself inactive. While inactive, each update calls owner.moveStep, runs a screen
 * shake cycle and counts toward switching to scene 0. paint and paintOverlay translate the
 * graphics by the current shake offset and back, so they must be called as a pair, with
 * offsetIndex unchanged between the two calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShakeEffect extends Widget {
  private SpriteAnimation sprite;
  private SpriteAnimation altSprite;
  private boolean shaking;
  private int[][] offsets;
  private int offsetIndex;
  private int stepsPerHalf;
  private int stepCounter;
  private int shakeDuration;
  private int elapsed;
  
  public ShakeEffect(SceneManager sceneManager) {
    super(sceneManager);
    // Four one-pixel shake offsets: right, left, down, up.
    offsets = new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    stepsPerHalf = 3;
    stepCounter = 0;
    shakeDuration = 60;
    elapsed = 0;
    
  }

  private void resetShake() {
    offsetIndex = 0;
    stepCounter = 0;
    shaking = false;
  }

  public final void paint(Graphics graphics) {
    if(!active)
      if(shaking)
        graphics.translate(offsets[offsetIndex][0], offsets[offsetIndex][1]);
  }

  /**
   * Undoes the translation from paint, leaving the graphics origin where it was.
   */
  public final void paintOverlay(Graphics graphics) {
    if(!active)
      if(shaking)
        graphics.translate(-offsets[offsetIndex][0], -offsets[offsetIndex][1]);
  }

  public final void load() {
    sprite = new SpriteAnimation(3);
    sprite.request();
    altSprite = new SpriteAnimation(2);
    altSprite.request();
  }

  public final void paint(Graphics graphics, int x, int y, byte anchor) {
    if(active)
      altSprite.paint(graphics, x, y, anchor);
    else
      sprite.paint(graphics, x, y, anchor);
  }

  public final void update() {
    // When the active animation ends, the widget becomes inactive and the shake state is reset.
    if(active) {
      if(altSprite.nextFrame()) {
        altSprite.rewind();
        active = false;
        resetShake();
        return;
      }
    } else {
      if(sprite.nextFrame())
        sprite.rewind();
      owner.moveStep();
      // Trace from a reset: updates 1 to 3 raise stepCounter, update 4 starts shaking at offset 0,
      // updates 5 to 7 advance to offset 3, and update 8 resets the cycle.
      if(stepCounter < stepsPerHalf) {
        stepCounter++;
      } else if(shaking) {
        if(offsetIndex < offsets.length - 1)
          offsetIndex++;
        else
          resetShake();
      } else {
        shaking = true;
      }
      // After 60 counted updates, the next update rewinds the looping sprite, zeroes elapsed and
      // switches the owner to scene 0.
      if(elapsed < shakeDuration) {
        elapsed++;
      } else {
        elapsed = 0;
        sprite.rewind();
        owner.setScene(0);
      }
    }
  }
}
