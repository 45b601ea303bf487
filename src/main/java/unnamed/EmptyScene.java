/*
 * A Callback subtype whose constructor ignores the sprite bank it receives and does nothing.
 */
package unnamed;

final class EmptyScene extends Callback
{
   EmptyScene(SpriteBank spriteBank)
   {
   }
}
