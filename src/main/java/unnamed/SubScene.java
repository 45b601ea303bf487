/*
 * Base for the loading sub-scene: a ProgressTask that also stores the scene being loaded, set by
 * GameEngine.setScene and read by subclasses.
 */
package unnamed;

public abstract class SubScene extends ProgressTask {
   private ProgressTask loadingScene;         
	
   public SubScene(GameEngine game)
   {
      super(game);
   }

   protected final ProgressTask getLoadingScene()
   {
      return loadingScene;
   }

   public final void setLoadingScene(ProgressTask scene)
   {
      this.loadingScene = scene;
   }
}
