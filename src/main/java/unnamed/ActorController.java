/*
 * Drives an actor with two animations: an idle loop and a one-shot animation that plays whenever
 * the inherited active flag is set. At frame 4 of each idle pass, the idle loop asks the
 * ActorManager listener to add sprite type 0 or 1 at the owner's left or right edge. Before each
 * idle pass, a random pick decides whether that pass draws plainly and sends type 1, or draws
 * through SceneManager.noPalettes and sends type 0. After a set number of passes, each followed by
 * a wait, update calls owner.setScene(0). load must run before paint or update, because both use
 * the two animations that load creates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActorController extends Widget {
    private ActorManager listener;
    private SpriteAnimation actorA;
    private SpriteAnimation actorB;
    /**
     * maxStep and minCount feed the random pick in updateMirror; maxCount is the number of idle
     * passes before the scene switch.
     */
    private int maxStep;
    private int minCount;
    private int maxCount;
    private int counter;
    private boolean mirrored;
    private int delay;
    private int delayCounter;
    /**
     * Set once the frame-4 sprite request goes out, so the request fires once per pass;
     * updateMirror clears it for the next pass.
     */
    private boolean sent;

    public ActorController(SceneManager sceneManager, ActorManager listener) {
       super(sceneManager);
       this.listener = listener;
       maxStep = 10;
       minCount = 5;
       maxCount = 3;
       counter = 0;
       delay = 20;
       delayCounter = 0;
    }

    private void updateMirror() {
       // With the constructor values, the pass is mirrored when nextRandom(10, true) returns less
       // than 5.
       if (RandomUtil.nextRandom(maxStep, true) < minCount) {
          mirrored = true;
       } else {
          mirrored = false;
       }
       sent = false;
    }

    public final void load() {
       actorA = new SpriteAnimation(5);
       actorA.request();
       actorB = new SpriteAnimation(4);
       actorB.request();
    }

    public final void paint(Graphics graphics, int x, int y, byte flip) {
       if (active) {
          actorB.paint(graphics, x, y, flip);
       } else if (mirrored) {
          actorA.paint(graphics, x, y, flip);
       } else {
          actorA.paintMapped(graphics, SceneManager.noPalettes, x, y, flip);
       }
    }

    public final void update() {
       if (active) {
          // When the one-shot animation ends, both animations restart and the idle loop resumes
          // with a fresh pick.
          if (actorB.nextFrame()) {
             actorB.rewind();
             actorA.rewind();
             active = false;
             updateMirror();
          }
       } else if (actorA.nextFrame()) {
          // Each end report from actorA counts one wait tick, so with delay 20 the 21st report
          // starts the next pass. Once counter has reached maxCount (3), the next report skips the
          // wait, resets counter and switches the scene.
          if (delayCounter < delay && counter < maxCount) {
             ++delayCounter;
          } else {
             delayCounter = 0;
             actorA.rewind();
             if (counter < maxCount) {
                ++counter;
                updateMirror();
             } else {
                counter = 0;
                owner.setScene(0);
             }
          }
       } else if (actorA.getFrameIndex() == 4 && !sent) {
          if (mirrored) {
             if (owner.isDecreasing()) {
                listener.addSprite(1, owner.getX() + actorA.getOffsetX((byte) 0),
                   owner.getY() + actorA.getOffsetY((byte) 0));
             } else {
                listener.addSprite(1, owner.getX() + actorA.getOffsetX((byte) 4)
                   + actorA.getWidth((byte) 4), owner.getY() +
                   actorA.getOffsetY((byte) 0));
             }
          } else if (owner.isDecreasing()) {
             listener.addSprite(0, owner.getX() + actorA.getOffsetX((byte) 0),
                owner.getY() + actorA.getOffsetY((byte) 0));
          } else {
             listener.addSprite(0, owner.getX() + actorA.getOffsetX((byte) 4)
                + actorA.getWidth((byte) 4), owner.getY() +
                actorA.getOffsetY((byte) 0));
          }
          sent = true;
       }

    }
}
