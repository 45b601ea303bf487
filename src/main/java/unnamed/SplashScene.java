/*
 * Shows a title image centred horizontally 50 px from the top and a footer image in the
 * bottom-left corner, 2 px from the edges, on a black screen, and moves to MenuScreen on
 * soft-left, fire or 5. Both sprites are requested in load, fetched by one SpriteBank.loadPending
 * call and cleared in unload; LevelScene opens this scene once levelData reports finished.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SplashScene extends ProgressTask {
    private SpriteHandle titleImage;
    private SpriteHandle footerImage;
    private int titleY;
    private int footerMargin;
    private GameEngine engine;

    public SplashScene(GameEngine engine) {
        super(engine);
        this.engine = engine;
        this.footerMargin = 2;
        this.titleY = 50;
    }

    @Override
    public final void load() {
        this.titleImage = new SpriteHandle(34);
        this.titleImage.request();
        this.footerImage = new SpriteHandle(4);
        this.footerImage.request();
        SpriteBank.getInstance().loadPending(
                new StringBuffer()
                        .append(ResourcePaths.bigResourcePath)
                        .append("/resources/")
                        .toString());
    }

    @Override
    public final void unload() {
        SpriteBank.getInstance().clearAll();
    }

    @Override
    public final void keyPressed(int keyCode) {
        // A key with none of the soft-left, fire or 5 bits returns here; any one of them is enough
        // to reach the menu.
        if ((keyCode & KeyCodes.SOFT_LEFT) == 0
                && (keyCode & KeyCodes.FIRE) == 0
                && (keyCode & KeyCodes.NUM5) == 0) {
            return;
        }
        this.engine.setScene(new MenuScreen(this.engine));
    }

    @Override
    public final void keyReleased(int keyCode) {
        // Splash screen does not react to key release events.
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
        this.titleImage.draw(graphics, (ProgressTask.screenWidth - this.titleImage.getWidth()) / 2, this.titleY, 0);
        this.footerImage.draw(
                graphics,
                this.footerMargin,
                ProgressTask.screenHeight - this.footerMargin - this.footerImage.getHeight(),
                0);
    }

    @Override
    public final void update() {
        // Splash screen keeps no active loop logic.
    }
}
