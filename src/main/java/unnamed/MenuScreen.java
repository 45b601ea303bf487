/*
 * Main menu scene with six selectable entries, plus help and credits sub-screens that take over
 * keys, painting and updates while they are active. load builds every sprite handle and both
 * sub-screens, reporting progress at 30, 50, 70 and 90, and must run before any key, paint or
 * update call, since those use helpScreen, creditsScreen and menuText without null checks.
 * keyPressed moves the shared selected index with wraparound, or runs the chosen entry. The music
 * entry at index 1 switches between the on and off icon pairs so that it always shows the current
 * music state.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends ProgressTask {
	  private int originX;
	  private int boxWidth;
	  private int boxHeight;
	  private int menuX;
	  private int menuY;
	  /**
	   * Parallel to highlightItems: the normal and the highlighted sprite for each row, both
	   * indexed by selected.
	   */
	  private SpriteHandle[] items;
	  private SpriteHandle[] highlightItems;
	  /**
	   * Icon pairs for the music entry: index 1 serves as the row's normal sprite and index 0 as
	   * its highlighted sprite.
	   */
	  private SpriteHandle[] onIcons;
	  private SpriteHandle[] offIcons;
	  private int itemSpacing;
	  private int titleGap;
	  private int arrowGap;
	  private SpriteAnimation cursorAnim;
	  /**
	   * Set after the first menu paint, so layoutItems runs only once, and only after load has
	   * created menuText.
	   */
	  private boolean laidOut;
	  private Screen helpScreen;
	  private Screen creditsScreen;
	  private LoadingScreen menuText;
	  /**
	   * Stays within 0..items.length-1 through the wraparound in keyPressed.
	   */
	  private int selected;
	  private GameEngine host = null;

	  public MenuScreen(GameEngine host) {
	    super(host);
	    this.host = host;
	    // Screen width, which layoutItems uses to centre the column horizontally.
	    originX = ProgressTask.screenWidth;
	    boxWidth = 170;
	    boxHeight = 220;
	    itemSpacing = 9;
	    titleGap = 25;
	    arrowGap = 5;
	  }

	  /**
	   * Centres the column on the width of the first item. With a 240-pixel screen and a 100-pixel
	   * item, menuX is 70, and menuY sits titleGap below the menu box top. If an exception is
	   * thrown, it is printed and the positions keep their earlier values.
	   */
	  private void layoutItems() {
	    menuText.layout();
	    try {
	      menuX = (originX - items[0].getWidth()) / 2;
	      menuY = menuText.getBoxY() + titleGap;
	    } catch(Exception e) {
	    	e.printStackTrace();
	    }
	  }

	  public final void onPause() {
	    MusicManager.getInstance().setPaused(true);
	  }

	  public final void onResume() {
	    MusicManager.getInstance().setPaused(false);
	  }

	  public final void load() {
	    menuText = new LoadingScreen(boxWidth, boxHeight);
	    menuText.loadSprites();
	    helpScreen = new HelpScreen();
	    helpScreen.load();
	    setProgress(30);
	    creditsScreen = new CreditsScreen();
	    creditsScreen.load();
	    setProgress(50);
	    onIcons = new SpriteHandle[] {new SpriteHandle(14), new SpriteHandle(22)};
	    offIcons = new SpriteHandle[] {new SpriteHandle(15), new SpriteHandle(23)};
	    for(int i = 0; i < onIcons.length; i++) {
	      onIcons[i].request();
	      offIcons[i].request();
	    }
	    setProgress(70);
	    // Index 1 is the music toggle. It must be filled from the icon pairs below before the
	    // request loop, which would throw on a null entry.
	    items = new SpriteHandle[] {new SpriteHandle(21), null, new SpriteHandle(24), new SpriteHandle(25), new SpriteHandle(26),
	      new SpriteHandle(27)};
	    highlightItems = new SpriteHandle[] {new SpriteHandle(13), null, new SpriteHandle(16), new SpriteHandle(17), new SpriteHandle(18),
	      new SpriteHandle(19)};
	    // Picks the pair that matches the music state at load, so the toggle row is correct before
	    // any key press.
	    if(MusicManager.getInstance().isMusicOn()) {
	      items[1] = onIcons[1];
	      highlightItems[1] = onIcons[0];
	    } else {
	      items[1] = offIcons[1];
	      highlightItems[1] = offIcons[0];
	    }
	    for(int i = 0; i < items.length; i++) {
	      items[i].request();
	      highlightItems[i].request();
	    }
	    cursorAnim = new SpriteAnimation(13);
	    cursorAnim.request();
	    setProgress(90);
	    // All handles are requested before this single loadPending call at the end of load.
	    SpriteBank.getInstance().loadPending(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/").toString());
	  }

	  public final void unload() {
		    SpriteBank.getInstance().clearAll();
		  }

	  /**
	   * While help or credits is active it receives every key. keyCode is tested as bit flags, so
	   * the arrow key and its number-pad alias trigger the same branch.
	   */
	  public final void keyPressed(int keyCode) {
	    if(helpScreen.isActive()) {
	      helpScreen.keyPressed(keyCode);
	      return;
	    }
	    if(creditsScreen.isActive()) {
	      creditsScreen.keyPressed(keyCode);
	      return;
	    }
	    if((keyCode & KeyCodes.UP) != 0 || (keyCode & KeyCodes.NUM2) != 0) {
	      // Moving up from row 0 wraps to the last row (5), and moving down from the last row
	      // wraps to 0.
	      selected--;
	      if(selected < 0) {
	        selected = items.length - 1;
	        return;
	      }
	    } else
	     if((keyCode & KeyCodes.DOWN) != 0 || (keyCode & KeyCodes.NUM8) != 0) {
	    	 selected++;
	       if(selected > items.length - 1) {
	         selected = 0;
	         return;
	       }
	      } else
	       if((keyCode & KeyCodes.FIRE) != 0 || (keyCode & KeyCodes.NUM5) != 0 || (keyCode & KeyCodes.SOFT_LEFT) != 0)
	        switch(selected) {
	          case 0:
	        	host.setScene(new StageSelectScene(host));
	        break;
	        // Toggles the music, then swaps both sprites of row 1 to the pair for the new state.
	        case 1: 
	        	if(MusicManager.getInstance().isMusicOn()) {
	            MusicManager.getInstance().toggleMusic();
	            items[1] = offIcons[1];
	            highlightItems[1] = offIcons[0];
	          } else {
	            MusicManager.getInstance().toggleMusic();
	            items[1] = onIcons[1];
	            highlightItems[1] = onIcons[0];
	          }
	          break;
	        case 2: 
	        	helpScreen.activate();
	        break;
	          case 3: 
	          creditsScreen.activate();
		      break;
		        case 4: 
		          return;
		          // Stops the music before stopping the host.
		          case 5: 
		          MusicManager.getInstance().stopMusic();
		          host.stop();
		        break;
	        }
	      }
	  public final void keyReleased(int keyCode) {
	  }

	  public final void paint(Graphics graphics) {
	    if(helpScreen.isActive()) {
	      helpScreen.paint(graphics);
	      return;
	    }
	    if(creditsScreen.isActive()) {
	      creditsScreen.paint(graphics);
	      return;
	    }
	    if (!laidOut) {
	        layoutItems();
	        laidOut = true;
	      }
	      // The menu box is drawn first so that panels, cursors and items appear on top of it.
	      menuText.paint(graphics);
	      int yOffset = 0;
	      SpriteHandle panel;
	      for (int i = 0 ; i < items.length ; i ++){
	          if ((i != 0)&&(i != items.length)) {
	              panel = menuText.getPanelSprite();
	              // Centres the panel on the item and shifts it 1 pixel right. With item width 100
	              // and panel width 80, panelX is menuX + 11. With a panel height of 15, (9 - 15)
	              // / 2 is -3, so the panel sits 3 pixels below the row's top.
	              int panelX = menuX + (items[i].getWidth() - panel.getWidth()) / 2 + 1;
	              int panelY = menuY + yOffset - (itemSpacing - panel.getHeight()) / 2;
	              panel.draw(graphics, panelX, panelY, 0);
	          }
	          // The selected row gets one cursor on each side, arrowGap pixels from the
	          // highlighted sprite and centred vertically on it.
	          if (selected == i) {
	              cursorAnim.paint(graphics,
	                  menuX - cursorAnim.getWidth((byte) 0) - arrowGap,
	                  menuY + yOffset + (highlightItems[i].getHeight() - cursorAnim.getHeight((byte) 0)) / 2, (byte) 0);
	              cursorAnim.paint(graphics,
	                  menuX + highlightItems[i].getWidth() + arrowGap,
	                  menuY + yOffset + (highlightItems[i].getHeight() - cursorAnim.getHeight((byte) 0)) / 2, (byte) 0);
	              highlightItems[i].draw(graphics, menuX, menuY + yOffset, 0);
	          } 
	          else 
	        	  items[i].draw(graphics, menuX, menuY + yOffset, 0);
	          // Each row advances by the normal item's height, even when it is drawn highlighted,
	          // so rows below keep the same place whichever row is selected.
	          yOffset += items[i].getHeight() + itemSpacing;
	      }
	      }

	  /**
	   * Delegates to an active sub-screen. Otherwise it ticks the menu box and loops the cursor
	   * animation by rewinding it whenever nextFrame reports the end.
	   */
	  public final void update() {
	    if(helpScreen.isActive()) {
	        helpScreen.update();
	        return;
	      }
	      if(creditsScreen.isActive()) {
	        creditsScreen.update();
	        return;
	      }
	      menuText.tick();
	      if(cursorAnim.nextFrame())
	        cursorAnim.rewind();
	  }
	}
