/*
 * Actor that rises from its start point until it either leaves the top of the screen or overlaps
 * the sprite of its CursorSelector. On an overlap it locks that selector, plays the hit animation
 * once and then the death effect for deathDelay updates. It unlocks the selector only when the
 * game reports no other active actor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Climbs from its start point. Phase 0 moves, 1 plays the hit, 2 plays the death effect. It paints
 * and updates only while finished is false; setting finished true ends it.
 */
public final class SlideActor extends Entity{
	  private SpriteAnimation walkAnim;
	  private SpriteAnimation hitAnim;
	  private SpriteAnimation deathAnim;
	  private int phase;
	  private int deathDelay;
	  private int deathTimer;

	  public SlideActor(ActorManager game, CursorSelector screen, SpriteAnimation walkAnim, SpriteAnimation hitAnim, SpriteAnimation deathAnim, int startX, int startY) {
	    super(game, screen);
	    offsetX = startX;
	    baseY = startY;
	    this.walkAnim = walkAnim;
	    this.hitAnim = hitAnim;
	    this.deathAnim = deathAnim;
	    phase = 0;
	    // Number of updates the death effect plays before the actor finishes.
	    deathDelay = 40;
	    deathTimer = 0;
	  }

	  public final void paint(Graphics graphics) {
	    if(!finished) {
	        if(phase == 0)
	          walkAnim.paint(graphics, offsetX, baseY, (byte) 0);
	        else
	         if(phase == 1)
	          hitAnim.paint(graphics, offsetX, baseY, (byte) 0);
	      }
	  }

	  public final void paintFront(Graphics graphics) {
	      // The death effect is drawn at the selector's position, not at the actor's own.
	      if(!finished && phase == 2)
	    	  deathAnim.paint(graphics, screen.getX(), screen.getY(), (byte) 0);
	  }

	  public final void update() {
	      if(!finished) {
	          if(phase == 0) {
	              if(walkAnim.nextFrame())
	            	  walkAnim.rewind();
	              // The actor's bottom edge is baseY plus the frame's offset and height. Once that
	              // edge is above 0, the actor finishes and the game is asked to compact.
	              if((baseY + walkAnim.getOffsetY((byte) 0) + walkAnim.getHeight((byte) 0)) < 0) {
	                  finished = true;
	                  game.requestCompact();
	                } 
	              else
	                if(SpriteBank.getInstance().collides(screen.getSprite(), 2, screen.getX(), screen.getY(), (byte) 0, walkAnim, 2, offsetX, baseY, (byte) 0)) {
	                	screen.setLocked(true);
	                    phase = 1;
	                  }
	              else
	                baseY -= delay;
	                // oscillate runs on every phase-0 update, whichever branch was taken above.
	                super.oscillate();
	              return;
	            }
	          if(phase == 1) {
	              if(hitAnim.nextFrame()) {
	            	  hitAnim.rewind();
	                  phase = 2;
	                  // done stays true while the death effect plays and is cleared when the actor
	                  // finishes.
	                  done = true;
	                }
	            } else if(phase == 2)
	              if(deathTimer < deathDelay) {
	                  deathTimer++;
	                  // The death animation loops for as long as the delay lasts.
	                  if(deathAnim.nextFrame()) {
	                	  deathAnim.rewind();
	                    return;
	                  }
	                } else {
	                    deathTimer = 0;
	                    finished = true;
	                    done = false;
	                    // The selector stays locked while any other actor is still active.
	                    if(!game.anyActive())
	                    	screen.setLocked(false);
	                  }
	        }
	    }
}
