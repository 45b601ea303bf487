/*
 * XORs each character of the input with the key, repeating the key as often as needed, then writes
 * each result as a decimal number padded to at least four digits. The output is therefore four
 * characters per input character whenever every XOR value is below 10000.
 */
package unnamed;

public final class XorCodec {
		  public static String xorEncode(String input, String key) {
			int[] buffer = new int[input.length()];
		    String result = "";
		    int keyIndex = 0;
		    String segment = "";
		    for(int i = 0; i < input.length(); i++) {
		      // Wraps the key index, so a three-character key is applied as positions 0, 1, 2, 0,
		      // 1 and so on.
		      if(keyIndex == key.length())
		        keyIndex = 0;
		      buffer[i] = input.charAt(i) ^ key.charAt(keyIndex);
		      keyIndex++;
		    }

		    // each value is written as four zero-padded digits
		    for(int i = 0; i < input.length(); i++) {
		      // For example, 'A' (65) XOR 'B' (66) is 3, which is written as "0003". Values of
		      // 10000 or more are written unpadded.
		      if(buffer[i] < 10)
		        segment = new StringBuffer().append("000").append(buffer[i]).toString();
		      else
		        if(buffer[i] < 100)
		          segment = new StringBuffer().append("00").append(buffer[i]).toString();
		        else
		          if(buffer[i] < 1000)
		            segment = new StringBuffer().append("0").append(buffer[i]).toString();
		          else
		            segment = new StringBuffer().append(buffer[i]).toString();
		      result = new StringBuffer().append(result).append(segment).toString();
		    }

		    return result;
		  }
}
