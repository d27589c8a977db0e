/*
 * Reads a whole local file into memory and wraps it as an ImageResponse, with code 200 on success
 * and -1 otherwise.
 */
package com.taobao.phenix.impl;

import android.util.Log;

import com.taobao.phenix.intf.ILoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public class FileLoader implements ILoader{

	@Override
	public ImageResponse loadImage(String url, Map<String, String> mHeaders) {
		Log.d("file", "load image from local file :" +url);
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		byte[] b = new byte[8192];
		byte[] data = new byte[1];
		ImageResponse response = null;
		try {
			fis = new FileInputStream(url);
			// available() only sets the starting capacity; the stream grows as needed.
			baos = new ByteArrayOutputStream(fis.available());

			int cursor;
			do {
				cursor = fis.read(b, 0, b.length);
				if (cursor > 0) {
					baos.write(b, 0, cursor);
				}
			} while (cursor >= b.length);

			data = baos.toByteArray();
		} catch (Exception e) {
			Log.e("file", "Unable to read file: " + e);
		}finally {
			try {
                if (fis != null) fis.close();
            } catch (IOException ignored) {
            }
			
			try {
                if (baos != null) baos.close();
            } catch (IOException ignored) {
            }
		}
		
		// data starts as a one-byte array, so a failed open or read arrives here with length 1 and
		// gets code -1. An empty file (length 0) or a one-byte file also gets -1.
		if (data != null && data.length > 1) {
            response = new ImageResponse(200, data);
        } else {
            response = new ImageResponse(-1, data);
        }
        return response;
	}

}
