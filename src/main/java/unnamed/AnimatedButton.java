/*
 * A widget that plays one of two sprite animations, chosen by the inherited active flag, and steps
 * that animation once per update. The idle animation loops. The active one plays once, then the
 * button goes back to idle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedButton extends Widget
{
   private SpriteAnimation activeSprite;
   private SpriteAnimation idleSprite;

   public AnimatedButton(SceneManager sceneManager)
   {
      super(sceneManager);
   }

   public final void load()
   {
      idleSprite = new SpriteAnimation(7);
      idleSprite.request();
      activeSprite = new SpriteAnimation(0);
      activeSprite.request();
   }

   public final void paint(Graphics g, int x, int y, byte anchor)
   {
      if(active)
      {
         activeSprite.paint(g, x, y, anchor);
         return;
      }
      else
      {
         idleSprite.paint(g, x, y, anchor);
         return;
      }
   }

   public final void update()
   {
      if(active)
      {
         // When nextFrame reports true, the active animation has played out. Both animations are
         // rewound so the next activate() starts from the first frame, and active is cleared so
         // paint switches back to the idle sprite.
         if(activeSprite.nextFrame())
         {
            activeSprite.rewind();
            idleSprite.rewind();
            active = false;
         }
         return;
      }
      if(idleSprite.nextFrame())
      {
         idleSprite.rewind();
         return;
      }
   }
}
