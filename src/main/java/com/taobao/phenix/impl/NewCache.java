/*
 * Volley disk cache kept in MultiNBCache blocks. Image URLs ending in _WIDTHxHEIGHT.ext are filed
 * under a shared identifier: the last path segment of the base URL plus the extension. The size is
 * packed into one int, width in the high 16 bits and height in the low 16. put and remove address
 * that identifier and size, and get picks the first stored size at least as large as the one asked
 * for. URLs without a size suffix use the whole URL with size 0. Entries are ChocEntry objects
 * that never expire, and store access is synchronized on the instance.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.util.Log;

import com.android.volley.Cache;
import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.intf.ImageInfo;

import java.util.ArrayList;

public class NewCache  implements  com.android.volley.Cache{
	
	Context context;
	
	
	public static final String blockName = "imageBlock";
	public static final String blockNameIndex = "imageBlockIndex";
	public final static String tag = "newCache";
	
	public NewCache(Context context) {
		if(context != null) {
			this.context = context.getApplicationContext();
		}
	}
	
	/**
	 * Configures the store only when MultiNBCache is not yet initialised, setting up the image
	 * block with the size, compression, encryption and removal settings below. A failed init or
	 * block setup is logged.
	 */
	@Override
	public synchronized void initialize() { 
		boolean init = false;
		if(MultiNBCache.isInited() == false) {
			try {
				init = MultiNBCache.init("apiCache", context);
				ConfigObject configObj = new ConfigObject();
				configObj.blockSize = 30; // 最大空间
				configObj.isCompress = true; // 是否需要压缩
				configObj.isEncrypt = false; // 是否加密
				configObj.isRemovable = true; // 是否可删除
				boolean e = init && MultiNBCache.setBlockConfig(blockName, configObj);
				init = e ? true : false;
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(init == false) {
			Log.e(tag, "newCache init failed");
		}
	}
 
	@Override
	public synchronized Entry get(String key) {
		ImageIndex index = toCacheIndex(key);
		if(index == null) return null;
		int[] catalog = MultiNBCache.getCatalog(blockNameIndex,index.mIdentificacion);
		int urlinfo = index.mImageInfo;
		int wantedWidth = (urlinfo & 0xffff0000) >> 16;
		int wantedHeight = urlinfo & 0x0000ffff;
		
		int hiter = -1;
		if(catalog != null) {
			for(int v : catalog) {
				int entryWidth = (v & 0xffff0000) >> 16;
				int entryHeight = v & 0x0000ffff;
				if(entryWidth >= wantedWidth && entryHeight >= wantedHeight) {
					hiter = v;break;
				}
			}
			if(hiter < 0) { return null; }
			// The data key is the identifier followed by the chosen packed size in decimal.
			byte[] mData = MultiNBCache.readWithNoEncrypt(blockName, index.mIdentificacion + hiter);
			return (mData != null) ? toCacheEntry(mData): null;
		}
		return null;
	}
	
	/**
	 * Volley serves these entries without revalidation, since they never expire and never need a
	 * refresh.
	 */
	public class ChocEntry extends Cache.Entry {
		@Override
		public boolean isExpired() {
			return false;
		}

		@Override
		public boolean refreshNeeded() {
			return false;
		}
	}

	@Override
	public synchronized void invalidate(String key, boolean fullExpire) {
		Entry e = get(key);
		if(e != null) {
			e.softTtl = 0;
			if(fullExpire == true) {
				e.ttl = 0;
			}
			put(key, e);
		}
	}
	public boolean isExpired() {
		return false;
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		ImageIndex ii = toCacheIndex(key);
		if (ii != null && ii.mIdentificacion != null) {
			boolean e = MultiNBCache.writeCatalog(blockName, ii.mIdentificacion,
					ii.mImageInfo, entry.data, true, -1);
			if (!e) {
				Log.i(tag, "cache put failed : key : " + ii.mIdentificacion
						+ "  category : " + ii.mImageInfo);
			}
		} else {
			boolean e = MultiNBCache.write(blockName, key, entry.data, true, -1);
			if (!e) {
				Log.i(tag, "cache put failed : key : " + key);
			}
		}
	}

	@Override
	public synchronized void remove(String key) {
		ImageIndex ii = toCacheIndex(key);
		if (ii != null && ii.mIdentificacion != null) {
			 MultiNBCache.removeCatalog(blockName, ii.mIdentificacion, ii.mImageInfo);
		} else {
		     MultiNBCache.remove(blockName, key);
		}
	}



	  
	@Override
	public synchronized void clear() {
        MultiNBCache.removeBlock(blockNameIndex);
        MultiNBCache.removeBlock(blockName);
	}

	public static class ImageUrlInfo {
		public String quality;
		public String ext;
		public String baseurl;
		public int width;
		public int height;
		public String cj = "";
	}

	public static class ImageIndex  {
	   public	String mIdentificacion;
	    public int mImageInfo;
	};
	
	//height  width 各占用16 比特位 
	public static ImageUrlInfo parseImageUrl(String url) {
		ImageUrlInfo  mImageInfo = new ImageUrlInfo();
		
		int offset = url.lastIndexOf('.');
		if (offset < 0) {
			return null;
		}
		mImageInfo.ext = url.substring(offset);
		
		int xOffset = url.lastIndexOf('x', offset - 1);
		if (xOffset < 0) {
		   return null;

		}
		int sum = 0;
		for (int i =xOffset+1;i<offset;i++) {
			char c = url.charAt(i);
		    if (c < '0' || c > '9') {
		        break;
		    }
		    sum = sum * 10 + c - '0';
		}
		
		if (sum <= 0) {
		    return null;
		}
		
		 mImageInfo.height = sum;
		   offset = xOffset;
		
		int underscoreOffset = url.lastIndexOf('_', offset - 1);
		
		if (underscoreOffset < 0) {
		    return null;
		}
		
		mImageInfo.baseurl = url.substring(0,underscoreOffset);
		
		sum = 0;
		for (int i = underscoreOffset+1;i<offset;i++) {
			char c = url.charAt(i);
		    if (c < '0' || c > '9') {
		        break;
		    }
		    sum = sum * 10 + c - '0';
		}
		
		if (sum <= 0) {
		    return null;
		}
		
		 mImageInfo.width = sum;
		
		return mImageInfo;
		
	}
	
	boolean containBadFileNmae(String name) {
		int offset = name.indexOf('?');
		
		return (offset != -1);
		
	}
	
	/**
	 * Keeps only the text after the last slash. A segment that contains '?' is replaced by "a"
	 * plus StringHelper.signutf8 of that segment.
	 */
	private String onURLtoCacheFileName(String URL) {
		String str = URL;
		int slashOffset = URL.lastIndexOf('/');
		
		if (slashOffset != -1 && slashOffset < URL.length()) {
		
			str = new String(URL.substring(slashOffset+1));
			
			boolean     bad =  containBadFileNmae(str);
			if(bad) {
				str = "a" + StringHelper.signutf8(str);
			}
			Log.v("key", "key:" + str);
		}
		return str;
	}
	
	/**
	 * Never returns null: an unparsable URL keeps the whole URL as its identifier, with size 0.
	 * Example: the URL above becomes identifier "abc.jpg" with size (120 << 16) | 90 = 7864410.
	 */
	public ImageIndex toCacheIndex(String originUrl) {
		ImageUrlInfo info = parseImageUrl(originUrl);
		ImageIndex index = null;
		if(info == null) {
			index = new ImageIndex();
			index.mIdentificacion = originUrl;
			index.mImageInfo = 0;
			return index;
		}
		index = new ImageIndex();
		index.mIdentificacion = onURLtoCacheFileName(info.baseurl);
		if(info.ext != null) {
			index.mIdentificacion += info.ext;
		}
		index.mImageInfo = ((info.width << 16) | (info.height & 0xFFFF));
		return index;
	}
	
	/**
	 * Uses the same first-fit search as get, but over a given catalog, and returns the index. A
	 * null catalog or a size of 0 keeps the given size, and if nothing fits the size is left at 0.
	 */
	public  ImageIndex hitCache(String identification,int imageinfo,int catalog[]) {
		ImageIndex index = new ImageIndex();
		index.mIdentificacion = identification;
		if(catalog == null || imageinfo == 0) {
			index.mImageInfo = imageinfo;
			return index;
		}
		
		int urlinfo = imageinfo;
		int wantedWidth = (urlinfo & 0xffff0000) >> 16;
		int wantedHeight = urlinfo & 0x0000ffff;
		
		for(int i : catalog) {
			int v = i;
			int entryWidth = (v & 0xffff0000) >> 16;
			int entryHeight = v & 0x0000ffff;
			if(entryWidth >= wantedWidth && entryHeight >= wantedHeight) {
			      index.mImageInfo = v; return index;
			}
		}
		return index;
	}
	
	public Entry toCacheEntry(byte[] data) {
		Entry e = new ChocEntry();
		e.data = data;
		return e;
	}
	
	/**
	 * Lists every stored size for the URL's identifier as ImageInfo values, in catalog order. With
	 * no catalog it returns an empty list.
	 */
	public Object hasCategorys(String url) {
		Log.v("phenix", "hasCategorys:"+url);
		ImageIndex index =toCacheIndex(url);
		if(index == null) return null;
		int[] catalog = MultiNBCache.getCatalog(blockNameIndex,index.mIdentificacion);
		int urlinfo = index.mImageInfo;
		
		ArrayList<ImageInfo> list = new ArrayList<ImageInfo>(); 
		if(catalog != null) {
			for(int v : catalog) {
				int entryWidth = (v & 0xffff0000) >> 16;
				int entryHeight = v & 0x0000ffff;
				list.add(new ImageInfo(entryWidth, entryHeight)) ;
			}
		}
		return list;
	}
}
