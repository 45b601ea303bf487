/*
 * Sprite atlas read from a stream holding a name, a frame table and length-prefixed image bytes.
 * The frame table is a count followed by x, y, width and height per frame, each read with
 * readSigned12. loadDecoded differs from load only in passing the image bytes through a
 * ByteTransform before the image is created. Both return null if an IOException occurs. Drawing
 * clips to the frame's on-screen box and applies one of eight transform codes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteSheet {
  private short[] xs;
  private short[] ys;
  short[] widths;
  short[] heights;
  private Image image;
  
  private SpriteSheet() {
  }
  
  static SpriteSheet load(SpriteBank bank, InputStream stream) {
	    try {
	      SpriteSheet sheet = new SpriteSheet();
	      BitInputStream reader = new BitInputStream(stream);
	      String name = reader.readString();
	      if(bank.getTarget() != null)
	    	  new StringBuffer().append("load ").append(name).toString();
	      readRegions(reader, sheet);
	      // The int length prefix sizes the buffer for the image bytes exactly.
	      byte[] bytes = new byte[reader.readInt()];
	      reader.readBytes(bytes);
	      // The stream is closed before the image is created from the bytes already read.
	      reader.close();
	      sheet.image = Image.createImage(bytes, 0, bytes.length);
	      if(bank.getTarget() != null)
	    	  new StringBuffer().append("load ").append(name).append(" success").toString();
	      return sheet;
	    } catch(IOException e) {
	    	 e.printStackTrace();
	    }
	    return null;
	  }
  
  static SpriteSheet loadDecoded(SpriteBank bank, InputStream stream, ByteTransform transform) {
	    try {
	      SpriteSheet sheet = new SpriteSheet();
	      BitInputStream reader = new BitInputStream(stream);
	      String name = reader.readString();
	      if(bank.getTarget() != null)
	    	  new StringBuffer().append("load ").append(name).toString();
	      readRegions(reader, sheet);
	      byte[] bytes = new byte[reader.readInt()];
	      reader.readBytes(bytes);
	      reader.close();
	     // The bytes read are transformed before the image is created.
	     bytes = transform.transform(bytes);
	      sheet.image = Image.createImage(bytes, 0, bytes.length);
	      if(bank.getTarget() != null)
	    	  new StringBuffer().append("load ").append(name).append(" success").toString();
	      return sheet;
	    } catch(IOException e) {
	    	e.printStackTrace();
	    }
	    return null;
	  }
  
  /**
   * Fills four parallel arrays indexed by frame number, all sized by the count read first.
   */
  private static void readRegions(BitInputStream reader, SpriteSheet sheet) {
	  short count = reader.readSigned12();
	    sheet.xs = new short[count];
	    sheet.ys = new short[count];
	    sheet.widths = new short[count];
	    sheet.heights = new short[count];
	    for(int i = 0; i < count; i++) {
	      sheet.xs[i] = reader.readSigned12();
	      sheet.ys[i] = reader.readSigned12();
	      sheet.widths[i] = reader.readSigned12();
	      sheet.heights[i] = reader.readSigned12();
	    }
  }

	  /**
	   * Codes 1, 3, 5 and 7 turn the frame by 90 or 270 degrees, so the clip size is passed as
	   * height by width. A frame 20 wide and 10 high drawn with code 1 gets a 10-by-20 clip at (x,
	   * y).
	   */
	  final void drawFrame(Graphics graphics, int frame, int x, int y, int transform) {
		    if(transform != 1 && transform != 3 && transform != 5 && transform != 7)
		    	drawFrameClipped(graphics, frame, x, y, transform, x, y, widths[frame], heights[frame]);
		    else
		    	drawFrameClipped(graphics, frame, x, y, transform, x, y, heights[frame], widths[frame]);
		  }

		  /**
		   * The clip is the frame's on-screen box at (x, y) intersected with the given clip
		   * rectangle. Codes above 7 draw untransformed with unswapped size.
		   */
		  final void drawFrameClipped(Graphics graphics, int frame, int x, int y, int transform, int clipX, int clipY, int clipW,
		      int clipH) {
			    // Code 0 is untransformed, codes 1 to 3 rotate by 90, 180 and 270 degrees, and
			    // codes 4 to 7 mirror and then apply the same rotations.
			    int regionTransform = Sprite.TRANS_NONE;
			    short w = widths[frame];
			    short h = heights[frame];
			    short sx = xs[frame];
			    short sy = ys[frame];
			    if(image != null) {
			    	// odd transforms rotate by 90 degrees, so width and height swap
			    	switch(transform) {
			    	case 1:
			        regionTransform = Sprite.TRANS_ROT90;
			        w = heights[frame];
			        h = widths[frame];
			        break;
			      case 2:
			    regionTransform = Sprite.TRANS_ROT180;
			      break;
			      case 3:
			    regionTransform = Sprite.TRANS_ROT270;
			    w = heights[frame];
			    h = widths[frame];
			      break;
			      case 4:
			    regionTransform = Sprite.TRANS_MIRROR;
			    break;
			      case 5:
			    regionTransform = Sprite.TRANS_MIRROR_ROT90;
			    w = heights[frame];
			    h = widths[frame];
			    break;
			      case 6:
			    regionTransform = Sprite.TRANS_MIRROR_ROT180;
			    break;
			      case 7:
			    regionTransform = Sprite.TRANS_MIRROR_ROT270;
			    w = heights[frame];
			    h = widths[frame];
			      break;
			      }
			    // Intersects the frame box at (x, y) with the clip rectangle. With x = 5, clipX =
			    // 10 and w = 20, the box starts at 10 and keeps 15 pixels of width.
			    int cx = x;
			    int cy = y;
			    int cw = w;
			    int ch = h;
			    if(x < clipX) {
			      cx = clipX;
			      cw -= clipX - x;
			    }
			    if(y < clipY) {
			      cy = clipY;
			      ch -= clipY - y;
			    }
			    if(cx + cw > clipX + clipW)
			      cw = clipX + clipW - cx;
			    if(cy + ch > clipY + clipH)
			      ch = clipY + clipH - cy;
			    graphics.setClip(cx, cy, cw, ch);
			    // Transformed frames use drawRegion with the unrotated source size. Code 0 instead
			    // draws the whole sheet shifted by the frame's source position, and the clip
			    // leaves only the frame visible. With sx = 32, the sheet is drawn at x - 32, so
			    // the frame's left edge lands at x.
			    if(transform != 0) {
			      graphics.drawRegion(image, xs[frame], ys[frame], widths[frame], heights[frame], regionTransform, x, y, Graphics.TOP | Graphics.LEFT);
			    } else {
			      int dx = x - sx;
			      int dy = y - sy;
			      graphics.drawImage(image, dx, dy, Graphics.TOP | Graphics.LEFT);
			    }
			    } else
			    	System.out.println("image  is null");
	  }
}
