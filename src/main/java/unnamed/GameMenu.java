/*
 * Shows an options overlay with a title bar panel, four sprite rows and a two-sided cursor on the
 * selected row, plus a confirmation dialog drawn on top. load() must run before paint, keyPressed
 * or update, since all three use the help screen, sprites and cursor it creates. Paint and update
 * hand off to the help screen while it is active. The music row's sprites are swapped whenever
 * music is toggled, so the next paint matches the music state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Options menu with four rows: 0 closes the menu, 1 is the music switch, 2 opens the help screen,
 * 3 asks to exit. Keys go first to a visible exit dialog, then to an active help screen, and only
 * then to the menu itself.
 */
public final class GameMenu extends Screen {
   /**
    * Fixed panel size passed to the title bar, set in the constructor to 170 by 200.
    */
   private int menuWidth;
   private int menuHeight;
   /**
    * Top-left of the first row, worked out on the first menu paint once the title bar has been
    * laid out.
    */
   private int originX;
   private int originY;
   /**
    * Parallel arrays indexed by row: menuItems is drawn normally and highlightItems when that row
    * is selected.
    */
   private SpriteHandle[] menuItems;
   private SpriteHandle[] highlightItems;
   /**
    * In both arrays, index 0 is the highlighted music sprite and index 1 the plain one.
    */
   private SpriteHandle[] onIcons;
   private SpriteHandle[] offIcons;
   private SpriteAnimation cursor;
   private int lineSpacing;
   private int topMargin;
   private int itemGap;
   /**
    * Row under the cursor, from 0 to 3; it starts at 0 and wraps in both directions.
    */
   private int selectedIndex;
   private boolean layoutReady;
   private LoadingScreen titleBar;
   private HelpScreen helpScreen;
   private MessageDialog dialog;
   private GameEngine engine;

   public GameMenu(GameEngine engine) {
      this.engine = engine;
      this.menuWidth = 170;
      this.menuHeight = 200;
      this.topMargin = 40;
      this.lineSpacing = 9;
      this.itemGap = 5;
      this.dialog = new MessageDialog();
   }

   public final void load() {
      this.dialog.initialize();
      this.helpScreen = new HelpScreen();
      this.helpScreen.load();
      this.titleBar = new LoadingScreen(this.menuWidth, this.menuHeight);
      this.titleBar.loadSprites();
      this.onIcons = new SpriteHandle[]{new SpriteHandle(14), new SpriteHandle(22)};
      this.offIcons = new SpriteHandle[]{new SpriteHandle(15), new SpriteHandle(23)};

      int i;
      for(i = 0; i < this.onIcons.length; ++i) {
         this.onIcons[i].request();
         this.offIcons[i].request();
      }

      // Slot 1 is the music switch; it is filled from the on/off sprites below.
      this.menuItems = new SpriteHandle[]{new SpriteHandle(28), null, new SpriteHandle(24), new SpriteHandle(27)};
      this.highlightItems = new SpriteHandle[]{new SpriteHandle(20), null, new SpriteHandle(16), new SpriteHandle(19)};
      if (MusicManager.getInstance().isMusicOn()) {
         this.menuItems[1] = this.onIcons[1];
         this.highlightItems[1] = this.onIcons[0];
      } else {
         this.menuItems[1] = this.offIcons[1];
         this.highlightItems[1] = this.offIcons[0];
      }

      // Slot 1 must already be filled by this point, or request() would be called on null.
      for(i = 0; i < this.menuItems.length; ++i) {
         this.menuItems[i].request();
         this.highlightItems[i].request();
      }

      this.cursor = new SpriteAnimation(13);
      this.cursor.request();
   }

   public final void paint(Graphics graphics) {
      if (this.helpScreen.isActive()) {
         this.helpScreen.paint(graphics);
      } else {
         int index;
         // Layout runs once, on the first menu paint, because it needs the title bar's box
         // position and the loaded row sprite width. Centring uses menuItems[0] only, so all rows
         // share that left edge.
         if (!this.layoutReady) {
            this.titleBar.layout();
            this.originX = (ProgressTask.screenWidth - this.menuItems[0].getWidth()) / 2;
            this.originY = this.titleBar.getBoxY() + this.topMargin;
            this.layoutReady = true;
         }

         int offsetY = 0;
         this.titleBar.paint(graphics);

         for(index = 0; index < this.menuItems.length; ++index) {
            // Rows 1 to 3 get the title bar's panel sprite centred behind them; row 0 is drawn
            // without one.
            if (index != 0 && index != this.menuItems.length) {
               SpriteHandle panelSprite = this.titleBar.getPanelSprite();
               panelSprite.draw(graphics, this.originX + (this.menuItems[index].getWidth() - panelSprite.getWidth()) / 2 + 1, this.originY + offsetY - (this.lineSpacing - panelSprite.getHeight()) / 2, 0);
            }

            if (this.selectedIndex == index) {
               // The cursor is painted twice: itemGap pixels left of the row, and itemGap pixels
               // past the right edge of the highlighted sprite.
               this.cursor.paint(graphics, this.originX - this.cursor.getWidth((byte)0) - this.itemGap, this.originY + offsetY, (byte)0);
               this.cursor.paint(graphics, this.originX + this.highlightItems[index].getWidth() + this.itemGap, this.originY + offsetY, (byte)0);
               this.highlightItems[index].draw(graphics, this.originX, this.originY + offsetY, 0);
            } else {
               this.menuItems[index].draw(graphics, this.originX, this.originY + offsetY, 0);
            }

            // The step uses the plain sprite's height whether or not the row is selected.
            offsetY += this.menuItems[index].getHeight() + this.lineSpacing;
         }

         if (this.dialog.isVisible()) {
            this.dialog.render(graphics);
         }

      }
   }

   public final void keyPressed(int keys) {
      // While the dialog is up, the left soft key stops music and replaces the scene with a new
      // MenuScreen. The right soft key only hides the dialog, and other keys are dropped.
      if (this.dialog.isVisible()) {
         if ((keys & KeyCodes.SOFT_LEFT) != 0) {
            this.dialog.hide();
            MusicManager.getInstance().stopMusic();
            this.engine.setScene(new MenuScreen(this.engine));
         } else if ((keys & KeyCodes.SOFT_RIGHT) != 0) {
            this.dialog.hide();
         }

      } else if (this.helpScreen.isActive()) {
         this.helpScreen.keyPressed(keys);
      } else {
         // The left soft key, fire and 5 all confirm the selected row.
         if ((keys & KeyCodes.SOFT_LEFT) != 0 || (keys & KeyCodes.FIRE) != 0 || (keys & KeyCodes.NUM5) != 0) {
            switch(this.selectedIndex) {
            case 0:
               this.deactivate();
               break;
            case 1:
               // Toggling and swapping both slot 1 sprites keeps the row's picture in step with
               // the new music state.
               if (MusicManager.getInstance().isMusicOn()) {
                  MusicManager.getInstance().toggleMusic();
                  this.menuItems[1] = this.offIcons[1];
                  this.highlightItems[1] = this.offIcons[0];
               } else {
                  MusicManager.getInstance().toggleMusic();
                  this.menuItems[1] = this.onIcons[1];
                  this.highlightItems[1] = this.onIcons[0];
               }
               break;
            case 2:
               this.helpScreen.activate();
               break;
            case 3:
               // setText clears the dialog's layout, so its next render sizes itself to this
               // prompt.
               this.dialog.setText("是否退出游戏?");
               this.dialog.show();
            }
         } else if ((keys & KeyCodes.SOFT_RIGHT) != 0) {
            this.deactivate();
         } else if ((keys & KeyCodes.UP) != 0 || (keys & KeyCodes.NUM2) != 0) {
            --this.selectedIndex;
            // Pressing up on row 0 wraps to the last row, 3.
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.menuItems.length - 1;
            }
         } else if ((keys & KeyCodes.DOWN) != 0 || (keys & KeyCodes.NUM8) != 0) {
            ++this.selectedIndex;
            if (this.selectedIndex > this.menuItems.length - 1) {
               this.selectedIndex = 0;
            }
         }

      }
   }

   /**
    * Per-frame tick. It runs the help screen while that screen is active, otherwise it advances the
    * title bar and loops the cursor.
    */
   public final void update() {
      if (this.helpScreen.isActive()) {
         this.helpScreen.update();
      } else {
         this.titleBar.tick();
         if (this.cursor.nextFrame()) {
            this.cursor.rewind();
         }

      }
   }
}
