/*
 * Stage selection screen for four stages. Left/up and right/down cycle the stage with a slide
 * animation, fire confirms an unlocked stage, and the right soft key opens the menu. load()
 * requests the sprites and reports progress, and paint() computes the layout on its first call.
 * Confirming flashes a coloured frame for a few ticks, then builds a LevelBoard and queues a
 * LevelScene. A ticker message, which changes for locked stages, scrolls across a band near the
 * bottom.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StageSelectScene extends ProgressTask
{
    private LoadingScreen background;
    private Font textFont;

    private int textX;
    private int textY;
    private int textOffsetX;
    private int textBandY;
    private int clipWidth;
    private int titleHeight;

    private int selectedX;
    private int selectedY;
    private SpriteAnimation pressedSprite;
    private SpriteAnimation selectSprite;
    private SpriteAnimation lockedSprite;
    private SpriteAnimation arrowSprite;

    private int leftArrowX;
    private int leftArrowY;
    private int rightArrowX;
    private int rightArrowY;

    private int[] levelIcons;
    /**
     * Colours stepped through while a confirmed stage flashes. Reaching the last one starts the
     * level.
     */
    private int[] highlightColors = {0xff0000, 0x00ff00, 0xff0000, 0x00ff00};
    private int levelCenterY;
    private int cursorX;
    private int cursorY;
    private int arrowSpacing;
    private int arrowGap;
    private SpriteAnimation[] levelSprites;

    // frames since the highlight colour last changed
    private byte progressValue;
    private int highlightPos;
    private int bandHeight;

    private String bigLevelText;
    private String lockedLevelText;
    private int selectedLevel;
    /**
     * Stages whose index is below this value are playable. The value comes from the saved
     * progress.
     */
    private int unlockedStages;
    /**
     * 0 when idle, -1 after left/up and 1 after right/down. update() slides selectedX until the
     * frame nears a screen side, then recentres it and resets this to 0.
     */
    private int slideDirection;
    private boolean levelEntered;
    private TimerDisplay timer;
    private Counter score;
    private LevelBoard levelBoard;
    private GameEngine engine;
    private boolean isLayoutCalculated;

    public StageSelectScene(GameEngine game)
    {
        super(game);
        this.engine = game;
        bigLevelText = "每个大关包含10个小关卡，游戏共有四大关卡!";
        lockedLevelText = "此关卡为未开启关卡，需要通过此关卡才能进入!";
        timer = new TimerDisplay();
        score = new Counter();

        // The save is loaded before the unlocked stage count and score are read from it.
        SaveData.getInstance().load();
        unlockedStages = SaveData.getInstance().getLevel();
        score.setValue(SaveData.getInstance().getScore());
    }

    public StageSelectScene(GameEngine game, TimerDisplay timer, Counter score, LevelBoard level)
    {
        super(game);
        this.engine = game;
        bigLevelText = "每个大关包含10个小关卡，游戏共有四大关卡!";
        lockedLevelText = "此关卡为未开启关卡，需要通过此关卡才能进入!";
        levelBoard = level;
        // Starts on the stage of the board passed in. The timer and score come from the caller
        // instead of the save.
        selectedLevel = levelBoard.getLevel();
        unlockedStages = SaveData.getInstance().getLevel();
        this.timer = timer;
        this.score = score;
    }

    public final void onPause()
    {
        MusicManager.getInstance().setPaused(true);
    }

    public final void onResume()
    {
        MusicManager.getInstance().setPaused(false);
    }

    public final void load()
    {
        background = new LoadingScreen(0, 0);
        background.loadSprites();

        selectSprite = new SpriteAnimation(17);
        selectSprite.request();
        // Progress rises as each sprite is requested and reaches 90 once the four stage icons are
        // requested.
        setProgress(20);
        pressedSprite = new SpriteAnimation(16);
        pressedSprite.request();
        setProgress(40);
        lockedSprite = new SpriteAnimation(24);
        lockedSprite.request();
        setProgress(60);
        arrowSprite = new SpriteAnimation(18);
        arrowSprite.request();
        setProgress(80);
        levelSprites = new SpriteAnimation[4];
        levelIcons = new int[]{19, 20, 21, 22};

        for(int i = 0; i < levelIcons.length; i++)
        {
            levelSprites[i] = new SpriteAnimation(levelIcons[i]);
            levelSprites[i].request();
        }
        setProgress(90);
        
        String resourcePath = ResourcePaths.bigResourcePath +"/resources/";
        // Called after every request() above, with the resources folder under the base path.
        SpriteBank.getInstance().loadPending(resourcePath);

    }

    public final void unload()
    {
        // Empties the shared SpriteBank when the engine swaps this scene out.
        SpriteBank.getInstance().clearAll();
    }

    public final void paint(Graphics g)
    {
        // Layout is computed once, on the first paint, from the sizes of sprites that load()
        // requested.
        if(!isLayoutCalculated)
        {
            background.layout();
            clipWidth = ProgressTask.screenWidth;
            titleHeight = 25;
            arrowGap = 10;
            arrowSpacing = 35;
            levelCenterY = 85;
            bandHeight = 70;
            textFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            textOffsetX = 0;
            textBandY = ProgressTask.screenHeight - bandHeight;
            // Centres the frame horizontally. On a 240 px screen with a 60 px frame, selectedX is
            // 90.
            selectedX = (ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2;
            selectedY = levelCenterY;
            // cursorX starts one icon width right of the frame. update() pulls it back 5 px per
            // tick until it reaches the centred position.
            cursorX = selectedX + levelSprites[selectedLevel].getWidth((byte)0);
            cursorY = selectedY;
            leftArrowX = selectedX - arrowGap;
            // Centres the side sprite vertically against the pressed sprite.
            leftArrowY = selectedY + (pressedSprite.getHeight((byte)0) - lockedSprite.getHeight((byte)0)) / 2;
            rightArrowX = selectedX + pressedSprite.getWidth((byte)0) + arrowGap;
            rightArrowY = leftArrowY;
            textX = ProgressTask.screenWidth;
            // Centres the text in the title band. On a 320 px screen, the band top is 250, and
            // with a 15 px font textY is 250 + (25 - 15) / 2 = 255.
            textY = textBandY + (titleHeight - textFont.getHeight()) / 2;
            isLayoutCalculated = true;
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        g.fillRect(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
        background.paint(g);

        // While sliding, only the arrow sprite is drawn, at the moving frame position.
        if(slideDirection != 0)
        {
            arrowSprite.paint(g, selectedX, selectedY, (byte)0);
        }
        else
        {
            // For a confirmed stage, a rounded outline one pixel outside the pressed sprite is
            // drawn in the colour at highlightPos.
            if(levelEntered)
            {
                g.setClip(0, 0, ProgressTask.screenWidth, ProgressTask.screenHeight);
                g.setColor(highlightColors[highlightPos]);
                g.drawRoundRect(selectedX - 1, selectedY - 1, pressedSprite.getWidth((byte)0) + 2, pressedSprite.getHeight((byte)0) + 2, 4, 4);
                pressedSprite.paint(g, selectedX, selectedY, (byte)0);
            }
            else
            {
                if(selectedLevel < unlockedStages)
                    selectSprite.paint(g, selectedX, selectedY, (byte)0);
            }

            // An unlocked stage draws its icon at cursorX through paintClipped, given the frame
            // origin, the icon width plus offset, and the frame height. A locked stage shows the
            // arrow sprite instead.
            if(selectedLevel < unlockedStages)
                levelSprites[selectedLevel].paintClipped(g, cursorX, cursorY, (byte)0, selectedX, selectedY, levelSprites[selectedLevel].getWidth((byte)0) + levelSprites[selectedLevel].getOffsetX((byte)0), selectSprite.getHeight((byte)0));
            else
                arrowSprite.paint(g, selectedX, selectedY, (byte)0);

            // One sprite marks both sides, drawn with anchor 4 on the left and 0 on the right.
            lockedSprite.paint(g, leftArrowX, leftArrowY, (byte)4);
            lockedSprite.paint(g, rightArrowX, rightArrowY, (byte)0);
        }

        // Drawn in every state, one frame width plus arrowSpacing to each side of the frame.
        arrowSprite.paint(g, (selectedX - arrowSpacing) - selectSprite.getWidth((byte)0), selectedY, (byte)0);
        arrowSprite.paint(g, selectedX + arrowSpacing + selectSprite.getWidth((byte)0), selectedY, (byte)0);
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(0);
        // Black band behind the white ticker text.
        g.fillRect(0, textBandY, clipWidth, titleHeight);
        g.setColor(0xffffff);

        if(selectedLevel < unlockedStages)
            g.drawString(bigLevelText, textX, textY, Graphics.TOP | Graphics.LEFT);
        else
            g.drawString(lockedLevelText, textX, textY, Graphics.TOP | Graphics.LEFT);
    }

    public final void update()
    {
        // cursorX moves 5 px left per tick until it is within 5 px of centre, then snaps to
        // centre. With centre 90 and cursorX 150 this takes 12 ticks.
        if(cursorX > ((ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2) + 5)
            cursorX -= 5;
        else
            cursorX = (ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2;
        if(levelEntered)
        {
            // highlightPos advances every second tick, so with four colours setScene is first
            // called 8 ticks after confirming.
            progressValue++;
            if(progressValue >= 2)
            {
                progressValue = 0;
                if(highlightPos < highlightColors.length - 1)
                    highlightPos++;
                else
                {
                    // A fresh board for the chosen stage, with shuffleRow applied, is passed to
                    // the LevelScene along with the carried timer and score.
                    levelBoard = new LevelBoard(selectedLevel);
                    levelBoard.shuffleRow(selectedLevel);
                    engine.setScene(new LevelScene(engine, timer, score, levelBoard));
                }
            }
        }
        else
        if(slideDirection == -1)
        {
            // Direction -1 moves the frame right by a quarter of its width per tick until
            // selectedX passes screenWidth - 30. Direction 1 moves it left until its right edge is
            // at most 30. Both then recentre.
            if(selectedX <= ProgressTask.screenWidth - 30)
                selectedX += selectSprite.getWidth((byte)0) / 4;
            else
            {
                slideDirection = 0;
                selectedX = (ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2;
            }
        }
        else
        if(slideDirection == 1)
            if(selectedX + selectSprite.getWidth((byte)0) > 30)
                selectedX -= selectSprite.getWidth((byte)0) / 4;
            else
            {
                slideDirection = 0;
                selectedX = (ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2;
            }
        // The side sprite animates and loops only while no slide is running.
        if(slideDirection == 0)
            if(lockedSprite.nextFrame())
                lockedSprite.rewind();
        if(textFont != null)
        {
            // The shown message's width decides the wrap point. The text moves 3 px left per tick
            // until it is fully off the left edge, then restarts at the right edge.
            int textWidth = textFont.stringWidth(lockedLevelText);
            if(selectedLevel < unlockedStages)
                textWidth = textFont.stringWidth(bigLevelText);
            if(textX + textWidth >= 0)
                textX -= 3;
            else
                textX = ProgressTask.screenWidth;
        }
        background.tick();
    }

    public final void keyPressed(int keyCode)
    {
        // Keys are ignored once a stage is confirmed, so the flash runs through to the level
        // start.
        if(levelEntered)
            return;
        // keyCode is tested bit by bit against the KeyCodes masks.
        if((keyCode & KeyCodes.LEFT) != 0 || (keyCode & KeyCodes.UP) != 0)
        {
            slideDirection = -1;
            // Each move resets cursorX to one icon width right of centre and restarts the ticker.
            // The index wraps between 0 and 3.
            cursorX = ((ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2) + levelSprites[selectedLevel].getWidth((byte)0);
            textX = ProgressTask.screenWidth;
            if(selectedLevel > 0)
                selectedLevel--;
            else
                selectedLevel = levelSprites.length - 1;
        }
        else if((keyCode & KeyCodes.RIGHT) != 0 || (keyCode & KeyCodes.DOWN) != 0)
        {
            slideDirection = 1;
            cursorX = ((ProgressTask.screenWidth - selectSprite.getWidth((byte)0)) / 2) + levelSprites[selectedLevel].getWidth((byte)0);
            textX = ProgressTask.screenWidth;
            if(selectedLevel < levelSprites.length - 1)
                selectedLevel++;
            else
                selectedLevel = 0;
        }
        else if((keyCode & KeyCodes.FIRE) != 0 || (keyCode & KeyCodes.NUM5) != 0 || (keyCode & KeyCodes.SOFT_LEFT) != 0)
        {
        	// Confirming works only after a slide has finished and only for an unlocked stage.
        	if(slideDirection == 0)
			{
				if(selectedLevel < unlockedStages)
					levelEntered = true;
			}
        	
        }
        else if((keyCode & KeyCodes.SOFT_RIGHT) != 0)
            engine.setScene(new MenuScreen(engine));
    }

    public final void keyReleased(int keyCode)
    {
    }
}
