/*
 * Decodes a map's row, cell-group, cell, picture, actor and hit-box tables from a bit stream, then
 * answers layout questions and draws cell groups through a SpriteBank. Rows index cell groups,
 * groups list cells, and each cell is either a picture frame or an actor, chosen by isSprite and
 * reached through spriteRef. Layout and paint methods take a transform code from 0 to 7; mirrored
 * and rotated codes are derived from the untransformed case by negating and swapping axes. load is
 * the only way to build an instance, and requestRow asks the bank for everything one row will
 * draw.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class TileMap {

    /**
     * Per row, a list of cell-group indexes into cellSprites; tileAttrs holds one byte per entry,
     * returned by getRowDurations.
     */
    private short[][] tileRows;
    private byte[][] tileAttrs;
    /**
     * Per group, a list of cell indexes into the parallel per-cell arrays below; the paint, bounds
     * and span methods take a group index here.
     */
    private short[][] cellSprites;
    /**
     * Per-cell parallel arrays: isSprite picks a picture (spriteRef indexes picIds and picFrame)
     * or an actor (spriteRef indexes objectIds); originX and originY give the cell's offset, and
     * cellType gives its own transform code.
     */
    private boolean[] isSprite;
    private short[] spriteRef;
    private short[] originX;
    private short[] originY;
    private byte[] cellType;
    /**
     * Per picture reference: the image id in the bank and the frame to draw from that image.
     */
    private short[] picIds;
    private byte[] picFrame;
    /**
     * Actor ids referenced by non-picture cells; replaceObject rewrites entries in place.
     */
    private int[] objectIds;
    /**
     * Per row, one index per column into the hit tables; getTile and the edge and span methods
     * look up through it.
     */
    private short[][] cellIndex;
    /**
     * Per hit entry: a tile id and an untransformed box made of hitX, hitY, hitW and hitH.
     */
    private byte[] tileIds;
    private short[] hitX;
    private short[] hitY;
    private short[] hitW;
    private short[] hitH;
    private SpriteBank bank;

    // Reads the map tables in the order they are stored in the stream.
    static TileMap load(SpriteBank bank, InputStream input) {
        TileMap map = new TileMap(bank);
        BitInputStream stream = new BitInputStream(input);
        // Every table is prefixed by its count and read in a fixed order, so changing the order
        // here breaks reading of existing data.
        int rows = stream.readInt();
        map.tileRows = new short[rows][];
        map.tileAttrs = new byte[rows][];
        // Entries of tileRows are indexes into cellSprites; requestRow depends on that.
        for (int r = 0; r < rows; r++) {
            // Row lengths are single signed bytes, so a row holds at most 127 entries; a negative
            // count makes the array allocation throw.
            byte count = stream.readByte();
            map.tileRows[r] = new short[count];
            map.tileAttrs[r] = new byte[count];
            for (int c = 0; c < count; c++) {
                map.tileRows[r][c] = stream.readSigned12();
                map.tileAttrs[r][c] = stream.readByte();
            }
        }
        int cellRows = stream.readInt();
        map.cellSprites = new short[cellRows][];
        for (int r = 0; r < cellRows; r++) {
            byte count = stream.readByte();
            map.cellSprites[r] = new short[count];
            for (int c = 0; c < count; c++) {
                map.cellSprites[r][c] = stream.readShort();
            }
        }
        // Reuses cellRows, so cellIndex always has as many rows as cellSprites.
        map.cellIndex = new short[cellRows][];
        for (int r = 0; r < cellRows; r++) {
            byte count = stream.readByte();
            map.cellIndex[r] = new short[count];
            for (int c = 0; c < count; c++) {
                map.cellIndex[r][c] = stream.readSigned12();
            }
        }
        // The five per-cell arrays are filled together, one record per cell.
        int cellCount = stream.readInt();
        map.isSprite = new boolean[cellCount];
        map.spriteRef = new short[cellCount];
        map.originX = new short[cellCount];
        map.originY = new short[cellCount];
        map.cellType = new byte[cellCount];
        for (int i = 0; i < cellCount; i++) {
            map.isSprite[i] = stream.readBit();
            map.spriteRef[i] = stream.readSigned12();
            map.originX[i] = stream.readSigned12();
            map.originY[i] = stream.readSigned12();
            map.cellType[i] = stream.readByte();
        }
        int picCount = stream.readInt();
        map.picIds = new short[picCount];
        map.picFrame = new byte[picCount];
        for (int i = 0; i < picCount; i++) {
            map.picIds[i] = stream.readSigned12();
            map.picFrame[i] = stream.readByte();
        }
        // Actor ids are full ints, unlike the 12-bit values used elsewhere.
        int objCount = stream.readInt();
        map.objectIds = new int[objCount];
        for (int i = 0; i < objCount; i++) {
            map.objectIds[i] = stream.readInt();
        }
        int tileCount = stream.readInt();
        map.tileIds = new byte[tileCount];
        map.hitX = new short[tileCount];
        map.hitY = new short[tileCount];
        map.hitW = new short[tileCount];
        map.hitH = new short[tileCount];
        for (int i = 0; i < tileCount; i++) {
            map.tileIds[i] = stream.readByte();
            map.hitX[i] = stream.readSigned12();
            map.hitY[i] = stream.readSigned12();
            map.hitW[i] = stream.readSigned12();
            map.hitH[i] = stream.readSigned12();
        }
        stream.close();
        return map;
    }

    private TileMap(SpriteBank bank) {
        this.bank = bank;
    }

    /**
     * Walks every cell of every group listed in the row and asks the bank to load its picture or
     * actor with the given palette transform. This is the same index chain that paintCell later
     * draws from.
     */
    final void requestRow(int row, ByteTransform palette) {
        for (int col = 0; col < tileRows[row].length; col++) {
            short tile = tileRows[row][col];
            for (int k = 0; k < cellSprites[tile].length; k++) {
                short cell = cellSprites[tile][k];
                // The bank is called once per cell, even when two cells share an id.
                if (isSprite[cell]) {
                    bank.requestPic(picIds[spriteRef[cell]], palette);
                } else {
                    bank.requestActor(objectIds[spriteRef[cell]], palette);
                }
            }
        }
    }

    /**
     * Maps a row and column to its hit entry and returns that entry's tile id, widened to short.
     */
    final short getTile(int row, int col) {
        short cell = cellIndex[row][col];
        return tileIds[cell];
    }

    /**
     * Returns the minimum x of the hit box after transform dir: axis-swapping codes read hitY, and
     * mirrored codes negate the far edge. For example, dir 2 with hitX 3 and hitW 5 returns -(3 +
     * 5) = -8.
     */
    final int getEdgeX(int row, int col, int dir) {
        short cell = cellIndex[row][col];
        switch (dir) {
            case 1:
            case 5:
                return -(hitY[cell] + getHitSpanA(row, col, dir));
            case 2:
            case 4:
                return -(hitX[cell] + getHitSpanA(row, col, dir));
            case 3:
            case 7:
                return hitY[cell];
            default:
                return hitX[cell];
        }
    }

    /**
     * Counterpart of getEdgeX for y; for example, dir 6 with hitY 2 and hitH 4 returns -(2 + 4) =
     * -6.
     */
    final int getEdgeY(int row, int col, int dir) {
        short cell = cellIndex[row][col];
        switch (dir) {
            case 1:
            case 7:
                return hitX[cell];
            case 2:
            case 6:
                return -(hitY[cell] + getHitSpanB(row, col, dir));
            case 3:
            case 5:
                return -(hitX[cell] + getHitSpanB(row, col, dir));
            default:
                return hitY[cell];
        }
    }

    // Odd transforms swap width and height.
    final int getHitSpanA(int row, int col, int rotX) {
        short cell = cellIndex[row][col];
        if (rotX == 1 || rotX == 3 ||
            rotX == 5 || rotX == 7) {
            return hitH[cell];
        } else {
            return hitW[cell];
        }
    }

    /**
     * Counterpart of getHitSpanA: hitH for even codes and hitW for odd codes.
     */
    final int getHitSpanB(int row, int col, int rotX) {
        short cell = cellIndex[row][col];
        if (rotX == 1 || rotX == 3 ||
            rotX == 5 || rotX == 7) {
            return hitW[cell];
        } else {
            return hitH[cell];
        }
    }

    final int getCellCount(int row) {
        return cellIndex[row].length;
    }

    /**
     * Returns the internal array itself, so writes by callers change the map.
     */
    final short[] getRowFrames(int row) {
        return tileRows[row];
    }

    final byte[] getRowDurations(int row) {
        return tileAttrs[row];
    }

    /**
     * Left x of one cell after transform rotX, relative to the point passed to the paint methods.
     * Pictures use the origin and the cell's size, and actors also add the bank's actor offsets.
     * For example, code 2 on a picture with originX 4 and width 10 gives -14. Codes outside 0 to 7
     * give 0.
     */
    private int getMinX(int rotX, int spriteIndex) {
        switch (rotX) {
            case 0:
            case 6:
                return originX[spriteIndex];
            case 1:
            case 5:
                if (isSprite[spriteIndex]) {
                    return -originY[spriteIndex] - getSpriteHeight(spriteIndex);
                } else {
                    return -(originY[spriteIndex] + bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]])) - getSpriteHeight(spriteIndex) - bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]]);
                }
            case 2:
            case 4:
                if (isSprite[spriteIndex]) {
                    return -originX[spriteIndex] - getSpriteWidth(spriteIndex);
                } else {
                    return -(originX[spriteIndex] + bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]])) - getSpriteWidth(spriteIndex) - bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]]);
                }
            case 3:
            case 7:
                if (isSprite[spriteIndex]) {
                    return originY[spriteIndex];
                } else {
                    return originY[spriteIndex] + bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]]) - bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]]);
                }
            default:
                return 0;
        }
    }

    /**
     * Counterpart of getMinX for the top y of one cell; for example, code 6 on a picture with
     * originY 2 and height 8 gives -10.
     */
    private int getMinY(int rotX, int spriteIndex) {
        switch (rotX) {
            case 0:
            case 4:
                return originY[spriteIndex];
            case 1:
            case 7:
                if (isSprite[spriteIndex]) {
                    return originX[spriteIndex];
                } else {
                    return originX[spriteIndex] + bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]]) - bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]]);
                }
            case 2:
            case 6:
                if (isSprite[spriteIndex]) {
                    return -originY[spriteIndex] - getSpriteHeight(spriteIndex);
                } else {
                    return -(originY[spriteIndex] + bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]])) - getSpriteHeight(spriteIndex) - bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]]);
                }
            case 3:
            case 5:
                if (isSprite[spriteIndex]) {
                    return -originX[spriteIndex] - getSpriteWidth(spriteIndex);
                } else {
                    return -(originX[spriteIndex] + bank.getActorOffsetX(objectIds[spriteRef[spriteIndex]])) - getSpriteWidth(spriteIndex) - bank.getActorOffsetY(objectIds[spriteRef[spriteIndex]]);
                }
            default:
                return 0;
        }
    }

    /**
     * For codes 0 and 6, returns the smallest cell x in the group, with actors including their
     * bank offset. Other codes reuse the untransformed bounds and spans; for example, code 2 with
     * min 3 and span 10 gives -13. An empty group or an unknown code returns 0.
     */
    final int getBoundsX(int row, int rotX) {
        if (rotX == 0 || rotX == 6) {
            int minX = 0;
            for (int k = 0; k < cellSprites[row].length; k++) {
                short cell = cellSprites[row][k];
                int x;
                if (isSprite[cell]) {
                    x = originX[cell];
                } else {
                    x = originX[cell] + SpriteBank.getInstance().getActorOffsetX(objectIds[spriteRef[cell]]);
                }
                if (k == 0 || minX > x) {
                    minX = x;
                }
            }
            return minX;
        } else if (rotX == 2 || rotX == 4) {
            return -getBoundsX(row, 0) - getSpanX(row, 0);
        } else if (rotX == 1 || rotX == 5) {
            return -getBoundsY(row, 0) - getSpanY(row, 0);
        } else if (rotX == 3 || rotX == 7) {
            return getBoundsY(row, 0);
        }
        return 0;
    }

    /**
     * Same scheme as getBoundsX on the y axis, with codes 0 and 4 as the untransformed case.
     */
    final int getBoundsY(int row, int rotX) {
        if (rotX == 0 || rotX == 4) {
            int minY = 0;
            for (int k = 0; k < cellSprites[row].length; k++) {
                short cell = cellSprites[row][k];
                int y;
                if (isSprite[cell]) {
                    y = originY[cell];
                } else {
                    y = originY[cell] + SpriteBank.getInstance().getActorOffsetY(objectIds[spriteRef[cell]]);
                }
                if (k == 0 || minY > y) {
                    minY = y;
                }
            }
            return minY;
        } else if (rotX == 2 || rotX == 6) {
            return -getBoundsY(row, 0) - getSpanY(row, 0);
        } else if (rotX == 3 || rotX == 5) {
            return -getBoundsX(row, 0) - getSpanX(row, 0);
        } else if (rotX == 1 || rotX == 7) {
            return getBoundsX(row, 0);
        }
        return 0;
    }

    /**
     * Width of the union of the group's cells along x, found from each cell's origin and width.
     * Odd codes return the untransformed height instead. For example, cells at x 0 with width 8
     * and at x 5 with width 10 give 15.
     */
    final int getSpanX(int row, int rotX) {
        if (rotX == 1 || rotX == 3 ||
            rotX == 5 || rotX == 7) {
            return getSpanY(row, 0);
        } else {
            short minX = 0;
            int maxX = 0;
            for (int k = 0; k < cellSprites[row].length; k++) {
                short cell = cellSprites[row][k];
                int w = getSpriteWidth(cell);
                if (k == 0 || minX > originX[cell]) {
                    minX = originX[cell];
                }
                if (k == 0 || maxX < originX[cell] + w) {
                    maxX = originX[cell] + w;
                }
            }
            return maxX - minX;
        }
    }

    /**
     * Same as getSpanX on the y axis; odd codes return the untransformed width.
     */
    final int getSpanY(int row, int rotX) {
        if (rotX == 1 || rotX == 3 ||
            rotX == 5 || rotX == 7) {
            return getSpanX(row, 0);
        } else {
            short minY = 0;
            int maxY = 0;
            for (int k = 0; k < cellSprites[row].length; k++) {
                short cell = cellSprites[row][k];
                int h = getSpriteHeight(cell);
                if (k == 0 || minY > originY[cell]) {
                    minY = originY[cell];
                }
                if (k == 0 || maxY < originY[cell] + h) {
                    maxY = originY[cell] + h;
                }
            }
            return maxY - minY;
        }
    }

    /**
     * A cell whose own cellType is odd is laid out turned, so its width is the source's height.
     * Pictures read per-frame sizes from the bank image, and actors ask the bank.
     */
    private int getSpriteWidth(int spriteIndex) {
        switch (cellType[spriteIndex]) {
            case 1:
            case 3:
            case 5:
            case 7:
                if (isSprite[spriteIndex]) {
                    return bank.getImage(picIds[spriteRef[spriteIndex]]).heights[picFrame[spriteRef[spriteIndex]]];
                } else {
                    return bank.getActorHeight(objectIds[spriteRef[spriteIndex]]);
                }
            default:
                if (isSprite[spriteIndex]) {
                    return bank.getImage(picIds[spriteRef[spriteIndex]]).widths[picFrame[spriteRef[spriteIndex]]];
                } else {
                    return bank.getActorWidth(objectIds[spriteRef[spriteIndex]]);
                }
        }
    }

    /**
     * Counterpart of getSpriteWidth: an odd cellType returns the source's width.
     */
    private int getSpriteHeight(int spriteIndex) {
        switch (cellType[spriteIndex]) {
            case 1:
            case 3:
            case 5:
            case 7:
                if (isSprite[spriteIndex]) {
                    return bank.getImage(picIds[spriteRef[spriteIndex]]).widths[picFrame[spriteRef[spriteIndex]]];
                } else {
                    return bank.getActorWidth(objectIds[spriteRef[spriteIndex]]);
                }
            default:
                if (isSprite[spriteIndex]) {
                    return bank.getImage(picIds[spriteRef[spriteIndex]]).heights[picFrame[spriteRef[spriteIndex]]];
                } else {
                    return bank.getActorHeight(objectIds[spriteRef[spriteIndex]]);
                }
        }
    }

    /**
     * Draws each cell of the group at its transformed min corner; row here indexes cellSprites
     * directly, as the values from getRowFrames do. The cell's own cellType is combined with rotX
     * by SpriteBank.mapDirection.
     */
    final void paintCell(Graphics gdraw, int row, int screenX, int screenY, int rotX) {
        for (int k = 0; k < cellSprites[row].length; k++) {
            short cell = cellSprites[row][k];
            boolean spriteType = isSprite[cell];
            int drawX = screenX + getMinX(rotX, cell);
            int drawY = screenY + getMinY(rotX, cell);
            int spriteRotX = SpriteBank.mapDirection(rotX, cellType[cell]);
            short ref = spriteRef[cell];
            if (spriteType) {
                // A null image is reported on standard output instead of drawn, and the remaining
                // cells still paint.
                if (bank.getImage(picIds[ref]) != null) {
                    bank.getImage(picIds[ref]).drawFrame(gdraw, picFrame[ref], drawX, drawY, spriteRotX);
                } else {
                    System.out.println("pic " + picIds[ref] + " is null");
                }
            } else {
                bank.drawActor(gdraw, objectIds[ref], drawX, drawY, spriteRotX);
            }
        }
    }

    /**
     * Uses the same placement as paintCell, but each cell is drawn within the given clip
     * rectangle.
     */
    final void paintCellClipped(Graphics gdraw, int row, int screenX, int screenY, int rotX, int clipX, int clipY, int clipWidth, int clipHeight) {
        for (int k = 0; k < cellSprites[row].length; k++) {
            short cell = cellSprites[row][k];
            boolean spriteType = isSprite[cell];
            int drawX = screenX + getMinX(rotX, cell);
            int drawY = screenY + getMinY(rotX, cell);
            int spriteRotX = SpriteBank.mapDirection(rotX, cellType[cell]);
            short ref = spriteRef[cell];
            if (spriteType) {
                if (bank.getImage(picIds[ref]) != null) {
                    bank.getImage(picIds[ref]).drawFrameClipped(gdraw, picFrame[ref], drawX, drawY, spriteRotX, clipX, clipY, clipWidth, clipHeight);
                } else {
                    System.out.println("pic " + picIds[ref] + " is null");
                }
            } else {
                bank.drawActorClipped(gdraw, objectIds[ref], drawX, drawY, spriteRotX, clipX, clipY, clipWidth, clipHeight);
            }
        }
    }

    /**
     * For picture cells, first searches paletteIds for an entry whose index equals the picture id
     * and draws that entry's level; the first match wins. If none matches, the bank's image is
     * drawn as in paintCell. Actors ignore the palettes.
     */
    final void paintCellWith(Graphics gdraw, int row, byte[] paletteIds, int screenX, int screenY, int rotX) {
        for (int k = 0; k < cellSprites[row].length; k++) {
            short cell = cellSprites[row][k];
            boolean spriteType = isSprite[cell];
            int drawX = screenX + getMinX(rotX, cell);
            int drawY = screenY + getMinY(rotX, cell);
            int spriteRotX = SpriteBank.mapDirection(rotX, cellType[cell]);
            short ref = spriteRef[cell];
            if (spriteType) {
                boolean found = false;
                for (int i = 0; i < paletteIds.length && !found; i++) {
                    LevelEntry palette = bank.getPalette(paletteIds[i]);
                    if (palette.getIndex() == picIds[ref]) {
                        palette.getLevel().drawFrame(gdraw, picFrame[ref], drawX, drawY, spriteRotX);
                        found = true;
                    }
                }
                if (!found) {
                    if (bank.getImage(picIds[ref]) != null) {
                        bank.getImage(picIds[ref]).drawFrame(gdraw, picFrame[ref], drawX, drawY, spriteRotX);
                    } else {
                        System.out.println("pic " + picIds[ref] + " is null");
                    }
                }
            } else {
                bank.drawActor(gdraw, objectIds[ref], drawX, drawY, spriteRotX);
            }
        }
    }

    /**
     * Replaces every occurrence of an actor id, so all cells pointing at it draw the new actor;
     * nothing changes if old is absent.
     */
    final void replaceObject(int old, int new_) {
        for (int k = 0; k < objectIds.length; k++) {
            if (objectIds[k] == old) {
                objectIds[k] = new_;
            }
        }
    }
}
