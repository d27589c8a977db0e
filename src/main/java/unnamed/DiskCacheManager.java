/*
 * Stores and loads encoded image bytes in two tiers: a MultiNBCache store keyed by an id taken
 * from the url plus the url's file name, and a FileCache directory used as a fallback. The
 * constructor obtains the FileCache and starts a background thread that initializes both stores,
 * and readImage returns null until that thread sets initialized, which is the first thing it does.
 * readImage tries MultiNBCache first, then the FileCache, decodes the bytes through CacheManager
 * and deletes the file copy when decoding fails. writeImage fills only MultiNBCache and saveToDisk
 * writes to the FileCache; both derive their keys through fileNameOf, whose result depends on the
 * quality strategy.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.taobao.ecoupon.imagepool.IImageQualityStrategy;
import com.taobao.nbcache.MultiNBCache;

import java.nio.ByteBuffer;

public class DiskCacheManager {
	/**
	 * Fallback store; null when the factory returns no cache, and every FileCache step below
	 * checks for that and is then skipped.
	 */
	private FileCache diskCache;
	/**
	 * When set, it supplies the file name used as key (getOriginalUrl) and picks among stored
	 * variants on read; when null, the name is the text after the last slash.
	 */
	private IImageQualityStrategy qualityStrategy;
	private String persistDir = "persist_images";
	private String newCacheDir = "new_cache";
	/**
	 * Set at the start of the background load, before the stores are ready; readImage returns null
	 * until then.
	 */
	private boolean initialized = false;
	private Context context;

	public DiskCacheManager(Context ctx) {
		this.context = ctx;
		initCache();
	}

	private void initCache() {
		// Requests the persist_images cache with the flag true here; if that yields null, the
		// background thread asks again with false.
		diskCache = DiskCacheFactory.getInstance(
				(Application) context.getApplicationContext()).getCache(persistDir, true);
		if (diskCache != null) {
			diskCache.setAutoClean(true);
		}
		// async load cache
		class InitRunnable implements Runnable {
			public void run() {
				try {
					loadCacheAsync();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Initialization runs off the calling thread, so construction returns before
		// FileCache.init and MultiNBCache.init have run, and exceptions there are only printed.
		Thread t = new Thread(new InitRunnable());

		t.start();
	}

	private void loadCacheAsync() {
		// Set before either store is ready, so a read can reach MultiNBCache before this thread
		// initializes it; readImage and writeImage therefore check isInited and initialize it
		// themselves.
		initialized = true;
		if (diskCache == null) {
			diskCache = DiskCacheFactory.getInstance(
					(Application) context.getApplicationContext()).getCache(persistDir,
					false);
		}
		if (diskCache != null) {
			diskCache.init(null, null);
			diskCache.setCapacity(250);
		}

		// 初始化NBCache
		CacheStats.init(this.context);
		// An init failure is only logged. Later reads and writes retry it because they check
		// isInited again.
		if (!MultiNBCache.isInited()) {
			boolean flag = false;
			try {
				flag = MultiNBCache.init(newCacheDir, this.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (flag) {
				LogUtils.debug("newCache", "new cache init true");
			} else {
				LogUtils.debug("newCache", "new cache init false");
			}
		}
	}

	public PoolDrawable readImage(String URI, int cacheType) {
		PoolDrawable ret = null;
		if (!initialized) {
			return null;
		}

		if (URI == null) {
			return null;
		}

		String fileName = fileNameOf(URI);
		byte[] bytes = null;

		String id = idOf(URI);
		if (!MultiNBCache.isInited()) {
			boolean flag = MultiNBCache.init(newCacheDir, this.context);
			if (flag) {
				LogUtils.debug("newCache", "new cache init true");
			} else {
				LogUtils.debug("newCache", "new cache init false");
			}
		}
		long beginNanoTime = System.nanoTime();
		// With no '#' in the URI, id is null and string concatenation makes the first key
		// "nullimage".
		byte[] newcacheBytes = MultiNBCache.read(id + "image", fileName);
		long endNanoTime = System.nanoTime();
		// A miss is recorded as zero time and zero bytes; a hit records the elapsed nanoseconds
		// and the byte count.
		if (newcacheBytes == null) {
			CacheStats.recordRead(false, 0, 0);
		} else {
			CacheStats.recordRead(true, (endNanoTime - beginNanoTime),
					newcacheBytes.length);
			bytes = newcacheBytes;
		}

		// 从diskCache读取
		if (bytes == null && this.diskCache != null) {
			this.diskCache.init(null, null);
			// With a strategy, the stored file may be a different quality variant: the files
			// listed for the thumbnail url are offered to selectUrl, and its choice is read. If
			// the listing is null, nothing is read and bytes stays null.
			if (this.qualityStrategy != null) {
				String thumbnailUrl = this.qualityStrategy
						.getThumbnailUrl(fileName);
				String[] fileNames = this.diskCache.listFiles(thumbnailUrl);
				if (fileNames != null) {
					fileName = this.qualityStrategy.selectUrl(fileName,
							fileNames);
					bytes = diskCache.read(fileName);
				}
			} else {
				bytes = diskCache.read(fileName);
			}
		}
		ret = CacheManager.decode(bytes, URI);

		// data was read but could not be decoded: delete the cached file
		if (bytes != null && ret == null) {
			LogUtils.error(ImagePoolBinder.TAG,"!!!delete file:"+URI+" , type:"+cacheType+"bs len="+bytes.length);
			// Only the FileCache copy is deleted, and only for types 0, 1, 3 and 4; the
			// MultiNBCache entry is left as it is.
			deleteImage(URI, cacheType);
		}
		return ret;
	}

	public boolean writeImage(String URI, byte[] data, int saveType) {
		boolean ret = true;
		// A missing URI or missing data reports true without writing anything.
		if (data == null || URI == null) {
			return ret;
		}

		// file name and cache id taken from the URL
		String fileName = fileNameOf(URI);
		String id = idOf(URI);

		// 资源存入MultiNBCache
		if (data != null) {
			ret = false;
			long starTime = System.nanoTime();
			if (!MultiNBCache.isInited()) {
				boolean flag = MultiNBCache.init(newCacheDir, this.context);
				if (flag) {
					LogUtils.debug("newCache", "new cache init true");
				} else {
					LogUtils.debug("newCache", "new cache init false");
				}
			}
			// Only MultiNBCache is written here; the FileCache is filled separately through
			// saveToDisk. The write result is what the caller receives.
			ret = MultiNBCache.write(id + "image", fileName, data, true, 0);

			if (ret == false) {
				LogUtils.debug("newCache", "newcache write failed!");
				long endTime = System.nanoTime();
				long deltaTime = endTime - starTime;
				CacheStats.recordWrite(deltaTime, 0);
			} else {
				LogUtils.debug("newCache", "newcache write success!");
				long endTime = System.nanoTime();
				long deltaTime = endTime - starTime;
				CacheStats.recordWrite(deltaTime, data.length);
			}
		}

		return ret;
	}

	public void deleteImage(String URI, int cacheType) {
		String fileName = fileNameOf(URI);
		// Type 2 falls to default and deletes nothing, while trimCache clears for every type from
		// 0 to 4.
		switch (cacheType) {
		case 0:
		case 1:
		case 3:
		case 4:
			if (this.diskCache != null) {
				this.diskCache.init(null, null);
				this.diskCache.delete(fileName);
			}
			break;
		default:
			break;
		}

	}

	public void trimCache(int cacheType) {
		switch (cacheType) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			if (this.diskCache != null) {
				// Clears the whole FileCache whichever of the five types is passed; MultiNBCache
				// is not touched.
				this.diskCache.clear();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Changing the strategy changes the names fileNameOf produces, so entries written before the
	 * change are looked up under other names afterwards.
	 */
	void setQualityStrategy(IImageQualityStrategy strategy) {
		this.qualityStrategy = strategy;
	}

	private String fileNameOf(String URI) {
		int offset = 0;
		String fileName = null;
		if (URI == null) {
			return null;
		} else if (this.qualityStrategy != null) {
			fileName = this.qualityStrategy.getOriginalUrl(URI);
		} else {
			offset = URI.lastIndexOf('/');
			if (offset != -1 && offset < URI.length()) {
				fileName = new String(URI.substring(offset + 1));
			} else {
				fileName = URI;
			}
		}
		return fileName;
	}

	private String idOf(String URI) {
		int offset = 0;
		String id = null;
		if (URI == null) {
			return null;
		} else {
			offset = URI.lastIndexOf('#');
			if (offset != -1 && offset < URI.length()) {
				// Example: in "a.jpg#abcdXYZ" the '#' is at 5, so the id starts at 10 and is
				// "XYZ".
				id = new String(URI.substring(offset + 5));// 前缀长度为5
			}
		}
		return id;
	}

	String getFilePath(String URI, int cacheType) {
		// Returns an empty string for type 0, for unknown types and when there is no FileCache;
		// otherwise the root directory plus the file name, whether or not that file exists.
		String fullpath = "";
		switch (cacheType) {
		case 0:
			LogUtils.error(ImagePoolBinder.TAG, "not support for CACHE_CATEGORY_NONE");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			if (this.diskCache != null) {
				fullpath = this.diskCache.getRootDir() + "/"
						+ fileNameOf(URI);
			}
			break;
		default:
			break;
		}
		return fullpath;
	}

	void saveToDisk(String URI, int cacheType, byte[] data) {
		switch (cacheType) {
		case 0:
			LogUtils.error(ImagePoolBinder.TAG, "not support for CACHE_CATEGORY_NONE");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			if (this.diskCache != null) {
				this.diskCache.init(null, null);
				String fileName = fileNameOf(URI);
				// ByteBuffer.wrap shares the caller's array rather than copying it.
				this.diskCache.write(fileName, ByteBuffer.wrap(data));
			}
			break;
		default:
			break;
		}
	}

}
