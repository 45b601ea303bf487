/*
 * A static helper that breaks a string into display lines for a given Font and returns them as an
 * array.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper
{
    /**
     * Splits text into lines no wider than width px, with '$' forcing a break. A character wider than
     * width takes a line of its own.
     */
    public static String[] wrapText(String text, int width, Font font)        
    {
        StringBuffer buffer = new StringBuffer();
        Vector vector = new Vector(10, 10);
        int length = text.length();
        for(int i = 0; i < length; i++)                
            if(text.charAt(i) == '$')            
            {
                // A '$' ends the current line even when it is empty, so "$$" yields two empty
                // lines.
                vector.addElement(buffer.toString());
                buffer.delete(0, buffer.length());
            } else
            {
                buffer.append(text.charAt(i));
                // If the new character makes the line too wide, it is removed, the line is stored,
                // and i steps back so that character starts the next line. The length check keeps
                // a lone over-wide character from repeating forever.
                if(font.stringWidth(buffer.toString()) > width && buffer.length() > 1)            
                {
                    buffer.deleteCharAt(buffer.length() - 1);
                    vector.addElement(buffer.toString());
                    buffer.delete(0, buffer.length());
                    i--;
                }
            }

        // A non-empty remainder becomes the last line. Empty input gives an empty array.
        if(buffer.length() > 0)
            vector.addElement(buffer.toString());
        String lines[] = new String[vector.size()];
        for(int j = 0; j < vector.size(); j++)
            lines[j] = (String)vector.elementAt(j);

        return lines;
    }
}
