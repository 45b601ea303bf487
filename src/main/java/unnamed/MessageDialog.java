/*
 * Draws a centred, bordered text box with two choice labels at its bottom corners and lets the
 * text scroll one line at a time. initialize() must run before render or update, because both use
 * the cursor animation. setText must run before render or handleKey, since both read the wrapped
 * lines. Layout is computed on the first render after each setText, which also resets scrolling to
 * the top. Visibility is only a flag for callers to test.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageDialog {
   private SpriteAnimation cursor;
   private int dialogWidth;
   private int dialogHeight;
   private int textWidth;
   private int textHeight;
   private int dialogX;
   private int dialogY;
   private int textX;
   private int textY;
   private int iconX;
   private int iconY;
   private int sidePadding;
   private int topPadding;
   private int edgeMargin;
   /**
    * Index of the first wrapped line shown; handleKey keeps it between 0 and lines.length minus
    * visibleLines.
    */
   private int firstLine;
   private int visibleLines;
   private String[] lines;
   private boolean visible;
   private boolean laidOut;
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

   public MessageDialog() {
      this.topPadding = 8;
      this.sidePadding = 8;
      this.edgeMargin = 5;
   }

   public final void initialize() {
      this.cursor = new SpriteAnimation(13);
      this.cursor.request();
   }

   public final void setText(String text) {
      this.laidOut = false;
      // Width is 68% of the screen: 240 pixels gives 163, which leaves 147 for text after 8 pixels
      // of padding on each side.
      this.dialogWidth = ProgressTask.screenWidth * 68 / 100;
      this.textWidth = this.dialogWidth - 2 * this.sidePadding;
      this.lines = TextWrapper.wrapText(text, this.textWidth, this.font);
   }

   public final void handleKey(int keys) {
      if ((keys & KeyCodes.UP) != 0 || (keys & KeyCodes.NUM2) != 0) {
         if (this.firstLine > 0) {
            --this.firstLine;
         }
      } else if (((keys & KeyCodes.DOWN) != 0 || (keys & KeyCodes.NUM8) != 0) && this.firstLine + this.visibleLines < this.lines.length) {
         ++this.firstLine;
      }

   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void show() {
      this.visible = true;
   }

   public final void hide() {
      this.visible = false;
   }

   public final void render(Graphics graphics) {
      if (!this.laidOut) {
         this.firstLine = 0;
         // Height covers every line, the padding above and below, one extra font row for the
         // labels and the edge margin, capped at 32% of screen height. With a 12-pixel font and 3
         // lines that is 36+16+12+5 = 69; textHeight is then 69-8-3-12 = 46, so all 3 lines fit.
         this.dialogHeight = this.lines.length * this.font.getHeight() + 2 * this.topPadding + this.font.getHeight() + this.edgeMargin;
         if (this.dialogHeight > ProgressTask.screenHeight * 32 / 100) {
            this.dialogHeight = ProgressTask.screenHeight * 32 / 100;
         }

         this.textHeight = this.dialogHeight - this.topPadding - (this.edgeMargin - 2) - this.font.getHeight();
         this.visibleLines = this.textHeight / this.font.getHeight();
         if (this.visibleLines >= this.lines.length) {
            this.visibleLines = this.lines.length;
         }

         this.dialogX = (ProgressTask.screenWidth - this.dialogWidth) / 2;
         this.dialogY = (ProgressTask.screenHeight - this.dialogHeight) / 2;
         // The offset centres the first line only; later lines reuse the same x.
         this.textX = this.dialogX + (this.dialogWidth - this.font.stringWidth(this.lines[0])) / 2;
         this.textY = this.dialogY + this.topPadding;
         this.iconX = this.dialogX + (this.dialogWidth - this.cursor.getWidth((byte)0)) / 2;
         // The cursor sits centred along the bottom edge, between the two labels.
         this.iconY = this.dialogY + this.dialogHeight - this.edgeMargin - this.cursor.getHeight((byte)0);
         this.laidOut = true;
      }

      graphics.setFont(this.font);
      // Clip to the box, fill the interior, then draw a rounded outer frame and four inset
      // rectangles in three colours.
      graphics.setClip(this.dialogX, this.dialogY, this.dialogWidth, this.dialogHeight);
      graphics.setColor(16777215);
      graphics.fillRect(this.dialogX + 1, this.dialogY + 1, this.dialogWidth - 2, this.dialogHeight - 2);
      graphics.setColor(5116944);
      graphics.drawRoundRect(this.dialogX, this.dialogY, this.dialogWidth - 1, this.dialogHeight - 1, 4, 4);
      graphics.drawRect(this.dialogX + 1, this.dialogY + 1, this.dialogWidth - 3, this.dialogHeight - 3);
      graphics.setColor(16737627);
      graphics.drawRect(this.dialogX + 2, this.dialogY + 2, this.dialogWidth - 4 - 1, this.dialogHeight - 4 - 1);
      graphics.drawRect(this.dialogX + 3, this.dialogY + 3, this.dialogWidth - 6 - 1, this.dialogHeight - 6 - 1);
      graphics.setColor(15659818);
      graphics.drawRect(this.dialogX + 4, this.dialogY + 4, this.dialogWidth - 8 - 1, this.dialogHeight - 8 - 1);
      graphics.setColor(0);
      if (this.visibleLines == 1) {
         // A single line is centred vertically above the button row.
         int i = 0;

         for(int line = this.firstLine; i < this.visibleLines; ++line) {
            graphics.drawString(this.lines[line], this.textX, this.dialogY + (this.dialogHeight - this.font.getHeight() - this.edgeMargin) / 2, Graphics.TOP | Graphics.LEFT);
            ++i;
         }
      } else {
         int i = 0;

         for(int line = this.firstLine; i < this.visibleLines; ++line) {
            graphics.drawString(this.lines[line], this.textX, this.textY + this.font.getHeight() * i, Graphics.TOP | Graphics.LEFT);
            ++i;
         }
      }

      // The labels sit at the bottom-left and bottom-right corners, 2 pixels below the top of the
      // reserved label row.
      graphics.drawString("是", this.dialogX + this.edgeMargin, this.dialogY + this.dialogHeight - this.font.getHeight() - this.edgeMargin + 2, Graphics.TOP | Graphics.LEFT);
      graphics.drawString("否", this.dialogX + this.dialogWidth - this.font.stringWidth("否") - this.edgeMargin, this.dialogY + this.dialogHeight - this.font.getHeight() - this.edgeMargin + 2, Graphics.TOP | Graphics.LEFT);
      // Only the lower half of the cursor frame is shown, and only while lines remain below the
      // visible ones.
      if (this.firstLine + this.visibleLines < this.lines.length) {
         this.cursor.paintClipped(graphics, this.iconX, this.iconY, (byte)0, this.iconX, this.iconY + this.cursor.getHeight((byte)0) / 2 + 1, this.cursor.getWidth((byte)0), this.cursor.getHeight((byte)0) / 2);
      }

   }

   /**
    * render never advances the cursor, so it only animates when this is called.
    */
   public final void update() {
      if (this.cursor.nextFrame()) {
         this.cursor.rewind();
      }

   }
}
