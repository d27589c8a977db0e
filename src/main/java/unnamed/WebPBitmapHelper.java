/*
 * Decodes image bytes to a Bitmap, using the platform decoder on API levels above 17 and a bundled
 * libwebp native library on older devices. The static initializer decides support once: newer
 * platforms are marked supported outright, while older ones load a library chosen by ABI and then
 * probe it. isSupported exposes that flag for URL rewriting, shouldDecodeWebp tells callers when
 * bytes need this path, and decodeBitmap runs its native calls under one lock.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.google.webp.libwebp;
import com.taobao.statistic.TBS;
import com.taobao.tongcheng.TaoCouponApplication;

import java.nio.ByteBuffer;

/**
 * WEBP解析工具类
 *
 */
public class WebPBitmapHelper {

	static boolean nativeSupported = false;
	static boolean libLoaded = false;

	private static final Object decodeLock = new Object();

	static {
		Context context = TaoCouponApplication.context;
		// On older platforms with no application context, nothing is loaded and both flags stay
		// false.
		if (Build.VERSION.SDK_INT > 17) {
			nativeSupported = true;
		} else if (context != null) {
			if("armeabi-v7a".equals(Build.CPU_ABI)) {
				LogUtils.v("WebPBitmapHelper", "load armeabi-v7a webp so lib");
				libLoaded = NativeLibLoader.loadLibrary("webp-v7a", 2);
			} else {
				libLoaded = NativeLibLoader.loadLibrary("webp", 2);
			}
			if (libLoaded) {
				try {
					// The probe passes null input. An ordinary Exception means the native method
					// is linked and rejected its arguments, so support is set. A link error, or no
					// exception at all, leaves support false.
					libwebp.WebPDecodeARGB(null, 0L, null, null);
				} catch (Exception e) {
					// lib加载成功，但参数异常
					nativeSupported = true;
					LogUtils.d("TaoSdk.ImgPool", "init webp successed");
				} catch (UnsatisfiedLinkError e) {
					// lib加载失败
					nativeSupported = false;
				} catch (Error e) {
					// lib加载失败
					nativeSupported = false;
				}
			}
		}
	}

	/**
	 * 查询WEBP解析功能是否已支持
	 * @return
	 */
	public static boolean isSupported() {
		return nativeSupported;
	}

	/**
	 * 判断是否需要用本地库解析webp图片，url以.webp结尾时返回true
	 * @param data 图片数据
	 * @param url 请求URL
	 * @return
	 */
	public static boolean shouldDecodeWebp(byte[] data, String url) {
		// True only when the url ends with ".webp" and the bytes are neither a platform-decodable
		// format nor platform WebP.
		if (url != null && !ImageDecoder.isPlatformDecodable(data) 
				&& !ImageDecoder.isPlatformWebp(data)) {
			return url.endsWith(".webp");
		}
		return false;
	}

	/**
	 * 解析图片数据为Bitmap对象，优先系统解析，不能解析时用本地的webp库解析
	 * @param data 图片数据
	 * @return 解析得到的bitmap对象,解析失败返回null
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		if (data != null && data.length != 0) {
			Bitmap bmp = null;
			if (Build.VERSION.SDK_INT > 17) {
				bmp = ImageDecoder.decode(data);
				if (bmp != null) {
					return bmp;
				}
			}

			// On API levels above 17, libLoaded is never set, so a failed platform decode returns
			// null here.
			if (!libLoaded) {
				return null;
			}
			try {
				int[] width = { 0 };
				int[] height = { 0 };
				int[] hasAlpha = { 0 };
				byte[] decoded = null;

				// WebPGetFeatures fills the one-element arrays as out-parameters. Both native
				// calls run under decodeLock, so only one native decode runs at a time.
				synchronized (decodeLock) {
					libwebp.WebPGetFeatures(data, data.length, width, height, hasAlpha);
	
					// Opaque images on API levels above 14 try the platform decoder first; only
					// images with alpha, or whose platform decode failed, reach WebPDecodeARGB.
					if (hasAlpha[0] == 0 && Build.VERSION.SDK_INT > 14) {
						bmp = ImageDecoder.decode(data);
						if (bmp != null) {
							return bmp;
						}
					}
	
					decoded = libwebp.WebPDecodeARGB(data, data.length, width, height);
				}
				
				// The native output holds 4 bytes per pixel, which the default big-endian int view
				// packs into one int each; a 10x10 image gives 400 bytes and 100 ints.
				int[] pixels = new int[decoded.length/4];
	    		ByteBuffer.wrap(decoded).asIntBuffer().get(pixels);
	    		
				// Opaque images use RGB_565, half the memory of ARGB_8888.
				if (hasAlpha[0] == 0) {
					bmp = Bitmap.createBitmap(pixels, width[0], height[0], Bitmap.Config.RGB_565);
				} else {
					bmp = Bitmap.createBitmap(pixels, width[0], height[0], Bitmap.Config.ARGB_8888);
				}
				
				
			} catch (Exception e) {
				e.printStackTrace();
				TBS.Adv.onCaughException(e);
				return null;
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
				TBS.Adv.onCaughException(e);
				return null;
			}

			return bmp;
		}
		return null;
	}
}
