/*
 * Holds one level's sprite sheet, its index and an unlocked flag. The sheet and the index have
 * getters.
 */
package unnamed;

public final class LevelEntry
{
   private SpriteSheet level;  
   private int index;        
   private boolean unlocked;   

   public LevelEntry(SpriteSheet level, int index, boolean unlocked)
   {
      this.level = level;
      this.index = index;
      this.unlocked = unlocked;
   }

   public final int getIndex()
   {
      return index;
   }

   public final SpriteSheet getLevel()
   {
      return level;
   }
}
