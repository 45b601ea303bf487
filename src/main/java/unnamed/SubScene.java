package unnamed;

/**
 * Holds the scene most recently passed to GameEngine.setScene.
 */
public abstract class SubScene extends ProgressTask {
   private ProgressTask parentScene;         
	
   public SubScene(GameEngine game)
   {
      super(game);
   }

   protected final ProgressTask getParentScene()
   {
      return parentScene;
   }

   public final void setParentScene(ProgressTask scene)
   {
      this.parentScene = scene;
   }
}
