package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper
{
    /**
     * Splits text into lines no wider than i px, with '$' forcing a break. A character wider than i
     * takes a line of its own.
     */
    public static String[] wrapText(String text, int i, Font font)        
    {
        StringBuffer buffer = new StringBuffer();
        Vector vector = new Vector(10, 10);
        int j = text.length();
        for(int k = 0; k < j; k++)                
            if(text.charAt(k) == '$')            
            {
                // Consecutive '$' produce empty lines; a trailing '$' adds no extra line.
                vector.addElement(buffer.toString());
                buffer.delete(0, buffer.length());
            } else
            {
                buffer.append(text.charAt(k));
                if(font.stringWidth(buffer.toString()) > i && buffer.length() > 1)            
                {
                    buffer.deleteCharAt(buffer.length() - 1);
                    vector.addElement(buffer.toString());
                    buffer.delete(0, buffer.length());
                    // Steps back so the character that overflowed starts the next line.
                    k--;
                }
            }

        if(buffer.length() > 0)
            vector.addElement(buffer.toString());
        String as[] = new String[vector.size()];
        for(int l = 0; l < vector.size(); l++)
            as[l] = (String)vector.elementAt(l);

        return as;
    }
}
