package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UrlUtils {
	public static boolean isHttpUrl(String requestURL)
	{
		if(TextUtils.isEmpty(requestURL))
			return false;
		try {
			requestURL = URLDecoder.decode(requestURL, "utf-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		
		boolean isHttp = false;
		int skipUrlHeadIndex = requestURL.indexOf("http://");
		if(skipUrlHeadIndex != -1)
		{
			isHttp = true;
		}
		else{
			 skipUrlHeadIndex = requestURL.indexOf("https://");
			if(skipUrlHeadIndex != -1){
				isHttp = true;
			}
		}
		return isHttp;
	}
}
