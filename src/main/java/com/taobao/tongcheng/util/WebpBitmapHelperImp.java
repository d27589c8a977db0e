/*
 * Decodes WebP bytes for the image pool and reports decode failures.
 */
package com.taobao.tongcheng.util;

import android.graphics.Bitmap;

import com.taobao.ecoupon.imagepool.utility.IBitmapHelper;
import com.taobao.statistic.TBS;

import unnamed.LogUtils;
import unnamed.WebPBitmapHelper;

public class WebpBitmapHelperImp implements IBitmapHelper{
	@Override
	public Bitmap decodeBitmap(byte[] data, String url) {
	    Bitmap res = WebPBitmapHelper.decodeBitmap(data);
	    // A null bitmap becomes a WebpFailException holding the URL and byte count, thrown and
	    // caught at once so it is logged and passed to TBS; the caller still gets null.
	    if(res == null) {
	      try {
	        String extInfo = url +"," + data.length;
	        throw new WebpFailException(extInfo);
	      }catch (Exception e){
	        LogUtils.logError("TaoSdk.ImgPool", "webp decode caught:" + e.getMessage());
	        TBS.Adv.onCaughException(e);
	      }
	    }
	    return res;
	  }

	@Override
	public boolean isValidImage(byte[] data , String url) {
	    return WebPBitmapHelper.shouldDecodeWebp(data, url);
	}
	
	class WebpFailException extends Exception {

		public WebpFailException(String detailMessage) {
	      super(detailMessage);
	    }
	  }
}
