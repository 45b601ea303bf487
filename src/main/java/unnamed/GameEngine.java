/*
 * Runs the game loop on its own thread. Each tick does one of three things: updates and draws the
 * active scene, swaps in a scene queued by setScene, or updates and draws the loading sub-scene.
 * It then sleeps out the rest of the frame delay. Key and touch callbacks are buffered in KeyState
 * and EventQueue and handed to the scene from the loop thread. paint() draws the error screen, the
 * current scene or the sub-scene, in that priority.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class GameEngine implements Runnable
{
   private MIDlet midlet;
   private boolean paused = false;   
   private boolean running = false;
   private boolean touchControls = true;
   /**
    * Width in pixels of the bottom corner squares that act as soft keys while touchControls is on.
    */
   private int touchMargin = 20;	        
   private boolean fatalError = false;   
   private String errorMessage;
   private GameCanvas canvas;      
   private Graphics graphics;  
   private ProgressTask currentScene;    
   /**
    * Scene queued by setScene. run() swaps it in on a later tick and skips normal updates while it
    * is set.
    */
   private ProgressTask nextScene;      
   private SubScene subScene;    
   private ProgressTask pendingScene;  
   private KeyState keyInput;      
   private EventQueue touchInput;      
   /**
    * Target milliseconds per tick. run() sleeps for whatever part of it the tick did not use.
    */
   private int frameDelay;           
   private long frameStart;    
   private long frameElapsed;   

   public GameEngine(MIDlet midlet, GameCanvas canvas, Graphics graphics, int frameRate, int width, int height)
   {
      this.graphics = graphics;
      this.midlet = midlet;
      this.canvas = canvas;
      this.frameDelay = 50;
      keyInput = new KeyState();
      touchInput = new EventQueue();
      // Screen size is stored in static fields of ProgressTask, so every scene reads the same
      // values.
      ProgressTask.screenWidth = width;
      ProgressTask.screenHeight = height;
   }

   public final void setSubScene(SubScene newScene)
   {
      this.subScene = newScene;
      // Loading of the sub-scene begins as soon as it is set.
      this.subScene.startLoading();
   }

   /**
    * The swap waits for run(), so a scene may call this from its own update or key handler.
    * setSubScene must have been called first, or subScene is null here.
    */
   public final void setScene(ProgressTask nextScene)
   {
      this.nextScene = nextScene;
      // Also hands the target scene to the sub-scene, which can read it through getLoadingScene.
      subScene.setLoadingScene(nextScene);
      pendingScene = null;
   }

   public final void start()
   {
      running = true;
      // The loop runs on a new thread, so start returns at once. stop() only clears the flag, and
      // the loop ends after its current tick.
      new Thread(this).start();
   }

   public final void stop()
   {
      running = false;
   }

   public final void pause()
   {
      this.paused = true;
      if(currentScene != null)
      {
         currentScene.onPause();
      }
   }

   public final void resume()
   {
      this.paused = false;
      if(currentScene != null)
      {
         currentScene.onResume();
      }
   }

   public final void paint(Graphics graphics)
   {
      // The error screen takes priority: a white background with the message in red at the top
      // left.
      if(fatalError)
      {
         graphics.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
         graphics.setColor(0xffffff);
         graphics.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
         graphics.setColor(0xff0000);
         graphics.drawString(this.errorMessage, 0, 0, Graphics.TOP | Graphics.LEFT);
         return;
      }
      // The current scene is drawn only while active. Otherwise the sub-scene is drawn while it is
      // active.
      if(currentScene != null && currentScene.isActive())
      {
         currentScene.paint(graphics);
         return;
      }
      if(subScene != null && subScene.isActive())
      {
         subScene.paint(graphics);
         return;
      }
      System.out.println("observer is null");
   }


   public final void keyPressed(int keyCode)
   {
      // Keys are recorded only while a scene is active. run() passes them on later from the loop
      // thread.
      if(currentScene != null && currentScene.isActive())
         keyInput.recordPressed(keyCode);
   }

   public final void keyReleased(int keyCode)
   {
      if(currentScene != null && currentScene.isActive())
         keyInput.recordReleased(keyCode);
   }

   public final void pointerPressed(int x, int y)
   {
      if(currentScene == null || !currentScene.isActive())
         return;
      // With touchControls on, only taps in the two bottom corners count, and they become soft-key
      // presses. On a 240x320 screen with margin 20, a tap at (5, 310) presses the left soft key
      // and a tap mid-screen is dropped. With touchControls off, every tap is queued.
      if(touchControls)
      {
         if(x < touchMargin && y > ProgressTask.screenHeight - touchMargin)
         {
            keyPressed(KeyCodes.CODE_SOFT_LEFT);
            return;
         }
         if(x > ProgressTask.screenWidth - touchMargin && y > ProgressTask.screenHeight - touchMargin)
         {
            keyPressed(KeyCodes.CODE_SOFT_RIGHT);
            return;
         }
      }
      else
      {
         touchInput.queuePress(x, y);
      }
   }

   public final void pointerDragged(int x, int y)
   {
      // Drags are queued whether or not touchControls is on, but run() drains the queue only when
      // it is off.
      if(currentScene != null && currentScene.isActive())
         touchInput.queueDrag(x, y);
   }

   public final void pointerReleased(int x, int y)
   {
      if(currentScene == null || !currentScene.isActive())
         return;
      // Mirrors pointerPressed, so a release in a corner ends the matching soft-key press.
      if(touchControls)
      {
         if(x < touchMargin && y > ProgressTask.screenHeight - touchMargin)
         {
            keyReleased(KeyCodes.CODE_SOFT_LEFT);
            return;
         }
         if(x > ProgressTask.screenWidth - touchMargin && y > ProgressTask.screenHeight - touchMargin)
         {
            keyReleased(KeyCodes.CODE_SOFT_RIGHT);
            return;
         }
      }
      else
      {
         touchInput.queueRelease(x, y);
      }
   }

   private void flushFrame()
   {
	   // Renders into the off-screen graphics, then flushGraphics pushes that buffer to the
	   // display.
	   canvas.paint(graphics);
	   canvas.flushGraphics();
   }

   public final void showError(String message)
   {
      // Sets the flag so paint() shows the message from now on, then draws a frame at once.
      fatalError = true;
      errorMessage = message;
      flushFrame();
   }
 

   public final void run()
   {
      try
      {
         while(running)
         {
            frameStart = System.currentTimeMillis();
            if(!paused)
            {          
                // Normal tick, run only while no swap is pending. The frame is drawn before
                // update, so it shows the state left by the previous tick.
                if(nextScene == null && currentScene != null && currentScene.isActive())
	            {
	               flushFrame();
	               currentScene.update();
	               // update may switch scenes, so the check is repeated before input goes to the
	               // scene.
	               if(currentScene != null && currentScene.isActive())
	               {
	                  // Each tick hands the scene at most one pressed and one released code.
	                  if(keyInput.hasPressed())
	                     currentScene.keyPressed(keyInput.takePressed());
	                  if(keyInput.hasReleased())
	                     currentScene.keyReleased(keyInput.takeReleased());
	                  if(!touchControls)
	                     touchInput.drain(currentScene);
	               }
	            }
	            else if(nextScene != null)
	            {
	               // Without a current scene, as on the first swap, the new scene is installed
	               // directly.
	               if(currentScene != null)
	               {
	                  // unload() runs on the outgoing scene before its reference is dropped and gc
	                  // runs, so it is released before the new one starts.
	                  currentScene.unload();
	                  currentScene = null;
	                  System.gc();
	               }
	               // Discards key codes buffered for the old scene so they never reach the new
	               // one.
	               keyInput.takePressed();
	               keyInput.takeReleased();
	               currentScene = nextScene;
	               nextScene = null;
	               // subScene is used here without a null check, which is why setSubScene has to
	               // come first.
	               subScene.load();  
	               currentScene.startLoading();
	            }
                else if(subScene != null && subScene.isActive())
	            {         
	               // Sub-scene ticks update before drawing, the reverse of the normal scene tick.
	               subScene.update();
	               flushFrame();
	            }
            }         
            // Sleeps only for the remainder of frameDelay. A 30 ms tick with a 50 ms delay sleeps
            // 20 ms, and a tick over 50 ms does not sleep.
            frameElapsed = System.currentTimeMillis() - frameStart;
            if(frameElapsed < frameDelay)
                try
                {
                    Thread.sleep(frameDelay - frameElapsed);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
         }
         if(currentScene != null)
         {
            currentScene.unload();
            currentScene = null;
         }
      }
      catch(Exception exception)
      {
         // Any exception ends the loop and switches to the error screen.
         exception.printStackTrace();
         showError(exception.toString());
      }
      // The MIDlet is destroyed after a normal stop, but stays alive after an error so the message
      // remains visible.
      if(!fatalError)
         midlet.notifyDestroyed();
      
   }
}
