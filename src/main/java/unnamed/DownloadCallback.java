/*
 * Handles a finished image download. A response with HTTP 200 and a non-empty body forwards that
 * body with code 1016. Anything else is logged and forwards null with code 1020. Both go to the
 * object that ImageDownloader.b returns, and nothing is sent when that is null.
 */
package unnamed;

import anetwork.channel.Response;

import com.taobao.ecoupon.imagepool.ImageDownloader;

import java.net.HttpURLConnection;

public class DownloadCallback implements ImageDownloader.IImageCallBack {
	final ImageDownloader imageDownloader;
	public DownloadCallback(ImageDownloader imageDownloader) {
		this.imageDownloader = imageDownloader;
	}
	
	@SuppressWarnings("deprecation")
	public void a(Response res) {
        String originURI = ImageDownloader.a(this.imageDownloader);
        if (ImageDownloader.b(this.imageDownloader) != null) {
            // A 200 status with a missing or empty body counts as a failure.
            if (res!= null && res.getStatusCode() == HttpURLConnection.HTTP_OK && 
                    res.getBytedata() != null && res.getBytedata().length > 0) {
                ImageDownloader.b(this.imageDownloader).a(1016,  
                          res.getBytedata(),originURI);  
            } else {
                // failed
                LogUtils.debug("TaoSdk.ImgPool", "download image failed "+ImageDownloader.c(this.imageDownloader));
                ImageDownloader.b(this.imageDownloader).a(1020, null, originURI);
            }
        }
	}

}
