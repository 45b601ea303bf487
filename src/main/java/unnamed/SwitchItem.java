/*
 * A widget that loops one animation while idle. Once its inherited active flag is set, it plays a
 * second animation through once and then returns to idle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SwitchItem extends Widget {
   private SpriteAnimation primaryCursor;
   private SpriteAnimation secondaryCursor;

   public SwitchItem(SceneManager host) {
      super(host);
   }

   public final void load() {
      this.primaryCursor = new SpriteAnimation(8);
      this.primaryCursor.request();
      this.secondaryCursor = new SpriteAnimation(0);
      this.secondaryCursor.request();
   }

   public final void paint(Graphics graphics, int x, int y, byte flags) {
      if (this.active) {
         this.secondaryCursor.paint(graphics, x, y, flags);
      } else {
         this.primaryCursor.paint(graphics, x, y, flags);
      }

   }

   public final void update() {
      if (this.active) {
         // When the second animation's nextFrame returns true, both are rewound, so the idle loop
         // restarts from its first frame.
         if (this.secondaryCursor.nextFrame()) {
            this.secondaryCursor.rewind();
            this.primaryCursor.rewind();
            this.active = false;
         }
      } else if (this.primaryCursor.nextFrame()) {
         this.primaryCursor.rewind();
      }

   }
}
