/*
 * Draws non-negative integers from one image strip of ten equal-width digit cells, 0 to 9 from
 * left to right. Each digit is shown by clipping to its cell and offsetting the whole strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DigitRenderer {
   private Image image;
   private int digitWidth;
   private int digitHeight;

   public DigitRenderer(Image image) {
      this.image = image;
      // Integer division drops any spare pixels, so a 125-pixel strip gives 12-pixel cells.
      this.digitWidth = image.getWidth() / 10;
      this.digitHeight = image.getHeight();
   }

   public final int getDigitWidth() {
      return this.digitWidth;
   }

   public final int getDigitHeight() {
      return this.digitHeight;
   }

   // The anchor argument is ignored; digits are always placed from the top-left corner.
   public final void drawNumber(Graphics graphics, int x, int y, int number, int anchor) {
      int spacing = 0;
      int alignment = Graphics.TOP | Graphics.LEFT;
      int digitCount = countDigits(number);
      // With spacing at 0 the width is cells times digits, so 305 with 8-pixel cells spans 24
      // pixels.
      int totalWidth = this.digitWidth * digitCount + spacing * (digitCount - 1);
      int left;
      if ((alignment & Graphics.LEFT) != 0) {
         left = x;
      } else if ((alignment & Graphics.RIGHT) != 0) {
         left = x - totalWidth;
      } else {
         left = x - totalWidth / 2;
      }

      int top;
      if ((alignment & Graphics.TOP) != 0) {
         top = y;
      } else if ((alignment & Graphics.BOTTOM) != 0) {
         top = y - this.digitHeight;
      } else {
         top = y - this.digitHeight / 2;
      }

      int divisor = 1;

      // Digits are drawn right to left, each clipped out of the ten-digit strip.
      for(int i = 0; i < digitCount; ++i) {
         int digit = number / divisor % 10;
         divisor *= 10;
         // Digit i counts from the right, so for 305 the 5 lands at left+16, the 0 at left+8 and
         // the 3 at left.
         int digitX = left + totalWidth - (i + 1) * (this.digitWidth + spacing);
         graphics.setClip(digitX, top, this.digitWidth, this.digitHeight);
         // Shifting the strip left by digit cell widths puts that digit's cell under the clip.
         graphics.drawImage(this.image, digitX - digit * this.digitWidth, top, Graphics.TOP | Graphics.LEFT);
      }

   }

   public static int countDigits(int value) {
      int count = 1;

      // Each pass raises the limit tenfold: 999 stops at 1000 with count 3, and 0 or any negative
      // value gives 1.
      for(int limit = 10; value >= limit; ++count) {
         limit *= 10;
      }

      return count;
   }
}
