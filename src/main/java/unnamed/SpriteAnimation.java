/*
 * Plays one animation held in the shared SpriteBank. Frame ids and per-frame durations are fetched
 * lazily on first use, nextFrame steps a tick counter through them, and the paint methods draw
 * whichever frame is current. Size and offset queries return the union of all frames' rectangles
 * for a direction, cached until another direction is asked for.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation {
    private int spriteId;
    private short[] frames;
    private byte[] frameDurations;
    private int frameIndex;
    private int frameTick;
    /**
     * The -1 start value makes the first query for any non-negative direction compute the box.
     */
    private int cachedX = -1;
    private int cachedY = -1;
    private int cachedWidth = -1;
    private int cachedHeight = -1;
    private int cachedDir = -1;

    public SpriteAnimation(int spriteId) {
        this.spriteId = spriteId;
        this.frameIndex = 0;
        this.frameTick = 1;
    }

    public final void request() {
        SpriteBank.getInstance().requestAni(spriteId, null);
    }

    private void loadFrames() {
        // Each array is fetched once and kept, so every accessor can call this cheaply.
        if (frames == null) {
            frames = SpriteBank.getInstance().getAniFrames(spriteId);
        }
        if (frameDurations == null) {
            frameDurations = SpriteBank.getInstance().getAniDurations(spriteId);
        }
    }

    // Recomputes the bounding box over all frames for the given direction.
    private void updateCache(byte dir) {
        // Only the direction is compared, so a box computed once is reused for later calls with
        // the same direction.
        if (cachedDir == dir) return;
        int minX = 0;
        int maxX = 0;
        int minY = 0;
        int maxY = 0;
        for (int k = 0; k < frames.length; k++) {
            // The first frame seeds the box and later frames only widen it; for example, frames
            // spanning x 0 to 10 and -4 to 6 give cachedX -4 and cachedWidth 14.
            if (k == 0) {
                minX = SpriteBank.getInstance().getAniAnchorX(spriteId, frames[k], dir);
                maxX = minX + SpriteBank.getInstance().getAniWidth(spriteId, frames[k], dir);
                minY = SpriteBank.getInstance().getAniAnchorY(spriteId, frames[k], dir);
                maxY = minY + SpriteBank.getInstance().getAniHeight(spriteId, frames[k], dir);
            } else {
                int fx = SpriteBank.getInstance().getAniAnchorX(spriteId, frames[k], dir);
                int fw = SpriteBank.getInstance().getAniWidth(spriteId, frames[k], dir);
                if (minX > fx) minX = fx;
                if (maxX < fx + fw) maxX = fx + fw;
                int fy = SpriteBank.getInstance().getAniAnchorY(spriteId, frames[k], dir);
                int fh = SpriteBank.getInstance().getAniHeight(spriteId, frames[k], dir);
                if (minY > fy) minY = fy;
                if (maxY < fy + fh) maxY = fy + fh;
            }
        }
        cachedX = minX;
        cachedWidth = maxX - minX;
        cachedY = minY;
        cachedHeight = maxY - minY;
        cachedDir = dir;
    }

    public final int getWidth(byte dir) {
        loadFrames();
        updateCache(dir);
        return cachedWidth;
    }

    public final int getOffsetX(byte dir) {
        loadFrames();
        updateCache(dir);
        return cachedX;
    }

    public final int getOffsetY(byte dir) {
        loadFrames();
        updateCache(dir);
        return cachedY;
    }

    public final int getHeight(byte dir) {
        loadFrames();
        updateCache(dir);
        return cachedHeight;
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final int getSpriteId() {
        return spriteId;
    }

    public final int getCurrentFrame() {
        loadFrames();
        return frames[frameIndex];
    }

    public final int getFrame(int index) {
        loadFrames();
        return frames[index];
    }

    /**
     * Restores the state the constructor sets; AttractScene rewinds after nextFrame returns true
     * so the animation loops.
     */
    public final void rewind() {
        frameIndex = 0;
        frameTick = 1;
    }

    /**
     * Holds each frame for its duration in ticks, with frameTick counting from 1. Returns true
     * only once the last frame's time is used up, and keeps returning true until rewind. For
     * example, durations 2 and 1 give false, false, true.
     */
    public final boolean nextFrame() {
        loadFrames();
        if (frameTick < frameDurations[frameIndex]) {
            frameTick++;
            return false;
        } else if (frameIndex < frames.length - 1) {
            frameTick = 1;
            frameIndex++;
            return false;
        } else {
            return true;
        }
    }

    public final void paintClipped(Graphics gc, int x, int y, byte dir,
        int clipX, int clipY, int clipWidth, int clipHeight) {
        loadFrames();
        SpriteBank.getInstance().drawAniClipped(gc, spriteId, frames[frameIndex],
            x, y, 0, clipX, clipY, clipWidth, clipHeight);
    }

    public final void paint(Graphics gc, int x, int y, byte dir) {
        loadFrames();
        SpriteBank.getInstance().drawAniFrame(gc, spriteId, frames[frameIndex], x, y, dir);
    }

    public final void paintMapped(Graphics gc, byte[] palette, int x, int y, byte dir) {
        loadFrames();
        SpriteBank.getInstance().drawAni(gc, spriteId, frames[frameIndex], palette, x, y, dir);
    }
}
