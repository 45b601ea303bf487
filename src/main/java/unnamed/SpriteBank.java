/*
 * Holds all graphic resources (picture sheets, composed actors, tile-map animations and palette
 * entries) in arrays sized from an index file, and reads each one from its own ".bin" resource
 * only when it is needed. Callers run load once, mark what they need with the request methods,
 * then call loadPending to read the marked files. The draw and query methods reach loaded objects
 * through actorIds/actorFrames or aniIds/aniFrames, which map a public index to an object and one
 * of its frames or rows. An optional ByteTransform can travel with a request and is applied once.
 * clearAll drops the loaded objects but keeps the index.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpriteBank {
    private SpriteSheet[] images;
    private ComposedSprite[] actors;
    private TileMap[] animations;
    private LevelEntry[] palettes;
    /**
     * Parallel tables filled by load: entry k maps public actor index k to actor actorIds[k] and
     * its frame actorFrames[k]. aniIds and aniFrames do the same for animations and their rows.
     */
    private short[] actorIds;
    private short[] actorFrames;
    private short[] aniIds;
    private short[] aniFrames;
    private static SpriteBank instance;
    /**
     * Request flags mirror the object arrays: one per picture and per palette, and one per actor
     * frame and per animation row.
     */
    private boolean[] picPending;
    private boolean[][] actorPending;
    private boolean[][] aniPending;
    private boolean[] colorPending;
    private static String picPrefix;
    private static String actorPrefix;
    private static String aniPrefix;
    private static String colorPrefix;
    private static String binExtension = ".bin";
    /**
     * Per-request transforms; a slot is null when no transform is queued and is set back to null
     * once its transform is applied.
     */
    private ByteTransform[] picOverrides;
    private ByteTransform[][] actorOverrides;
    private ByteTransform[][] aniOverrides;
    private Callback callback;
    private Vector observers;

    /**
     * Creates the shared instance on first use. The public constructor can still build other
     * instances, and every construction resets the static prefixes.
     */
    public static SpriteBank getInstance() {
        if (instance == null)
            instance = new SpriteBank();
        return instance;
    }

    public SpriteBank() {
        picPrefix = "pic_";
        actorPrefix = "actor_";
        aniPrefix = "ani_";
        colorPrefix = "color_";
        callback = new EmptyScene(this);
    }

    public final Target getTarget() {
        return null;
    }

    /**
     * Reads the index in a fixed order: picture count; actor count with each actor's frame count;
     * the actor index table; animation count with each animation's row count; the animation index
     * table; and the palette count. An exception is only printed, which leaves the arrays after
     * the failing read null.
     */
    public final void load(String path) {
        try {
            
            InputStream stream = getClass().getResourceAsStream(path);
            BitInputStream reader = new BitInputStream(stream);
            // Picture and table counts are read with readInt and per-object counts with
            // readSigned12, so the file must follow this exact sequence.
            int count = reader.readInt();
            images = new SpriteSheet[count];
            picPending = new boolean[images.length];
            picOverrides = new ByteTransform[images.length];
            count = reader.readSigned12();
            actors = new ComposedSprite[count];
            actorPending = new boolean[actors.length][];
            actorOverrides = new ByteTransform[actors.length][];
            int frameCount;
            for (int j = 0; j < actors.length; j++) {
                frameCount = reader.readSigned12();
                actorPending[j] = new boolean[frameCount];
                actorOverrides[j] = new ByteTransform[frameCount];
            }
            
            // Each table entry is an object id followed by a frame or row number.
            count = reader.readInt();
            actorIds = new short[count];
            actorFrames = new short[count];
            for (int k = 0; k < actorIds.length; k++) {
                actorIds[k] = reader.readSigned12();
                actorFrames[k] = reader.readSigned12();
            }
            count = reader.readSigned12();
            animations = new TileMap[count];
            aniPending = new boolean[animations.length][];
            aniOverrides = new ByteTransform[animations.length][];
            for (int l = 0; l < animations.length; l++) {
                frameCount = reader.readSigned12();
                aniPending[l] = new boolean[frameCount];
                aniOverrides[l] = new ByteTransform[frameCount];
            }
            
            count = reader.readInt();
            aniIds = new short[count];
            aniFrames = new short[count];
            for (int i = 0; i < aniIds.length; i++) {
                aniIds[i] = reader.readSigned12();
                aniFrames[i] = reader.readSigned12();
            }
            
            count = reader.readSigned12();
            palettes = new LevelEntry[count];
            colorPending = new boolean[palettes.length];
            stream.close();
            // observers is created only here, so loadPending relies on a successful load.
            observers = new Vector();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * index is a public actor index: if actorIds[2] is 7 and actorFrames[2] is 1, index 2 marks
     * actorPending[7][1]. A null transform keeps any override already queued for that slot.
     */
    public final void requestActor(int index, ByteTransform transform) {
        actorPending[actorIds[index]][actorFrames[index]] = true;
        if (transform != null)
            actorOverrides[actorIds[index]][actorFrames[index]] = transform;
    }

    /**
     * Works like requestActor, but through the animation tables and per row.
     */
    public final void requestAni(int index, ByteTransform transform) {
        aniPending[aniIds[index]][aniFrames[index]] = true;
        if (transform != null)
            aniOverrides[aniIds[index]][aniFrames[index]] = transform;
    }

    public final void requestColors(int index) {
        colorPending[index] = true;
    }

    /**
     * A transform makes loadPending read the picture again with that transform, even if it is
     * already loaded.
     */
    public final void requestPic(int index, ByteTransform transform) {
        picPending[index] = true;
        if (transform != null)
            picOverrides[index] = transform;
    }

    /**
     * Loads everything requested since the last call, then clears the requests. Each file path is
     * directory + prefix + index + ".bin"; for example, with directory "/" animation 3 reads
     * "/ani_3.bin". Palettes run before pictures, so a shared sheet a palette stores in images is
     * not read a second time below unless an override is pending.
     */
    public final void loadPending(String directory) {
        StringBuffer path = new StringBuffer();
        // An animation's file is read when its first pending row is found. Every pending row is
        // then passed to requestRow together with its override, which may be null.
        for (int ani = 0; ani < aniPending.length; ani++) {
            boolean changed = false;
            for (int row = 0; row < aniPending[ani].length; row++)
                if (aniPending[ani][row]) {
                    changed = true;
                    if (animations[ani] == null) {
                        path.delete(0, path.length());
                        path.append(directory);
                        path.append(aniPrefix);
                        path.append(ani);
                        path.append(binExtension);
                        animations[ani] = TileMap.load(this, getClass().getResourceAsStream(path.toString()));
                    }
                    animations[ani].requestRow(row, aniOverrides[ani][row]);
                    aniPending[ani][row] = false;
                    aniOverrides[ani][row] = null;
                }
            if (changed)
                for (int i = 0; i < observers.size(); i++) {
                    animations[ani].replaceObject(0, 0);
                }

        }

        // Actors follow the same pattern: one file read per actor, then applyTo for each pending
        // frame.
        for (int actor = 0; actor < actorPending.length; actor++) {
            for (int frame = 0; frame < actorPending[actor].length; frame++)
                if (actorPending[actor][frame]) {
                    if (actors[actor] == null) {
                        path.delete(0, path.length());
                        path.append(directory);
                        path.append(actorPrefix);
                        path.append(actor);
                        path.append(binExtension);
                        actors[actor] = ComposedSprite.load(this, getClass().getResourceAsStream(path.toString()));
                    }
                    actors[actor].applyTo(frame, actorOverrides[actor][frame]);
                    actorPending[actor][frame] = false;
                    actorOverrides[actor][frame] = null;
                }

        }

        // Palettes that are already loaded are skipped; a palette's flag is cleared only when a
        // read is attempted.
        for (int i = 0; i < colorPending.length; i++)
            if (colorPending[i] && palettes[i] == null) {
                path.delete(0, path.length());
                path.append(directory);
                path.append(colorPrefix);
                path.append(i);
                path.append(binExtension);
                InputStream input = getClass().getResourceAsStream(path.toString());
                BitInputStream reader = new BitInputStream(input);
                try {
                    // A palette file holds a picture id, a length-prefixed key and a shared bit;
                    // the key goes to CipherTransform to decode that picture.
                    short picId = reader.readSigned12();
                    byte cipherKey[] = new byte[reader.readInt()];
                    reader.readBytes(cipherKey);
                    boolean shared = reader.readBit();
                    reader.close();
                    path.delete(0, path.length());
                    path.append(directory);
                    path.append(picPrefix);
                    path.append(picId);
                    path.append(binExtension);
                    SpriteSheet sheet = SpriteSheet.loadDecoded(this, getClass().getResourceAsStream(path.toString()), new CipherTransform(cipherKey));
                    palettes[i] = new LevelEntry(sheet, picId, shared);
                    // A shared sheet is also stored as the plain picture, so a later requestPic
                    // for picId without an override reuses it.
                    if (shared)
                        images[picId] = sheet;
                }
                catch (IOException ioexception) {
                    ioexception.printStackTrace();
                }
                // The flag is cleared even after a failed read, so the palette stays null until it
                // is requested again.
                colorPending[i] = false;
            }

        for (int i = 0; i < picPending.length; i++) {
            if (picPending[i]) {
                // A loaded picture is reused unless an override is pending; in that case the sheet
                // is read again through loadDecoded and the override is used up.
                if (images[i] == null || picOverrides[i] != null) {
                    path.delete(0, path.length());
                    path.append(directory);
                    path.append(picPrefix);
                    path.append(i);
                    path.append(binExtension);
                    if (picOverrides[i] != null) {
                        images[i] = SpriteSheet.loadDecoded(this, getClass().getResourceAsStream(path.toString()), picOverrides[i]);
                        picOverrides[i] = null;
                    }
                    else {
                        images[i] = SpriteSheet.load(this, getClass().getResourceAsStream(path.toString()));
                    }
                }
                // The flag is cleared whether or not a read happened.
                picPending[i] = false;
            }
        }

    }

    /**
     * The null checks let this run before load. Request flags and index tables survive, so objects
     * must be requested and loaded again through loadPending before any draw or query touches
     * them.
     */
    public final void clearAll() {
        for (int i = 0; images != null && i < images.length; i++)
            images[i] = null;

        for (int i = 0; actors != null && i < actors.length; i++)
            actors[i] = null;

        for (int i = 0; animations != null && i < animations.length; i++)
            animations[i] = null;

        for (int i = 0; palettes != null && i < palettes.length; i++)
            palettes[i] = null;

    }

    /**
     * Combines two codes in the range 0 to 7 using modular arithmetic; any mode outside that range
     * gives -1.
     */
    static int mapDirection(int mode, int dir) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Modes 0 to 3 add mode to dir modulo 4 and keep dir's half: mode 1 with dir 3
                // gives 0, and mode 1 with dir 6 gives 4 + 3 = 7.
                return dir >= 4 ? 4 + (dir + mode) % 4 : (dir + mode) % 4;

            case 4:
            case 5:
            case 6:
            case 7:
                // Modes 4 to 7 first turn dir into 8 - dir and reduce mode by 4. For example, mode
                // 5 with dir 1 becomes dir 7 and mode 1, which gives 4 + 0 = 4; mode 5 with dir 0
                // becomes dir 8 and gives 4 + 1 = 5.
                dir = 8 - dir;
                mode -= 4;
                return dir <= 4 ? (dir + mode) % 4 : 4 + (dir + mode) % 4;
        }
        return -1;
    }

    final LevelEntry getPalette(int index) {
        return palettes[index];
    }

    final SpriteSheet getImage(int index) {
        return images[index];
    }

    /**
     * Each animation query maps the public index through aniIds/aniFrames, so the animation must
     * already be loaded by loadPending; otherwise its slot is null.
     */
    public final short[] getAniFrames(int index) {
        return animations[aniIds[index]].getRowFrames(aniFrames[index]);
    }

    public final byte[] getAniDurations(int index) {
        return animations[aniIds[index]].getRowDurations(aniFrames[index]);
    }

    public final int getAniAnchorX(int index, int row, int cell) {
        return animations[aniIds[index]].getBoundsX(row, cell);
    }

    public final int getAniAnchorY(int index, int row, int cell) {
        return animations[aniIds[index]].getBoundsY(row, cell);
    }

    public final int getAniWidth(int index, int row, int cell) {
        return animations[aniIds[index]].getSpanX(row, cell);
    }

    public final int getAniHeight(int index, int row, int cell) {
        return animations[aniIds[index]].getSpanY(row, cell);
    }

    /**
     * The actor size and offset queries read the bounds of the mapped frame, always passing 0 as
     * the second argument.
     */
    public final int getActorWidth(int index) {
        return actors[actorIds[index]].spanX(actorFrames[index], 0);
    }

    public final int getActorHeight(int index) {
        return actors[actorIds[index]].spanY(actorFrames[index], 0);
    }

    public final int getActorOffsetX(int index) {
        return actors[actorIds[index]].minX(actorFrames[index], 0);
    }

    public final int getActorOffsetY(int index) {
        return actors[actorIds[index]].minY(actorFrames[index], 0);
    }

    public final void drawAni(Graphics graphics, int index, int frame, byte mapping[], int x, int y, int flip) {
        animations[aniIds[index]].paintCellWith(graphics, frame, mapping, x, y, flip);
    }

    public final void drawActor(Graphics graphics, int index, int x, int y, int flip) {
        actors[actorIds[index]].paint(graphics, actorFrames[index], x, y, flip);
    }

    public final void drawActorClipped(Graphics g, int spriteId, 
    		int x, int y, int flip, int clipX, int clipY, int clipWidth, int clipHeight) {
        actors[actorIds[spriteId]].paintClipped(g, actorFrames[spriteId], x, y, flip, clipX, clipY, clipWidth, clipHeight);
    }

    public final void drawAniFrame(Graphics g, int spriteId, int frame, int x, int y, int flip) {
        animations[aniIds[spriteId]].paintCell(g, frame, x, y, flip);
    }

    public final void drawAniClipped(Graphics g, int spriteId, int frame, int x, int y, int flip,
    		int clipX, int clipY, int clipWidth, int clipHeight) {
        animations[aniIds[spriteId]].paintCellClipped(g, frame, x, y, flip, clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Returns a new array holding one Box(1, ...) for each cell of tile type 1 in the resolved
     * row, in cell order; the array is empty when there are no such cells.
     */
    public final Box[] collectBoxes(SpriteAnimation spriteAnimation, int row, int unused0, int unused1) {
        TileMap tileMap = animations[aniIds[spriteAnimation.getSpriteId()]];
        row = spriteAnimation.getFrame(row);
        int totalTiles = tileMap.getCellCount(row);
        Vector collisionBoxes = new Vector();
        for (int idx = 0; idx < totalTiles; idx++) {
            if (tileMap.getTile(row, idx) == 1) {
                int boxX = tileMap.getEdgeX(row, idx, 0);
                int boxY = tileMap.getEdgeY(row, idx, 0);
                int boxWidth = tileMap.getHitSpanA(row, idx, 0);
                int boxHeight = tileMap.getHitSpanB(row, idx, 0);
                collisionBoxes.addElement(new Box(1, boxX, boxY, boxWidth, boxHeight));
            }
        }
        Box boxesArray[] = new Box[collisionBoxes.size()];
        for (int idx = 0; idx < boxesArray.length; idx++)
            boxesArray[idx] = (Box) collisionBoxes.elementAt(idx);
        return boxesArray;
    }

    /**
     * Tests every pair of type-2 cells from the two animations' current frames, with each cell
     * shifted by its own offsets; the first overlapping pair returns true.
     */
    public final boolean collides(SpriteAnimation animA, int rowA, int offsetX1, int offsetY1, byte rotation1,
    		SpriteAnimation animB, int rowB, int offsetX2, int offsetY2, byte rotation2) {
        short animIdA = aniIds[animA.getSpriteId()];
        rowA = animA.getCurrentFrame();
        short animIdB = aniIds[animB.getSpriteId()];
        rowB = animB.getCurrentFrame();
        TileMap tileMapA = animations[animIdA];
        TileMap tileMapB = animations[animIdB];
        int totalTilesA = tileMapA.getCellCount(rowA);
        int totalTilesB = tileMapB.getCellCount(rowB);
        int cellA, cellB;
        // only cells of tile type 2 take part in the overlap test
        for (cellA = 0; cellA < totalTilesA; cellA++)
            if (tileMapA.getTile(rowA, cellA) == 2)
                for (cellB = 0; cellB < totalTilesB; cellB++) {
                    if (tileMapB.getTile(rowB, cellB) != 2)
                        continue;
                    int leftA = tileMapA.getEdgeX(rowA, cellA, 0) + offsetX1;
                    int widthA = tileMapA.getHitSpanA(rowA, cellA, 0);
                    int leftB = tileMapB.getEdgeX(rowB, cellB, 0) + offsetX2;
                    int widthB = tileMapB.getHitSpanA(rowB, cellB, 0);
                    // Two cells overlap on an axis when their centers are closer than the sum of
                    // their half sizes, and the y test runs only after the x test passes. The test
                    // is strict: leftA 0 and widthA 10 (center 5) against leftB 10 and widthB 10
                    // (center 15) gives distance 10, which is not below 10, so cells that only
                    // touch do not collide. Halves are truncated, so an 11 px width counts as 5.
                    if (Math.abs(leftA + (widthA >> 1) - (leftB + (widthB >> 1))) < (widthA >> 1) + (widthB >> 1)) {
                        int topA = tileMapA.getEdgeY(rowA, cellA, 0) + offsetY1;
                        int heightA = tileMapA.getHitSpanB(rowA, cellA, 0);
                        int topB = tileMapB.getEdgeY(rowB, cellB, 0) + offsetY2;
                        int heightB = tileMapB.getHitSpanB(rowB, cellB, 0);
                        if (Math.abs(topA + (heightA >> 1) - (topB + (heightB >> 1))) < (heightA >> 1) + (heightB >> 1))
                            return true;
                    }
                }

        return false;
    }

}
