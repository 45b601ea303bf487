/*
 * Keeps a cursor position that moves speed pixels per call inside a box. setBounds sets the box's
 * corner and setRange its extent, and the cursor wraps to the opposite edge when it leaves the
 * box. All four moves do nothing while locked. load() must run before paint or the sprite size
 * getters, which read the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CursorSelector
{
    private int originX;        
    private int originY;
    private int speed;        
    private int minX;        
    private int minY;
    private int maxX;
    private int maxY; 
    private SpriteAnimation sprite;            
    /**
     * While true, every move method leaves the position unchanged.
     */
    private boolean locked;

    public CursorSelector()
    {
        // The start position (50, 50) is not checked against the box until the first move.
        originX = 50;
        originY = 50;
        speed = 3;
    }

    public final void setBounds(int x, int y)
    {
        minX = x;
        minY = y;
    }

    public final void setRange(int w, int h)
    {
        maxX = w;
        maxY = h;
    }

    public final void load()
    {
        sprite = new SpriteAnimation(15);
        sprite.request();
    }

    public final SpriteAnimation getSprite()
    {
        return sprite;
    }

    public final void paint(Graphics g)
    {
        sprite.paint(g, originX, originY, (byte)0);
    }

    public final void moveUp()
    {
        if(!locked)
        {
            originY -= speed;
            // Wraps to the far edge. With minY 10, maxY 100, speed 3 and originY 11, the step
            // gives 8, which is below 10, so originY becomes 110.
            if(originY < minY)
                originY = minY + maxY;
        }
    }

    public final void moveDown()
    {
        if(!locked)
        {
            originY += speed;
            // The far edge minY + maxY itself is allowed. Only a step beyond it wraps back to
            // minY.
            if(originY > minY + maxY)
                originY = minY;
        }
    }

    public final void moveLeft()
    {
        if(!locked)
        {
            originX -= speed;
            if(originX < minX)
                originX = minX + maxX;
        }
    }

    public final void moveRight()
    {
        if(!locked)
        {
            originX += speed;
            if(originX > minX + maxX)
                originX = minX;
        }
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public final int getX()
    {
        return originX;
    }

    public final int getY()
    {
        return originY;
    }

    public final int getSpriteHeight()
    {
        return sprite.getHeight((byte)0);
    }

    public final int getSpriteWidth()
    {
        return sprite.getWidth((byte)0);
    }

    public final int getMinX()
    {
        return minX;
    }

    public final int getMinY()
    {
        return minY;
    }

    public final int getMaxY()
    {
        return maxY;
    }
    
    public final int getRange()
    {
        // Twice maxX plus one, so maxX 20 gives 41.
        return (maxX << 1) + 1;
    }
}
