/*
 * Runs one round of a two-board game. The cursor is bounded to the left board's area, and pressing
 * fire on a spot that levelData.takePieceAt matches records a found piece, while a miss shows a
 * wrong mark and starts the timer's subtract animation. Three dialogs for purchases and time
 * extensions get key input before play does, and while they are open most of the round stops. The
 * phase field drives the round, and update polls it each tick: once every item is found, or the
 * player declines an extension after the timer expires, an end effect plays for 50 ticks. Update
 * then swaps in the next LevelScene, the level select scene or SplashScene, using layout positions
 * that paint computes once and reuses.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelScene extends ProgressTask {
   /**
    * Width in pixels of one board; the two boards sit side by side, so together they span twice
    * this.
    */
   private int boardWidth;
   private int gridHeight;
   private int scoreX;
   private int hintX;
   private int hintY;
   private int topMargin;
   private int loadingX;
   private int loadingY;
   private int footerX;
   private int footerY;
   private int gridX;
   private int gridY;
   private int propsX;
   private int propsY;
   private int counterX;
   private int counterY;
   private int statX;
   private int statY;
   private int wrongMarkX;
   private int wrongMarkY;
   private int effectX;
   private int effectY;
   private int titleOffset;
   private int hintOffset;
   /**
    * Ticks counted after the round ends; update leaves the scene once this reaches 50.
    */
   private int frameCounter;
   // 0 while playing; -1, 1 and 2 end the round
   private int phase;
   /**
    * Held direction, repeated by update every tick: 1 up, -1 down, -2 left, 2 right, 0 none.
    */
   private int moveDirection;
   private SpriteHandle headerImage;
   private SpriteHandle footerPanel;
   private SpriteHandle statIcon;
   private SpriteAnimation startBanner;
   private SpriteAnimation cellSprite;
   private SpriteAnimation selectionSprite;
   private SpriteAnimation wrongSprite;
   private SpriteAnimation successEffect;
   private SpriteAnimation clearEffect;
   private SpriteAnimation failEffect;
   private Image propsImage;
   private Image faultImage;
   private DigitRenderer numberFont;
   /**
    * Set once the first paint has computed every layout position and spawned the pieces.
    */
   private boolean layoutDone;
   /**
    * False while the start banner plays; until update sees the banner finish, only dialog keys do
    * anything.
    */
   private boolean started = false;
   /**
    * True while placedEffects holds at least one running effect; lets paint and
    * removeFinishedEffects skip their loops otherwise.
    */
   private boolean hasEffects = false;
   private boolean showWrongMark = false;
   private boolean cursorFrozen = false;
   /**
    * Every piece found in this round, in order; its size is compared with levelData.getItemCount
    * to detect completion and is drawn as the found count.
    */
   private Vector placedItems = new Vector();
   /**
    * placedCells and placedEffects are parallel: entry i of placedCells is where effect i is
    * drawn, and both lose that index together when the effect ends, unlike placedItems, which
    * keeps every entry.
    */
   private Vector placedCells = new Vector();
   private Vector placedEffects = new Vector();
   private CursorSelector cursor;
   private TimerDisplay timer;
   private LevelBoard levelData;
   private Counter playerData;
   /**
    * Takes the cursor at load; update and several paint calls drive it, and it gets enterWonLoop
    * or enterLostLoop when the round ends.
    */
   private SceneManager villain;
   private GameMenu gameMenu;
   /**
    * keyPressed checks these dialogs in the order timeDialog, propsDialog, bonusDialog, and the
    * first visible one takes the key.
    */
   private MessageDialog propsDialog;
   private MessageDialog timeDialog;
   private MessageDialog bonusDialog;
   private String propsMessage;
   /**
    * timeMessage is shown when no time extensions remain; timeMessagePrefix is followed by the
    * remaining count otherwise.
    */
   private String timeMessage;
   private String timeMessagePrefix;
   private GameEngine engine = null;

   /**
    * A null timer starts a fresh TimerDisplay and opens the props offer at once; the next-step
    * path in update passes the running timer instead, so time carries over and no offer appears.
    */
   public LevelScene(GameEngine engine, TimerDisplay timer, Counter playerData, LevelBoard levelData) {
      super(engine);
      this.engine = engine;
      this.boardWidth = 103;
      this.gridHeight = 205;
      // Centres both boards: with a 240 px screen, gridX = (240 - 206) / 2 = 17.
      this.gridX = (ProgressTask.screenWidth - (this.boardWidth << 1)) / 2;
      this.gridY = 35;
      this.titleOffset = 30;
      this.hintOffset = 55;
      this.topMargin = 5;
      this.cursor = new CursorSelector();
      // The cursor is limited to the left board: origin gridX, gridY, size boardWidth by
      // gridHeight.
      this.cursor.setBounds(this.gridX, this.gridY);
      this.cursor.setRange(this.boardWidth, this.gridHeight);
      this.playerData = playerData;
      this.timer = timer;
      this.propsDialog = new MessageDialog();
      this.timeDialog = new MessageDialog();
      this.bonusDialog = new MessageDialog();
      if (this.timer == null) {
         this.timer = new TimerDisplay();
         this.propsDialog.setText(
            "时间不够用？现在只需2元即可购买10个放大镜，关键时刻可以帮助你顺利通关哦!");
         this.propsDialog.show();
      }

      this.levelData = levelData;
      // On a first step of a save that is not marked finished, the activation offer opens; while
      // it is visible update only updates this dialog.
      if (this.levelData.isFirstStep() && !SaveData.getInstance().isFinished()) {
         this.timeDialog
            .setText(
               "游戏免费试玩已结束，现只需4元即可激活后续的所有关卡并获得10个放大镜。马上进入下一关继续挑战吧！");
         this.timeDialog.show();
      }

      this.timer.setPosition(this.gridX, this.gridY, this.gridHeight);
      this.propsMessage = "眼睛有点累？现只需2元即可再获得放大镜10个，使用后立即随机找出一个茬，有效缓解眼睛疲劳！";
      this.timeMessage = "时间不够用？现只需2元即可获得欢乐加时包，每当时间用尽将可以帮您补充120秒！可生效5次。";
      this.timeMessagePrefix = "是否使用欢乐加时包延长120秒通关时间？欢乐加时包还可生效";
   }

   /**
    * A new TimerDisplay is passed, so the level select scene never gets this round's timer.
    */
   private void goToLevelSelect() {
      this.engine.setScene(new StageSelectScene(this.engine, new TimerDisplay(), this.playerData, this.levelData));
   }

   @Override
   public final void onPause() {
      // Music is paused on onPause and resumed on onResume.
      MusicManager.getInstance().setPaused(true);
   }

   @Override
   public final void onResume() {
      MusicManager.getInstance().setPaused(false);
   }

   /**
    * Reports progress from 10 to 90 while it builds the menu, cursor, timer resources, dialogs and
    * sprites; every SpriteHandle and SpriteAnimation is requested before the single
    * SpriteBank.loadPending call at the end, which gets the resource folder path.
    */
   @Override
   public final void load() throws IOException {
      this.gameMenu = new GameMenu(this.engine);
      this.gameMenu.load();
      this.setProgress(10);
      this.cursor.load();
      this.timer.loadResources();
      this.setProgress(20);
      this.villain = new SceneManager(this.cursor);
      this.villain.initialize();
      this.levelData.initLayers();
      this.propsDialog.initialize();
      this.timeDialog.initialize();
      this.bonusDialog.initialize();
      this.setProgress(30);
      this.headerImage = new SpriteHandle(0);
      this.headerImage.request();
      this.footerPanel = new SpriteHandle(1);
      this.footerPanel.request();
      this.statIcon = new SpriteHandle(2);
      this.statIcon.request();
      this.setProgress(40);
      this.successEffect = new SpriteAnimation(30);
      this.successEffect.request();
      this.clearEffect = new SpriteAnimation(32);
      this.clearEffect.request();
      this.failEffect = new SpriteAnimation(31);
      this.failEffect.request();
      this.setProgress(60);
      this.startBanner = new SpriteAnimation(23);
      this.startBanner.request();
      this.cellSprite = new SpriteAnimation(11);
      this.cellSprite.request();
      this.selectionSprite = new SpriteAnimation(10);
      this.selectionSprite.request();
      this.setProgress(70);
      this.wrongSprite = new SpriteAnimation(12);
      this.wrongSprite.request();
      this.setProgress(80);
      this.propsImage = Image.createImage(
         new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/image/propsNumber.png").toString());
      // propsNumber.png backs the digit font for the prop count; faultNumber.png is the glyph
      // strip that drawFaultCount reads.
      this.numberFont = new DigitRenderer(this.propsImage);
      this.faultImage = Image.createImage(
         new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/image/faultNumber.png").toString());
      this.setProgress(90);
      SpriteBank.getInstance()
         .loadPending(new StringBuffer().append(ResourcePaths.bigResourcePath).append("/resources/").toString());
   }

   @Override
   public final void unload() {
      SpriteBank.getInstance().clearAll();
   }

   @Override
   public final void keyPressed(int keyCode) {
      if (this.timeDialog.isVisible()) {
         // Soft-left asks for payment. On success it adds 10 props, stores the counter through
         // setScore, calls setPaused(true) and writes the save; on failure, as on soft-right, the
         // player goes back to MenuScreen.
         if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
            AppController payment = AppController.getInstance();
            AppController.getInstance();
            if (payment.requestPayment(
                  "游戏激活收费,游戏免费试玩已结束，现只需4元即可激活后续的所有关卡并获得10个放大镜。马上进入下一关继续挑战吧！",
                  6, 0, 4)) {
               this.timeDialog.hide();
               AppController.getInstance();
               this.playerData.addBonus(10);
               SaveData.getInstance().setScore(this.playerData.getValue());
               SaveData.getInstance().setPaused(true);
               SaveData.getInstance().save();
            } else {
               this.engine.setScene(new MenuScreen(this.engine));
            }
         } else if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
            this.timeDialog.hide();
            this.engine.setScene(new MenuScreen(this.engine));
         } else {
            this.timeDialog.handleKey(keyCode);
         }
      } else if (this.propsDialog.isVisible()) {
         if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
            AppController payment = AppController.getInstance();
            AppController.getInstance();
            // A failed payment here leaves the props dialog open.
            if (payment.requestPayment(
                  "放大镜道具收费,现只需2元即可再获得放大镜10个，使用后立即随机找出一个茬，关键时刻可以帮助你顺利通关哦!",
                  3, 1, 2)) {
               this.propsDialog.hide();
               this.playerData.addBonus(10);
               AppController.getInstance();
               SaveData.getInstance().setScore(this.playerData.getValue());
               SaveData.getInstance().save();
            }
         } else if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
            this.propsDialog.hide();
         } else {
            this.propsDialog.handleKey(keyCode);
         }
      } else if (this.bonusDialog.isVisible()) {
         if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
            this.bonusDialog.hide();
            // getBestScore holds the number of time extensions left; one is spent for a 120-second
            // timer add animation, and the lowered count is saved.
            if (SaveData.getInstance().getBestScore() != 0) {
               this.timer.startAddAnimation(120);
               SaveData.getInstance().setBestScore(SaveData.getInstance().getBestScore() - 1);
               SaveData.getInstance().save();
            } else {
               // A purchase only refills the count and adds no time. The timer is still expired,
               // so on the next tick update opens the dialog again, now offering an extension.
               AppController payment = AppController.getInstance();
               AppController.getInstance();
               if (payment.requestPayment(
                     "购买欢乐加时包收费,现只需2元即可获得欢乐加时包，每当时间用尽将可以帮您补充120秒！可生效5次。",
                     3, 3, 2)) {
                  SaveData.getInstance().setBestScore(5);
                  AppController.getInstance();
                  SaveData.getInstance().save();
               }
            }
         } else if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
            // Declining ends the round as a failure. update then goes to level select after the
            // 50-tick wait.
            this.bonusDialog.hide();
            this.phase = -1;
            this.villain.enterLostLoop();
         } else {
            this.bonusDialog.handleKey(keyCode);
         }
      } else if (this.started && this.phase == 0) {
         if (this.gameMenu.isActive()) {
            this.gameMenu.keyPressed(keyCode);
         } else if ((keyCode & KeyCodes.FIRE) != 0 || (keyCode & KeyCodes.NUM5) != 0) {
            Bounds item;
            if ((item = this.levelData.takePieceAt(this.cursor.getX(), this.cursor.getY())) != null) {
               this.recordAnswer(item);
            } else {
               this.showWrongMark = true;
               this.timer.stepSubtractAnimation();
               this.wrongMarkX = this.cursor.getX() + this.cursor.getSpriteWidth() / 2;
               this.wrongMarkY = this.cursor.getY() + this.cursor.getSpriteHeight() / 2;
            }
         } else if ((keyCode & KeyCodes.SOFT_LEFT) != 0) {
            this.gameMenu.activate();
         } else if ((keyCode & KeyCodes.SOFT_RIGHT) != 0) {
            // Soft-right spends one prop if tryConsume allows it, saves the new count and records
            // the piece that takeNextPiece returns; with no props left it reopens the props offer.
            if (this.playerData.tryConsume()) {
               SaveData.getInstance().setScore(this.playerData.getValue());
               SaveData.getInstance().save();
               this.recordAnswer(this.levelData.takeNextPiece());
            } else {
               this.propsDialog.setText(this.propsMessage);
               this.propsDialog.show();
            }
         } else if ((keyCode & KeyCodes.UP) == 0 && (keyCode & KeyCodes.NUM2) == 0) {
            if ((keyCode & KeyCodes.DOWN) != 0 || (keyCode & KeyCodes.NUM8) != 0) {
               this.moveDirection = -1;
               this.cursor.moveDown();
            } else if ((keyCode & KeyCodes.LEFT) != 0 || (keyCode & KeyCodes.NUM4) != 0) {
               this.moveDirection = -2;
               this.cursor.moveLeft();
            } else if ((keyCode & KeyCodes.RIGHT) != 0 || (keyCode & KeyCodes.NUM6) != 0) {
               this.moveDirection = 2;
               this.cursor.moveRight();
            } else if ((keyCode & KeyCodes.NUM0) != 0) {
               this.cursorFrozen = false;
            }
         } else {
            this.moveDirection = 1;
            this.cursor.moveUp();
         }
      }
   }

   /**
    * Clears moveDirection only when the released key matches the held direction, so releasing left
    * while right is held keeps the cursor moving right. Releases are ignored while the game menu
    * is open.
    */
   @Override
   public final void keyReleased(int keyCode) {
      if (!this.gameMenu.isActive()) {
         if (((keyCode & KeyCodes.UP) != 0 || (keyCode & KeyCodes.NUM2) != 0) && this.moveDirection == 1) {
            this.moveDirection = 0;
         }

         if (((keyCode & KeyCodes.DOWN) != 0 || (keyCode & KeyCodes.NUM8) != 0) && this.moveDirection == -1) {
            this.moveDirection = 0;
         }

         if (((keyCode & KeyCodes.LEFT) != 0 || (keyCode & KeyCodes.NUM4) != 0) && this.moveDirection == -2) {
            this.moveDirection = 0;
         }

         if (((keyCode & KeyCodes.RIGHT) != 0 || (keyCode & KeyCodes.NUM6) != 0) && this.moveDirection == 2) {
            this.moveDirection = 0;
         }
      }
   }

   /**
    * Appends the piece to placedItems and queues the shared selectionSprite at its cell. When the
    * found count reaches levelData.getItemCount (say the fifth of 5), the round ends: phase
    * becomes 2 if nextLevel returns true, otherwise 1.
    */
   private void recordAnswer(Bounds item) {
      this.placedItems.addElement(item);
      this.placedEffects.addElement(this.selectionSprite);
      this.placedCells.addElement(item);
      this.timer.stepAddAnimation();
      this.hasEffects = true;
      if (this.levelData.getItemCount() == this.placedItems.size()) {
         if (this.levelData.nextLevel()) {
            // Only ever raises the saved level: with saved level 4 and getLevel 2, 3 > 4 is false
            // and nothing is written.
            if (this.levelData.getLevel() + 1 > SaveData.getInstance().getLevel()) {
               SaveData.getInstance().setLevel(this.levelData.getLevel() + 1);
               SaveData.getInstance().save();
            }

            this.phase = 2;
         } else {
            this.phase = 1;
         }

         this.villain.enterWonLoop();
      }
   }

   /**
    * Paints the menu alone while it is active. Otherwise it shows the start banner until the round
    * starts, then draws in layers: boards, found markers, timer, SceneManager layers, effects,
    * wrong mark, cursor, end effect, footer and prop count, with any visible dialog last so it
    * covers the rest.
    */
   @Override
   public final void paint(Graphics graphics) {
      if (this.gameMenu.isActive()) {
         this.gameMenu.paint(graphics);
      } else {
         // Runs once: it spawns the pieces at the left board's origin and derives every position
         // below from the loaded sprite sizes.
         if (!this.layoutDone) {
            this.levelData.spawnPieces(this.gridX, this.gridY);
            this.loadingX = (ProgressTask.screenWidth - this.startBanner.getWidth((byte) 0)) / 2;
            this.loadingY = (ProgressTask.screenHeight - this.startBanner.getHeight((byte) 0)) / 2;
            // Header-relative positions: with screen 240 and header 200, the header starts at 20
            // and ends at 220, so scoreX = 220 - 30 = 190 and hintX = 220 - 55 = 165.
            this.scoreX = (ProgressTask.screenWidth - this.headerImage.getWidth()) / 2 + this.headerImage.getWidth() - this.titleOffset;
            this.hintX = (ProgressTask.screenWidth - this.headerImage.getWidth()) / 2 + this.headerImage.getWidth() - this.hintOffset;
            this.hintY = this.topMargin;
            this.footerX = (ProgressTask.screenWidth - this.headerImage.getWidth()) / 2 + 2;
            this.footerY = ProgressTask.screenHeight - this.footerPanel.getHeight() - 2;
            // The right board begins one pixel after the left board ends: 17 + 103 + 1 = 121 in
            // the 240 px example.
            this.propsX = this.gridX + this.boardWidth + 1;
            this.propsY = this.gridY;
            this.effectX = ProgressTask.screenWidth / 2;
            this.effectY = this.gridY + this.gridHeight / 2;
            // counterX puts the stat icon against the header's right edge, and statX is that edge;
            // statY centres the digits vertically on the icon.
            this.counterX = (ProgressTask.screenWidth - this.headerImage.getWidth()) / 2 + this.headerImage.getWidth() - this.statIcon.getWidth();
            this.counterY = ProgressTask.screenHeight - this.statIcon.getHeight() - 1;
            this.statX = this.counterX + this.statIcon.getWidth();
            this.statY = this.counterY + (this.statIcon.getHeight() - this.numberFont.getDigitHeight()) / 2;
            this.layoutDone = true;
         }

         if (this.started) {
            this.villain.paintScene(graphics);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0);
            graphics.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
            graphics.setColor(16777215);
            graphics.fillRect((ProgressTask.screenWidth - this.headerImage.getWidth()) / 2, 0, this.headerImage.getWidth(), this.headerImage.getHeight());
            this.headerImage.draw(graphics, (ProgressTask.screenWidth - this.headerImage.getWidth()) / 2, 0, 0);
            // The front layer goes on the left board and the back layer on the right.
            this.levelData.getFrontLayer().paint(graphics, this.gridX, this.gridY, (byte)0);
            this.levelData.getBackLayer().paint(graphics, this.propsX, this.propsY, (byte)0);
            // The found count is drawn at hintX and the total to find at scoreX.
            this.drawFaultCount(graphics, this.hintX, this.hintY, this.placedItems.size());
            this.drawFaultCount(graphics, this.scoreX, this.topMargin, this.levelData.getItemCount());

            // Each found piece gets a marker at its centre on the left board and the same marker
            // boardWidth pixels further right, on the right board.
            for(int index = 0; index < this.placedItems.size(); ++index) {
               Bounds cell = (Bounds)this.placedItems.elementAt(index);
               this.cellSprite.paint(graphics, cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2, (byte)0);
               this.cellSprite.paint(graphics, this.boardWidth + cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2, (byte)0);
            }

            this.timer.render(graphics);
            this.villain.paintBoard(graphics);
            // A locked cursor is drawn under the overlay and effects; an unlocked one is drawn
            // above them, after villain.paint.
            if (this.cursor.isLocked()) {
               this.cursor.paint(graphics);
               this.villain.paintEffects(graphics);
            }

            this.villain.paintOverlay(graphics);
            if (this.hasEffects) {
               for(int index = 0; index < this.placedEffects.size(); ++index) {
                  SpriteAnimation effect = (SpriteAnimation)this.placedEffects.elementAt(index);
                  Bounds cell = (Bounds)this.placedCells.elementAt(index);
                  effect.paint(graphics, cell.getX() + cell.getWidth() / 2, cell.getY() + cell.getHeight() / 2, (byte)0);
               }
            }

            if (this.showWrongMark) {
               this.wrongSprite.paint(graphics, this.wrongMarkX, this.wrongMarkY, (byte)0);
            }

            this.villain.paint(graphics);
            if (!this.cursor.isLocked()) {
               this.cursor.paint(graphics);
            }

            // Phases 1 and 2 show the two completion effects and -1 the failure effect, all
            // centred over the boards.
            if (this.phase == 1) {
               this.successEffect.paint(graphics, this.effectX, this.effectY, (byte)0);
            } else if (this.phase == 2) {
               this.clearEffect.paint(graphics, this.effectX, this.effectY, (byte)0);
            } else if (this.phase == -1) {
               this.failEffect.paint(graphics, this.effectX, this.effectY, (byte)0);
            }

            this.footerPanel.draw(graphics, this.footerX, this.footerY, 0);
            // The prop count is right-aligned to statX. With 3 digits 7 px wide it starts 21 px to
            // the left.
            this.numberFont
               .drawNumber(
                  graphics, this.statX - this.numberFont.getDigitWidth() * DigitRenderer.countDigits(this.playerData.getValue()), this.statY, this.playerData.getValue(), Graphics.TOP | Graphics.LEFT
               );
            // The icon moves left by the same digits width: its right edge is counterX + icon
            // width - digits width = statX - digits width, where the number starts.
            this.statIcon.draw(graphics, this.counterX - this.numberFont.getDigitWidth() * DigitRenderer.countDigits(this.playerData.getValue()), this.counterY, 0);
            if (this.propsDialog.isVisible()) {
               this.propsDialog.render(graphics);
            }

            if (this.timeDialog.isVisible()) {
               this.timeDialog.render(graphics);
            }

            if (this.bonusDialog.isVisible()) {
               this.bonusDialog.render(graphics);
            }
         } else {
            // Until the banner ends, the screen is filled with one colour and the start banner
            // drawn at its centred position.
            graphics.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
            graphics.setColor(16760832);
            graphics.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
            this.startBanner.paint(graphics, this.loadingX, this.loadingY, (byte)0);
         }
      }
   }

   /**
    * faultImage is a horizontal strip of 6 equal glyphs; the clip shows one glyph and the image is
    * shifted left by count glyph widths. With a 60 px strip each glyph is 10 px, so count 2 draws
    * at x - 20 and shows pixels 20 to 29; only counts 0 to 5 select a glyph.
    */
   private void drawFaultCount(Graphics graphics, int x, int y, int count) {
      int width = this.faultImage.getWidth() / 6;
      graphics.setClip(x, y, width, this.faultImage.getHeight());
      graphics.drawImage(this.faultImage, x - count * width, y, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * Advances every queued effect by one frame. An effect whose nextFrame returns true is rewound
    * and removed with its cell, and the index steps back so the element that shifts into that slot
    * is not skipped.
    */
   private void removeFinishedEffects() {
      if (this.hasEffects) {
         for(int index = 0; index < this.placedEffects.size(); ++index) {
            SpriteAnimation animation = (SpriteAnimation)this.placedEffects.elementAt(index);
            if (animation.nextFrame()) {
               animation.rewind();
               this.placedEffects.removeElementAt(index);
               this.placedCells.removeElementAt(index);
               --index;
            }
         }

         if (this.placedEffects.isEmpty()) {
            this.hasEffects = false;
         }
      }
   }

   /**
    * The wrong mark plays once: when nextFrame reports the end, the sprite is rewound for the next
    * miss and hidden.
    */
   private void clearWrongMark() {
      if (this.showWrongMark && this.wrongSprite.nextFrame()) {
         this.wrongSprite.rewind();
         this.showWrongMark = false;
      }
   }

   /**
    * With the props dialog open only effects and the wrong mark keep animating; with the time or
    * bonus dialog open nothing else moves. Otherwise it advances the timer animations,
    * SceneManager and effects, then either plays the round or counts down its end.
    */
   @Override
   public final void update() {
      if (this.gameMenu.isActive()) {
         this.gameMenu.update();
      } else {
         // The round starts on the tick the start banner's nextFrame reports it finished.
         if (!this.started) {
            if (this.startBanner.nextFrame()) {
               this.started = true;
            }
         } else if (this.propsDialog.isVisible()) {
            this.propsDialog.update();
            this.removeFinishedEffects();
            this.clearWrongMark();
         } else if (this.timeDialog.isVisible()) {
            this.timeDialog.update();
         } else if (this.bonusDialog.isVisible()) {
            this.bonusDialog.update();
         } else {
            this.timer.stepFlashAnimations();
            this.villain.update();
            this.removeFinishedEffects();
            this.clearWrongMark();
            if (this.phase == 0) {
               // While time remains, the held direction is applied again on each tick, which gives
               // continuous movement.
               this.timer.updateTime();
               if (!this.timer.isExpired()) {
                  switch(this.moveDirection) {
                  case -2:
                     this.cursor.moveLeft();
                     break;
                  case -1:
                     this.cursor.moveDown();
                     break;
                  case 1:
                     this.cursor.moveUp();
                     break;
                  case 2:
                     this.cursor.moveRight();
                  }
               } else {
                  // Expiry opens the bonus dialog; from the next tick update only updates that
                  // dialog, so this does not repeat until it is hidden. Its text is the purchase
                  // offer when no extensions remain, otherwise the prefix plus the remaining
                  // count.
                  this.bonusDialog.show();
                  if (SaveData.getInstance().getBestScore() == 0) {
                     this.bonusDialog.setText(this.timeMessage);
                  } else {
                     this.bonusDialog.setText(
                        new StringBuffer()
                           .append(this.timeMessagePrefix)
                           .append(SaveData.getInstance().getBestScore())
                           .append("次。")
                           .toString()
                     );
                  }
               }
            } else {
               // frameCounter starts at 0, so the switch fires on the 50th tick after the round
               // ends, while the end effect keeps advancing.
               ++this.frameCounter;
               if (this.frameCounter >= 50) {
                  if (this.phase == -1) {
                     this.timer = null;
                     this.goToLevelSelect();
                  } else if (this.phase == 1) {
                     // Phase 1 moves levelData to its next step and builds a new scene with the
                     // same timer and props counter, so the remaining time carries over.
                     this.levelData.advanceStep();
                     this.engine
                        .setScene(new LevelScene(this.engine, this.timer, this.playerData, this.levelData));
                  } else if (this.phase == 2) {
                     // Phase 2 goes to SplashScene when levelData reports finished, otherwise to
                     // level select.
                     if (this.levelData.isFinished()) {
                        this.engine.setScene(new SplashScene(this.engine));
                     } else {
                        this.goToLevelSelect();
                     }
                  }
               }

               if (this.phase == 1) {
                  this.successEffect.nextFrame();
               } else if (this.phase == 2) {
                  this.clearEffect.nextFrame();
               } else {
                  this.failEffect.nextFrame();
               }
            }
         }
      }
   }
}
