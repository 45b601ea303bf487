/*
 * Idle widget that loops a normal animation, plays a flash animation once while the inherited
 * active flag is set, and after a fixed wait asks its owner to switch scene at random. load must
 * run before paint or update, because both use the two animations.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AttractScene extends Widget {
    private SpriteAnimation normalAnim;
    private SpriteAnimation flashAnim;
    private int waitFrames = 100;
    private int waitCounter = 0;

    public AttractScene(SceneManager sceneManager) {
        super(sceneManager);
    }

    public final void load() {
        normalAnim = new SpriteAnimation(1);
        normalAnim.request();
        flashAnim = new SpriteAnimation(0);
        flashAnim.request();
    }

    public final void paint(Graphics gc, int x, int y, byte dir) {
        if (active) {
            flashAnim.paint(gc, x, y, dir);
        } else {
            normalAnim.paint(gc, x, y, dir);
        }
    }

    public final void update() {
        if (active) {
            // When the flash ends, both animations restart at frame 0 and the widget goes back to
            // idling.
            if (flashAnim.nextFrame()) {
                flashAnim.rewind();
                normalAnim.rewind();
                active = false;
            }
        } else {
            if (normalAnim.nextFrame()) {
                normalAnim.rewind();
            }
            owner.moveStep();
            // With waitFrames at 100 the counter runs from 0 to 100, so a scene change is tried on
            // every 101st idle update.
            if (waitCounter < waitFrames) {
                waitCounter++;
            } else {
                waitCounter = 0;
                // Pick a random scene once the wait has elapsed.
                switch (RandomUtil.nextRandom(4, true)) {
                    case 0:
                        owner.bounce();
                        owner.setScene(1);
                        break;
                    case 1:
                        owner.bounce();
                        owner.setScene(2);
                        break;
                    case 2:
                        owner.setScene(3);
                }
            }
        }
    }
}
