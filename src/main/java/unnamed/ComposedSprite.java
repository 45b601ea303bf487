/*
 * Draws compositions built from parts. Each part is either a frame of an image held by the owning
 * SpriteBank or a plain coloured rectangle, placed at its own x/y offset. load fills all tables
 * from one bit-packed stream. A composition index then selects a row of partIndices, and each
 * part's spriteIndex points into the image table (spriteIds, frameIndices) or into the rectangle
 * table (widths, heights, colors, filled), depending on isSprite. paint and paintClipped place
 * each part through alignedX/alignedY, which use the bounding box from minX/minY/spanX/spanY, and
 * pass the mode through SpriteBank.mapDirection with the part's transform.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class ComposedSprite {

	/**
	 * One row per composition, listing the indices of its parts in the order they are drawn.
	 */
	private short[][] partIndices;

	private byte[] transforms;

	/**
	 * Per part: true when spriteIndex points into the image table, false when it points into the
	 * rectangle table.
	 */
	private boolean[] isSprite;

	private byte[] frameIndices;

	private short[] yOffsets;

	private short [] xOffsets;

	private int[] colors;

	private short[] spriteIndex;

	private boolean[] filled;

	/**
	 * Per image entry: the id looked up in the owner bank; frameIndices at the same index gives
	 * the frame drawn from it.
	 */
	private short[] spriteIds;

	private short[] heights;

	private short[] widths;

	private SpriteBank owner;

	/**
	 * Instances are created only by load.
	 */
	private ComposedSprite() {
		;
	}

	/**
	 * For each image part of the composition, passes its bank id and out to the owner's
	 * requestPic; rectangle parts are skipped.
	 */
	final void applyTo(final int index, final ByteTransform out) {
		for (int i = 0; i < partIndices[index].length; ++i) {
			final short partIndex = partIndices[index][i];
			if (isSprite[partIndex]) {
				owner.requestPic(spriteIds[spriteIndex[partIndex]], out);
			}
		}
	}

	/**
	 * Untransformed part size: the chosen frame's width from the owner bank for image parts, or
	 * the stored width for rectangles.
	 */
	private int partWidth(final int index, final int mode) {
		if (isSprite[index]) {
			return owner.getImage(spriteIds[spriteIndex[index]]).widths[frameIndices[spriteIndex[index]]];
		} else {
			return widths[spriteIndex[index]];
		}
	}

	private int partHeight(final int index, final int mode) {
		if (isSprite[index]) {
			return owner.getImage(spriteIds[spriteIndex[index]]).heights[frameIndices[spriteIndex[index]]];
		} else {
			return heights[spriteIndex[index]];
		}
	}

	/**
	 * Smallest xOffset among the composition's parts; the i == 0 test seeds the result with the
	 * first part so negative offsets are kept, and an empty composition yields 0.
	 */
	final int minX(final int index, final int mode) {
		int result = 0;
		for (int i = 0; i < partIndices[index].length; ++i) {
			final short part = partIndices[index][i];
			if (i == 0 || result > xOffsets[part]) {
				result = xOffsets[part];
			}
		}
		return result;
	}

	final int minY(final int index, final int mode) {
		int result = 0;
		for (int i = 0; i < partIndices[index].length; ++i) {
			final short part = partIndices[index][i];
			if (i == 0 || result > yOffsets[part]) {
				result = yOffsets[part];
			}
		}
		return result;
	}

	/**
	 * Width of the union of all part boxes, from the leftmost offset to the furthest right edge.
	 * Example: parts at x -4 width 10 and x 3 width 5 give begin -4, end 8, span 12.
	 */
	final int spanX(final int index, final int mode) {
		int begin = 0;
		int end = 0;
		for (int i = 0; i < partIndices[index].length; ++i) {
			final short part = partIndices[index][i];
			final int width = partWidth(part, 0);
			if (i == 0 || begin > xOffsets[part]) {
				begin = xOffsets[part];
			}
			if (i == 0 || end < xOffsets[part] + width) {
				end = xOffsets[part] + width;
			}
		}
		return end - begin;
	}

	/**
	 * Same as spanX on the vertical axis, using partHeight.
	 */
	final int spanY(final int index, final int mode) {
		int begin = 0;
		int end = 0;
		for (int i = 0; i < partIndices[index].length; ++i) {
			final short part = partIndices[index][i];
			final int height = partHeight(part, 0);
			if (i == 0 || begin > yOffsets[part]) {
				begin = yOffsets[part];
			}
			if (i == 0 || end < yOffsets[part] + height) {
				end = yOffsets[part] + height;
			}
		}
		return end - begin;
	}

	/**
	 * Repositions a part's x inside the composition's bounding box for a mode, keeping minX as the
	 * left origin. Cases 2 and 4 mirror horizontally: with minX 0, spanX 30, a part at x 5 of
	 * width 10 moves to 30 - 5 - 10 = 15. Cases 1, 3, 5 and 7 take x from the part's y offset;
	 * cases 1 and 5 also flip it against spanY and the part height. Cases 0, 6 and unknown modes
	 * keep the stored offset.
	 */
	private int alignedX(final int align, final int index, final int part) {
		switch (align) {
			case 0:
			{
				return xOffsets[part];
			}
			case 1:
			{
				return minX(index, 0) + (spanY(index, 0) - (yOffsets[part] - minY(index, 0)) - partHeight(part, 0));
			}
			case 2:
			{
				return minX(index, 0) + (spanX(index, 0) - (xOffsets[part] - minX(index, 0)) - partWidth(part, 0));
			}
			case 3:
			{
				return minX(index, 0) + (yOffsets[part] - minY(index, 0));
			}
			case 4:
			{
				return minX(index, 0) + (spanX(index, 0) - (xOffsets[part] - minX(index, 0)) - partWidth(part, 0));
			}
			case 5:
			{
				return minX(index, 0) + (spanY(index, 0) - (yOffsets[part] - minY(index, 0)) - partHeight(part, 0));
			}
			case 6:
			{
				return xOffsets[part];
			}
			case 7:
			{
				return minX(index, 0) + (yOffsets[part] - minY(index, 0));
			}
			default:
			{
				return xOffsets[part];
			}
		}
	}

	/**
	 * Counterpart of alignedX for y, with minY as the top origin. Cases 2 and 6 flip y within
	 * spanY; cases 3 and 5 take y from the x offset flipped within spanX; cases 1 and 7 take it
	 * from the x offset unflipped; case 4 falls to the default.
	 */
	private int alignedY(final int align, final int index, final int part) {
		switch (align) {
			case 0:
			{
				return yOffsets[part];
			}
			case 1:
			{
				return minY(index, 0) + (xOffsets[part] - minX(index, 0));
			}
			case 2:
			{
				return minY(index, 0) + (spanY(index, 0) - (yOffsets[part] - minY(index, 0)) - partHeight(part, 0));
			}
			case 3:
			{
				return minY(index, 0) + (spanX(index, 0) - (xOffsets[part] - minX(index, 0)) - partWidth(part, 0));
			}
			case 5:
			{
				return minY(index, 0) + (spanX(index, 0) - (xOffsets[part] - minX(index, 0)) - partWidth(part, 0));
			}
			case 6:
			{
				return minY(index, 0) + (spanY(index, 0) - (yOffsets[part] - minY(index, 0)) - partHeight(part, 0));
			}
			case 7:
			{
				return minY(index, 0) + (xOffsets[part] - minX(index, 0));
			}
			default:
			{
				return yOffsets[part];
			}
		}
	}

	/**
	 * Draws every part at offsetX/offsetY plus its aligned position, image parts through the
	 * bank's drawFrame and rectangles through paintRect.
	 */
	final void paint(final Graphics out, final int index, final int offsetX, final int offsetY, final int mode) {
		for (int i = 0; i < partIndices[index].length; ++i) {
			final int part = partIndices[index][i];
			final int drawX = offsetX + alignedX(mode, index, part);
			final int drawY = offsetY + alignedY(mode, index, part);
			final boolean sprite = isSprite[part];
			final int pSpriteIndex = spriteIndex[part];
			final int rect = SpriteBank.mapDirection(mode, transforms[part]);
			if (sprite) {
				owner.getImage(spriteIds[pSpriteIndex]).drawFrame(out, frameIndices[pSpriteIndex], drawX, drawY, rect);
			} else {
				// the rectangle's own area, grown by its outline's pixel, is used as the clip area
				if (rect != 1 && rect != 3 && rect != 5 && rect != 7) {
					paintRect(out, pSpriteIndex, drawX, drawY, rect, drawX - 1, drawY - 1, widths[pSpriteIndex] + 2, heights[pSpriteIndex] + 2);
				} else {
					// Modes 1, 3, 5 and 7 draw the rectangle turned, so the clip swaps width and
					// height: a 10 by 4 rectangle gets a clip 6 wide and 12 tall.
					paintRect(out, pSpriteIndex, drawX, drawY, rect, drawX - 1, drawY - 1, heights[pSpriteIndex] + 2, widths[pSpriteIndex] + 2);
				}
			}
		}
	}

	/**
	 * Like paint, but every part shares the caller's clip area instead of getting its own.
	 */
	final void paintClipped(final Graphics out, final int index, final int offsetX, final int offsetY, final int mode, final int clipX, final int clipY, final int clipW, final int clipH) {
		for (int i = 0; i < partIndices[index].length; ++i) {
			final int part = partIndices[index][i];
			final int drawX = offsetX + alignedX(mode, index, part);
			final int drawY = offsetY + alignedY(mode, index, part);
			final boolean sprite = isSprite[part];
			final int pSpriteIndex = spriteIndex[part];
			final int rect = SpriteBank.mapDirection(mode, transforms[part]);
			if (sprite) {
				owner.getImage(spriteIds[pSpriteIndex]).drawFrameClipped(out, frameIndices[pSpriteIndex], drawX, drawY, rect, clipX, clipY, clipW, clipH);
			} else {
				paintRect(out, pSpriteIndex, drawX, drawY, rect, clipX, clipY, clipW, clipH);
			}
		}
	}

	/**
	 * Draws one rectangle from the rectangle table, filled or outlined in its colour; modes 1, 3,
	 * 5 and 7 swap its width and height.
	 */
	private void paintRect(final Graphics out, final int index, final int x, final int y, final int mode, final int clipX, final int clipY, final int clipW, final int clipH) {
		int w = widths[index];
		int h = heights[index];
		final int color = colors[index];
		final boolean fill = filled[index];
		if (mode == 1 || mode == 3 || mode == 5 || mode == 7) {
			w = heights[index];
			h = widths[index];
		}
		// The area starts one pixel outside each edge, because drawRect covers w + 1 by h + 1
		// pixels. It is then cut to the caller's clip: x 10 with clipX 12 moves areaX to 12 and
		// shrinks areaW by 2.
		int areaX = x - 1;
		int areaY = y - 1;
		int areaW = w + 2;
		int areaH = h + 2;
		if (x < clipX) {
			areaX = clipX;
			areaW -= clipX - x;
		}
		if (y < clipY) {
			areaY = clipY;
			areaH -= clipY - y;
		}
		// Right and bottom edges are cut back to the end of the caller's clip.
		if (areaX + areaW > clipX + clipW) {
			areaW = clipX + clipW - areaX;
		}
		if (areaY + areaH > clipY + clipH) {
			areaH = clipY + clipH - areaY;
		}
		// The clip stays set on out after this call, so later drawing on the same Graphics
		// inherits it.
		out.setClip(areaX, areaY, areaW, areaH);
		out.setColor(color);
		if (fill) {
			out.fillRect(x, y, w, h);
		} else {
			out.drawRect(x, y, w, h);
		}
	}

	/**
	 * Reads, in this order: the composition rows (an int count, then per row a byte count and
	 * readSigned12 part indices), the part table, the rectangle table and the image table. Each
	 * table starts with an int count, and when that count is not positive its arrays stay null.
	 * The stream is closed before returning.
	 */
	static ComposedSprite load(final SpriteBank owner, final InputStream in) {
		final ComposedSprite out = new ComposedSprite();
		out.owner = owner;
		final BitInputStream bs = new BitInputStream(in);
		final int partsSize = bs.readInt();
		out.partIndices = new short[partsSize][];
		for (int i = 0; i < partsSize; ++i) {
			final byte partSize = bs.readByte();
			out.partIndices[i] = new short[partSize];
			for (int j = 0; j < partSize; ++j) {
				out.partIndices[i][j] = bs.readSigned12();
			}
		}
		final int spritesSize = bs.readInt();
		if (spritesSize > 0) {
			out.isSprite = new boolean[spritesSize];
			out.spriteIndex = new short[spritesSize];
			out.xOffsets = new short[spritesSize];
			out.yOffsets = new short[spritesSize];
			out.transforms = new byte[spritesSize];

			// Each part record holds the isSprite bit, its table index, its x and y offsets and a
			// transform byte.
			for (int i = 0; i < spritesSize; ++i) {
				out.isSprite[i] = bs.readBit();
				out.spriteIndex[i] = bs.readSigned12();
				out.xOffsets[i] = bs.readSigned12();
				out.yOffsets[i] = bs.readSigned12();
				out.transforms[i] = bs.readByte();
			}
		}
		final int rectsSize = bs.readInt();
		if (rectsSize > 0) {
			out.widths = new short[rectsSize];
			out.heights = new short[rectsSize];
			out.colors = new int[rectsSize];
			out.filled = new boolean[rectsSize];
			for (int i = 0; i < rectsSize; ++i) {
				out.widths[i] = bs.readSigned12();
				out.heights[i] = bs.readSigned12();
				// Colours are read as a full int, not a 12-bit value.
				out.colors[i] = bs.readInt();
				out.filled[i] = bs.readBit();
			}
		}
		final int imagesSize = bs.readInt();
		if (imagesSize > 0) {
			out.spriteIds = new short[imagesSize];
			out.frameIndices = new byte[imagesSize];
			for (int i = 0; i < imagesSize; ++i) {
				out.spriteIds[i] = bs.readSigned12();
				out.frameIndices[i] = bs.readByte();
			}
		}
		bs.close();
		return out;
	}
}
