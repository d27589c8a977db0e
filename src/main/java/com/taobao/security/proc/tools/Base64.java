/*
 * Converts between raw bytes and standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet
 * and '=' padding. encode walks the input three bytes at a time and emits four characters from map
 * for each group, then pads the last one or two bytes. decode first drops trailing whitespace and
 * '=' and counts the padding. It then packs each valid character's six bits into an int, flushes
 * three bytes after every fourth character, and finishes any padded group afterwards. Both methods
 * are static, and the only shared data is the read-only table.
 */
package com.taobao.security.proc.tools;

import java.io.UnsupportedEncodingException;

/**
 * 编码和解码 
 */
final public class Base64 { 

	/**
	 *  Base64 编码字符表
	 **/	
	private static final byte[] map = {
		(byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F', 
		(byte)'G', (byte)'H', (byte)'I', (byte)'J', (byte)'K', (byte)'L', 
		(byte)'M', (byte)'N', (byte)'O', (byte)'P', (byte)'Q', (byte)'R',
		(byte)'S', (byte)'T', (byte)'U', (byte)'V', (byte)'W', (byte)'X', 
		(byte)'Y', (byte)'Z', (byte)'a', (byte)'b', (byte)'c', (byte)'d', 
		(byte)'e', (byte)'f', (byte)'g', (byte)'h', (byte)'i', (byte)'j', 
		(byte)'k', (byte)'l', (byte)'m', (byte)'n', (byte)'o', (byte)'p', 
		(byte)'q', (byte)'r', (byte)'s', (byte)'t', (byte)'u', (byte)'v', 
		(byte)'w', (byte)'x', (byte)'y', (byte)'z', (byte)'0', (byte)'1', 
		(byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', 
		(byte)'8', (byte)'9', (byte)'+', (byte)'/'};
	
	// 防止实例化此类
	private Base64() {};
	
	public static byte[] decode(byte[] inArray) { 
		return decode(inArray, inArray.length);
	}
	
    static byte[] decode(byte[] inArray, int inSize) {
 	   
    	// 如果参数为空
    	if (inArray == null || inSize <= 0)
			return null;
    	byte[] outArray = null;
    	// Upper bound on the output: each full group of four characters yields three bytes, and
    	// the exact length is trimmed at the end. Fewer than four input characters returns null.
    	int outSize = (inSize / 4) * 3;
    	
    	if (outSize == 0)
 	      return null;
    	else 
    		outArray = new byte[outSize];
    	int inIndex = 0;
    	int outIndex = 0;
    	int quad = 0;
    	int trip = 0;
    	
    	int sixBit = 0;
    	boolean skip;

        // 去掉末尾空白字符并计算末尾padding符号个数
    	int padSize = 0;

    	// Walks back from the end, dropping whitespace and counting and dropping each '=', until
    	// the first data character. For "QQ==\n" this leaves inSize 2 and padSize 2. Input made
    	// only of whitespace and '=' returns null.
    	while (true) {
    		if (inSize == 0)
    			return null;
    		byte chr = inArray[inSize - 1];
    		if (chr != '\n' && chr != '\r' && chr != ' ' && 
    				chr != '\t') {
    			if (chr != '=')
    				break;
    			padSize++;
    		}
 		     inSize--;
		}

 	  // Whitespace anywhere is skipped. Any other byte outside the alphabet, including an '=' that
 	  // is not at the end, makes the whole call return null.
 	  for (inIndex = 0; inIndex < inSize; inIndex++) {
 		      skip = false;
 		      byte chr = inArray[inIndex];

	      if ((chr == '\n') ||
	        (chr == '\r') ||
	        (chr == ' ') ||
	        (chr == '\t'))
	      {
	        skip = true;
	      }
	      else if ((chr >= 'A') && (chr <= 'Z')){
	        sixBit = (byte)(chr - 'A');
	      }
	      else if ((chr >= 'a') && (chr <= 'z')){
	        // 'a' is 97 and 'G' is 71, so 'a' maps to 26. Digits add 4, so '0' (48) maps to 52.
	        sixBit = (byte)(chr - 'G');
	      }
	      else if ((chr >= '0') && (chr <= '9')){
	        sixBit = (byte)(chr + 4);
	      }
	      else if (chr == '+'){
	        sixBit = (byte) 62;
	      }
	      else if (chr == '/'){
	        sixBit = (byte) 63;
	      }
	      else
	      {
	        return null;
	      }

	      if (skip == false){
	        // 加入
	        trip = (trip << 6) | (byte)sixBit;

	        // quad counts the accepted characters. On every fourth one, the low 24 bits of trip
	        // hold three bytes, which are written high to low.
	        if ((quad % 4) == 3){
	          outArray[outIndex++] = (byte)(trip >> 16);
	          outArray[outIndex++] = (byte)(trip >> 8);
	          outArray[outIndex++] = (byte)trip;
	        }
	        quad++;
 	    	}
    	}

    	// Leftover characters are shifted as if the padding were zero bits. For "QQ==", trip is
    	// 1040; shifting it by 12 gives 0x410000, so the single byte 0x41 is written. With one
    	// pad, two bytes are written.
    	if (padSize > 0){
    		// 加padding
    		trip = trip << (6 * padSize);
	    
    		//确定是否还有一个字符需要写出
    		outArray[outIndex++] = (byte)(trip >> 16);
    		if (padSize == 1){
    			outArray[outIndex++] = (byte)(trip >> 8);
    		}
    	}
    	// Copies only the filled part, because outArray was sized from the raw input length.
    	byte[] ret = new byte[outIndex];
    	System.arraycopy(outArray, 0, ret, 0, outIndex);
    	return ret;
    } 

    public static String encode(byte[] inArray) throws UnsupportedEncodingException{
 	   
	      // For a 4-byte input, this gives 8 slots: four characters for the full group and four
	      // for the padded remainder.
	      byte[] outArray = new byte[((inArray.length + 2) * 4) / 3];
	      int inIndex = 0;
	      int outIndex = 0;
	      // The input length rounded down to a multiple of three. The loop below covers only full
	      // groups.
	      int tempLength = inArray.length - (inArray.length % 3); 

	      while (inIndex < tempLength){
	        // 增加一个字符
	        outArray[outIndex++] = map[(inArray[inIndex] & 0xFC) >> 2];
	        //增加第二个字符
	        outArray[outIndex++] = map[((inArray[inIndex] & 0x03) << 4) | ((inArray[inIndex + 1] & 0xF0) >> 4)];
	        // 增加第三个字符
	        outArray[outIndex++] = map[((inArray[inIndex + 1] & 0x0F) << 2) | ((inArray[inIndex + 2] & 0xC0) >> 6)];
	        // 增加第四个字符
	        outArray[outIndex++] = map[(inArray[inIndex + 2] & 0x3F)];
	        inIndex += 3;
	      }

	      // 处理编码中的padding
	      switch(inArray.length % 3){
		        // One leftover byte gives two characters plus "=". Here the second character holds
		        // that byte's low two bits shifted up. Two leftover bytes give three characters
		        // plus "=". An empty input yields an empty string.
		        case 1:
		          outArray[outIndex++] = map[(inArray[tempLength] & 0xFC) >> 2];
		          outArray[outIndex++] = map[(inArray[tempLength] & 0x03) << 4];
		          outArray[outIndex++] = (byte)'=';
		          outArray[outIndex++] = (byte)'=';
		          break;
		        case 2:
		          outArray[outIndex++] = map[(inArray[tempLength] & 0xFC) >> 2];
		          outArray[outIndex++] = map[((inArray[tempLength] & 0x03) << 4) | ((inArray[tempLength + 1] & 0xF0)>> 4)];
		          outArray[outIndex++] = map[(inArray[tempLength + 1] & 0x0F) << 2];
		          outArray[outIndex++] = (byte) '=';
		          break;
	      }
	      return new String(outArray, 0, outIndex, "US_ASCII" ); 
    }
}
