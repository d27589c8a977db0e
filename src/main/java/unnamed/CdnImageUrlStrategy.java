/*
 * Rewrites CDN image URLs that AppConfig.isTaobaoUrl accepts so that their size suffix fits the
 * screen density, a quality level and optional WebP, and derives related URLs for an image pool.
 * parseCdnInfo uses stripCdnSuffix to split a URL into a base and an info part, which
 * parseQuality, parseCjAttribute and parseResolution then read. adjustUrl snaps the sizes through
 * binarySearchIndex over the fixed size tables and rebuilds the URL. The mode set by setQuality is
 * shared state: adjustUrl, selectUrl and getThumbnailUrl return their input untouched when it is
 * 0. Density, quality strings, suffixes and the exception pattern are fixed at construction.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.taobao.ecoupon.imagepool.IImageQualityStrategy;

/**
 * 淘宝图片地址战略模式
 * 
 */
public class CdnImageUrlStrategy implements IImageQualityStrategy {

	/** 可选的图片的尺寸列表 */
	private static int[] widthSizes = {
		24, 30, 40, 60, 64, 70, 80, 90, 100, 110,
		120, 128, 160, 170, 230, 240, 250, 310, 430, 490, 640, 670
	};
	
	/** 可选的图片的尺寸列表 (缩略图) */
	private static int[] thumbWidthSizes = {
		110, 150, 170, 220, 240, 290, 450, 570, 580, 620
	};

	/** 可选的图片的高度列表*/
	private static int[] heightSizes = {
		170, 220, 340, 500
	};

	/**
	 * Mode values that adjustUrl compares against mode, which starts at 2. Modes 3 and 4 append
	 * qualityHigh, mode 2 appends qualityLow, and mode 0 turns rewriting off.
	 */
	private static int modeLowQuality = 2;

	private static int modeMediumQuality = 3;

	private static int modeHighQuality = 4;

	private static int defaultWidthMode = 3;
	
	private static int defaultHeightMode = 2;
	
	/** 像素密度 */
	private float density = 1;

	/**
	 * Default values that the constructor always replaces; the string is appended as is, just
	 * before ".jpg".
	 */
	private String qualityLow = "q75";

	private String qualityHigh = "q90";
	
	private int width;
	
	private boolean webpEnabled = true;
	
	/**
	 * Replaced by the constructor's comma-separated list. stripCdnSuffix compares each entry with
	 * the lowercased text after a dot, so entries need to be lowercase to match.
	 */
	private String[] suffixes = {"jpg","png","gif","jpeg","webp"};
	
	private Context context;
	
	/**
	 * Regex that must match the whole URL, because String.matches is used; any URL it matches
	 * skips rewriting. A null or empty pattern turns this check off.
	 */
	private String exceptPattern = null;
	
	/** 记录模式 */
	private int mode = 2;
	
	/**
	 * Density is read once here and multiplies every size in adjustUrl, so a later change in
	 * display density is not seen.
	 */
	public CdnImageUrlStrategy(Context context, int width, String qualityLow, String qualityHigh, String suffixes, String exceptPattern, boolean webpEnabled) {
		this.context = context;
		this.width = width;
		this.qualityLow = qualityLow;
		this.qualityHigh = qualityHigh;
		this.suffixes = suffixes.split(",");
		this.webpEnabled = webpEnabled;
		this.exceptPattern = exceptPattern;
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
		density = metric.density;
	}

	/**
	 * Every call clears the shared CacheManager, even when the mode does not change.
	 */
	@Override
	public void setQuality(int mode) {
		this.mode = mode;
		CacheManager.getInstance().clear();
	}

	/**
	 * 获取满足条件的最近的宽度
	 * 
	 * @param width 宽度
	 * @param biggerThanWidth true寻找比width大的尺寸,false寻找比widh小的尺寸
	 * @return
	 */
	static int nearestWidth(int width, boolean biggerThanWidth) {
		// Example: nearestWidth(125, true) gives 128 and nearestWidth(125, false) gives 120.
		// Values outside the table clamp to 24 or 670.
		int pos = binarySearchIndex(widthSizes, width, biggerThanWidth);
		return widthSizes[pos];
	}
	
	/**
	 * 获取满足条件的最近的宽度(缩略图)
	 * 
	 * @param width 宽度
	 * @param biggerThanWidth true寻找比width大的尺寸,false寻找比widh小的尺寸
	 * @return
	 */
	static int nearestThumbWidth(int width, boolean biggerThanWidth) {
		int pos = binarySearchIndex(thumbWidthSizes, width, biggerThanWidth);
		return thumbWidthSizes[pos];
	}

	/**
	 * 获取满足条件的最近的高度数值
	 * 
	 * @param height 高度
	 * @param biggerThanHeight true寻找比height大的尺寸,false寻找比height小的尺寸
	 * @return
	 */
	static int nearestHeight(int height, boolean biggerThanHeight) {
		int pos = binarySearchIndex(heightSizes, height, biggerThanHeight);
		return heightSizes[pos];
	}

	/**
	 * 根据有序数组，通过二分查找最接近des的数值
	 * 
	 * @param srcArray 有序数组
	 * @param des 期望匹配数
	 * @param unsmaller true：期望匹配大于等于des的最近数值；false：期望匹配小于des的最近数值
	 * @return
	 */
	static int binarySearchIndex(final int srcArray[], final int des, final boolean unsmaller) {
		// Requires srcArray to be sorted ascending and non-empty. An exact match returns its index
		// at once.
		int low = 0;
		int high = srcArray.length - 1;

		while (low <= high){
			final int mid = (low + high) / 2;
			final int midVal = srcArray[mid];
			if (des == midVal) {
				return mid;
			}
			if (des < midVal) {
				high = mid - 1;
			} else {
				low = mid + 1;
			}
		}

		// After a miss, high is the index of the largest value below des, or -1 when des is below
		// every value; -1 maps to the first index.
		if (high < 0) {
			return 0;
		} else {
			// Steps up to the next larger value when there is one, so a des above the last value
			// returns the last index.
			if (unsmaller) {
				if (des > srcArray[high] && high + 1 <= srcArray.length - 1) {
					high++;
				}
			} else {
				// After a miss high already points below des, so this branch keeps the smaller
				// neighbour.
				if (des < srcArray[high] && high - 1 >= 0) {
					high--;
				}
			}
			return high;
		}
	}
	
	/**
	 * 检查宽度是否规范, 是否符合淘宝图片设定的规范的宽度
	 * 
	 * @param width
	 * @return
	 */
	private boolean isKnownWidth(int width) {
		boolean flag = false;
		for (int i = 0; i < widthSizes.length; i++) {
			if (widthSizes[i] == width) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * 分析淘宝CDN图片的Info和一些参数
	 * 
	 * @param cdnUrl cdn图片地址
	 * @return null表示没有信息
	 */
	private CdnInfoHolder.ImageInfo2 parseCdnInfo(String cdnUrl) {
		// Returns null for a null URL, a URL that isTaobaoUrl rejects, or one where stripCdnSuffix
		// finds no known extension. Otherwise the result is non-null and baseUrl is at least the
		// stripped URL.
		CdnInfoHolder.ImageInfo2 ret = null;

		if (cdnUrl == null || !(AppConfig.isTaobaoUrl(cdnUrl))) {
			return ret;
		}
		
		String subfix = stripCdnSuffix(cdnUrl);
		if (subfix != null) {
			ret = new CdnInfoHolder.ImageInfo2();
			ret.baseUrl = subfix;

			// Example: ".../a.jpg_120x120q90.jpg" yields the info "120x120q90", taken between the
			// last underscore and the last dot. That gives quality "q90", no crop tag, a size of
			// 120 by 120 and baseUrl ".../a.jpg".
			int posUnderline = cdnUrl.lastIndexOf('_');
			if (posUnderline > 0) {
				int posDot = cdnUrl.lastIndexOf('.');
				if (posDot > 0) {
					// A dot before the last underscore means the info runs to the end of the
					// string, as in ".../a.jpg_120x120".
					if (posDot <= posUnderline) {
						posDot = cdnUrl.length();
					}
					char firstChar = cdnUrl.charAt(posUnderline + 1);
					// Only info that starts with a digit from 1 to 9 or with q/Q is parsed.
					// Anything else keeps the stripped baseUrl and zero sizes.
					if ((firstChar >= '1' && firstChar <= '9') || firstChar == 'q' || firstChar == 'Q') {
						String strImageInfo = cdnUrl.substring(posUnderline + 1, posDot);
						
						try {
						
							String strQuality = parseQuality(strImageInfo);
							String strCJAttribute = parseCjAttribute(strImageInfo);
							int[] resolution = parseResolution(strImageInfo);
							
							// adjustUrl writes a crop tag only after a size, so a crop tag without
							// a resolution is rejected.
							if (strCJAttribute != null && resolution == null) {
								throw new RuntimeException("cdn image info err: lose resolution");
							}
							ret.cjAttribute = strCJAttribute;
							ret.quality = strQuality;
							if (resolution != null) {
								ret.width = resolution[0];
								ret.height = resolution[1];
							}
							// remove suffix
							if ((strCJAttribute != null || resolution != null || strQuality != null) 
									&& posUnderline <= ret.baseUrl.length()) {
								ret.baseUrl = cdnUrl.substring(0, posUnderline);
							} 
							
							LogUtils.v("TaoSdk.ImgPool", "cdn image info : quality-" + ret.quality 
									+ " cj-" + ret.cjAttribute + " width-" + ret.width + " height-" + ret.height);
							
						} catch (RuntimeException e) {
							LogUtils.e("TaoSdk.ImgPool", e.getMessage());
							return ret;
						}
					}
				}
			}
		}
		
		return ret;
		
	}
	
	/**
	 * Example: "240x180xz" gives {240, 180}. The width is the text before the first x and the
	 * height is the digits after it, up to the first non-digit. Info that does not start with 1 to
	 * 9 gives null; a missing x, a bad width or a zero height throws.
	 */
	private int[] parseResolution(String info) {
		int[] ret = null;
		
		char firstChar = info.charAt(0);
		if (firstChar >= '1' && firstChar <= '9') {
			int[] re = new int[2]; 
			int tag = info.indexOf('x');
			if (tag <= 0) {
				tag = info.indexOf('X');
			}
			if(tag <= 0) {
				throw new RuntimeException("cdn image info err: resolution err");
			}
			String tmp = info.substring(0, tag);
			try {
				re[0] = Integer.parseInt(tmp);
			} catch (NumberFormatException e) {
				throw new RuntimeException("cdn image info err: resolution err");
			}
			if (re[0] <= 0) {
				throw new RuntimeException("cdn image info err: resolution err");
			}
			
			// 读取x之后的高度数字
			int len = info.length();
			for (int i = tag + 1; i < len; i++) {
				char number = info.charAt(i);
				if (number < '0' || number > '9') {
					break;
				}
				re[1] = re[1] * 10 + (number - '0');
			}
			if (re[1] == 0) {
				throw new RuntimeException("cdn image info err: resolution err");
			}
			
			ret = re;
		}
		
		return ret;
	}
	
	/**
	 * Takes the last "xz", or the last "xc" if there is none, and accepts it only at the end or
	 * before a q. "240x240xzq90" gives "xz", while "240x240xz5" throws.
	 */
	private String parseCjAttribute(String info) {
		String ret = null;
		
		int tag = info.lastIndexOf("xz");
		if (tag <= 0) {
			tag = info.lastIndexOf("xc");
		}
		if (tag > 0) {
			if (tag + 2 >= info.length() || info.charAt(tag + 2) == 'q' || info.charAt(tag + 2) == 'Q') {
				ret = info.substring(tag, tag + 2);
			} else {
				throw new RuntimeException("cdn image info err: CJ err");
			}
		}
		return ret;
	}
	
	/**
	 * Returns the last q together with its digits, such as "q90" from "120x120q90". A q followed
	 * by anything other than digits up to the end throws.
	 */
	private String parseQuality(String info) {
		String strQuality = null;
		int posQuality = info.lastIndexOf('q');
		if (posQuality <= 0) {
			posQuality = info.lastIndexOf('Q');
		}

		if (posQuality > 0) {
			int len = info.length();
			int pos = posQuality + 1;
			while (pos < len && Character.isDigit(info.charAt(pos))) {
				pos++;
			}
			if (pos != len) {
				throw new RuntimeException("cdn image info err: quality err");
			}
			strQuality = info.substring(posQuality);
		}
		
		return strQuality;
	}
	
	
	/**
	 * @param cdnUrl
	 * @return 找不到后缀或找到不符合的后缀，返回null
	 */
	private String stripCdnSuffix(String cdnUrl) {
		// Walks each dot after the last slash until the text after it starts with a known
		// extension, then cuts at the first underscore after that dot, so ".../a.jpg_120x120.jpg"
		// becomes ".../a.jpg". If no dot matches, the result is null. The test is a prefix test,
		// so ".jpgx" also matches.
		int posSuffix = cdnUrl.lastIndexOf('/');
		while (true) {
			posSuffix = cdnUrl.indexOf('.', posSuffix + 1);
			if (posSuffix <= 0) {
				cdnUrl = null;
				break;
			}
			String temp = cdnUrl.substring(posSuffix + 1).toLowerCase();
			int i = 0;
			while (i < suffixes.length && !temp.startsWith(suffixes[i])) {
				i++;
			}
			if (i != suffixes.length) {
				posSuffix = cdnUrl.indexOf('_', posSuffix);
				if (posSuffix >= 0) {
					cdnUrl = cdnUrl.substring(0, posSuffix);
				}
				break;
			}
		}
		return cdnUrl;
	}
	
    @Override
	public String adjustUrl(String srcURL) {
    	// The input comes back unchanged, in this order, for mode 0, a match of the exception
    	// pattern, null, the avatar address, a host that isTaobaoUrl rejects, and a URL that
    	// cannot be parsed.
    	if(mode == 0) return srcURL;
    	{
    		if(exceptPattern != null && exceptPattern.length() > 0 && srcURL != null && srcURL.matches(exceptPattern)){
    			return srcURL;
    		}
    	}
    	
        if(srcURL == null){
        	LogUtils.e("TaoSdk.ImgPool", "null pointer originUrl");
        	return srcURL;
        }
        //过滤掉真正的头像的地址
        if(srcURL.contains(".taobaocdn.com/avatar/getAvatar.do")){
        	return srcURL;
        }
        
        if (!AppConfig.isTaobaoUrl(srcURL)) {
        	return srcURL;
        }
        
        String resUrl = srcURL;
		
		/** cdn图片信息解析 */
		CdnInfoHolder.ImageInfo2 cdnInfo = parseCdnInfo(srcURL);
		
        if(cdnInfo == null) {
            return resUrl;
        }

        int width = cdnInfo.width;
        int height = cdnInfo.height;
        if(cdnInfo.width != 0 && !isKnownWidth(cdnInfo.width)){
            LogUtils.i("Taobao", "the url size is not a cdn size url:" + srcURL);
        }

        // 对于裁剪图片无法控制请求尺寸
        if (cdnInfo.cjAttribute == null) {
            // 选取一个比原尺寸乘以像素密度大一些的最小尺寸
            if (width != 10000 && width != 0) {
                // When both sides are set, both snap to the width table. At density 2, "_120x120"
                // becomes 240x240; at 1.5 the 180 rounds up to 230x230. A value of 0 or 10000 is
                // kept as it is.
                if (height != 10000 && height != 0) {
                    width = nearestWidth((int) (cdnInfo.width * density), true);
                } else {
                    // When height is 0 or 10000, the width snaps to the thumbnail table instead;
                    // 100 at density 2 becomes 220.
                    width = nearestThumbWidth((int) (cdnInfo.width * density), true);
                }
            }
            if (height != 10000 && height != 0) {
                if (width != 10000 && width != 0) {
                    height = nearestWidth((int) (cdnInfo.height * density), true);
                } else {
                    // When width is 0 or 10000, the height snaps to the height table; 150 at
                    // density 1 becomes 170.
                    height = nearestHeight((int) (cdnInfo.height * density), true);
                }
            }
        }
        
        // Built as base, underscore, optional size and crop tag, then the quality and ".jpg".
        resUrl = cdnInfo.baseUrl + "_";
        // 缩略图保留宽高
        if (width != 0 && height != 0) {
            resUrl += width + "x" + height;
            if (cdnInfo.cjAttribute != null) {
                resUrl += cdnInfo.cjAttribute;
            }
        }
        // 保留info
        if (cdnInfo.quality != null) {
            // A quality already present in the URL is kept in place of the one the mode would
            // choose.
            resUrl += cdnInfo.quality + ".jpg";
        // Without a kept quality, modes 3 and 4 append qualityHigh; mode 2 and every other mode
        // append qualityLow. Example:
        // ".../a.jpg_120x120.jpg" at density 1 in mode 2 gives ".../a.jpg_120x120q75.jpg".
        } else if(mode == modeMediumQuality || mode == modeHighQuality) {
        	resUrl += qualityHigh + ".jpg";
        }else if(mode == modeLowQuality){
        	resUrl += qualityLow + ".jpg";
        } else {
        	resUrl += qualityLow + ".jpg";
        }

        // "_.webp" is added only when WebPBitmapHelper reports decode support and the constructor
        // enabled WebP.
        if (WebPBitmapHelper.isSupported() && webpEnabled) {
        	resUrl += "_.webp";
        }
        
		LogUtils.d("TaoSdk.ImgPool", "decideUrl ImageStrategy:" + cdnInfo.width + " , " + resUrl);
        
        return resUrl;
	}

	@Override
	public String selectUrl(String request, String[] imagePaths) {
		// Among the imagePaths that parse, picks the narrowest one at least as wide as the
		// request, with later entries winning ties. For a request of width 120 and candidates of
		// 100, 160 and 240, it picks 160. With no such candidate, a null list or a request that
		// cannot be parsed, the request comes back; an empty base gives null.
		if(mode == 0){
			return request;
		}
		
		String strTargetFile = request;
		CdnInfoHolder.ImageInfo2 reqInfo = parseCdnInfo(request);
		if(reqInfo != null){
			if(TextUtils.isEmpty(reqInfo.baseUrl)){
				return null;
			}
			if (imagePaths != null) {
				CdnInfoHolder.ImageInfo2 targetfile = null;
				for (int i = 0; i < imagePaths.length; i++) {
					String file = imagePaths[i];
					CdnInfoHolder.ImageInfo2 infofile = parseCdnInfo(file);
					if(infofile != null){
						if(infofile.width >= reqInfo.width && (targetfile == null || targetfile.width >= infofile.width)){
							targetfile = infofile;
							strTargetFile = file;
						}
					}
				}
				if(targetfile == null){
					strTargetFile = request;
				}
			}
		}
		   
		return strTargetFile;
	}

	@Override
	public String getThumbnailUrl(String originURL) {
		if (mode == 0) {
			return originURL;
		}
		
		// Returns the base with size, crop and quality info removed, such as ".../a.jpg" for
		// ".../a.jpg_120x120q90.jpg".
		CdnInfoHolder.ImageInfo2 cdnInfo = parseCdnInfo(originURL);
		if(cdnInfo != null){
			return cdnInfo.baseUrl;
		}
		return originURL;
	}

	@Override
	public String getOriginalUrl(String URL) {
        // Ignores mode, unlike the other methods. Returns the last path segment as a name; a
        // segment containing a query is replaced by "a" plus the MD5 of that segment. A URL
        // without a slash comes back whole.
        int slashPoint;
        slashPoint = URL.lastIndexOf('/');
        if(slashPoint == -1 || slashPoint >= URL.length()){
        	return URL;
        }
        String res = new String(URL.substring(slashPoint + 1));
        
        if (hasQuery(res)) {
        	LogUtils.i("onURLtoCacheFileName", "onURLtoCacheFileName res:" + res);
        	res = "a" + Md5Helper.md5(res);
        }
        
        return res;
	}
	
	boolean hasQuery(String context) {
		return (context.indexOf('?') != -1);
	}
}
