/*
 * Binds image URLs to Android views and keeps two maps, one for backgrounds and one for ImageView
 * foregrounds. Each map holds either the URL still loading or the DrawableProxy once an image is
 * bound. Binding runs on the main thread: it tries the cache and, on a miss, records the URL, may
 * show a progress placeholder and starts a subclass download. The download code calls
 * onDownloadSucceeded, onDownloadProgress or onDownloadFailed, which post messages 1001, 1002 or
 * 1003 to a main-looper handler. handleMessage then binds the loaded image to every view still
 * waiting for that URL, updates the placeholders, or drops the failed views.
 */
package com.taobao.ecoupon.imagebinder;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Handler.Callback;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.taobao.diandian.util.CalledFromWrongThreadException;
import com.taobao.ecoupon.imagepool.BitmapConvertor;
import com.taobao.ecoupon.imagepool.BitmapCreator;
import com.taobao.ecoupon.imagepool.ImageSizeCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseHandler;
import unnamed.LogUtils;
import unnamed.DrawableProxy;
import unnamed.ImageStatistics;
import unnamed.CacheManager;
import unnamed.PoolDrawable;

/**
 * UI图片绑定基类，提供bind等对外接口用于绑定图片和视图的关联<p>
 * 子类需要实现startDownload(String url)、cancelDownload(String url)、destroy()等, 实现不同的图片下载器或者加载器。<p>
 * onDownloadSucceeded()与onDownloadFailed()需要被子类继承的下载器调用以用于回调成功或则失败
 */

public abstract class ImageBinder implements Callback {
	static ImageSizeCallback sizeCallback = null;
	/**
	 * Multiplier on the view width in checkImageSize; at 1, a 400-pixel-wide download in a
	 * 200-pixel-wide view logs a warning because 1 × 200 < 400.
	 */
	static float scaleFactor = 1f;
	/**
	 * Milliseconds of delay per download index before a success message is handled; with 150 and
	 * index 3 the message is posted after 450 ms, and 0 sends it at once.
	 */
	private long downloadDelay = 0;
	/**
	 * Set only by applyGpuMode; when true, or when forceRecycle is true, releasing also detaches
	 * drawables from views and turns their map values back into URLs.
	 */
	private boolean hwAccelerated = false;
	private boolean forceRecycle = false;
	/**
	 * Gates progress placeholders, both when a bind starts and when onDownloadProgress is called.
	 */
	private boolean progressEnabled = false;
	/**
	 * Animation resource played on a view after a downloaded image is bound to it; 0 plays
	 * nothing, and binds served from the cache never animate.
	 */
	private int animId;
	private ImageBinderListener listener;
	private ImageBinderFailedListener failedListener;
	/**
	 * Scale type put on an ImageView while it shows a progress placeholder; the view's own scale
	 * type is saved in scaleTypes and restored when the image is bound.
	 */
	private ImageView.ScaleType placeholderScaleType = ScaleType.CENTER;
	/**
	 * Built on the main looper with this object as its callback, so handleMessage and every view
	 * change it makes run on the UI thread.
	 */
	private BaseHandler handler;
	/**
	 * 视图与标签的映射，值为正在下载的图片URL或已绑定的图片代理
	 */
	private Map<ImageView, Object> imageViewTags = new ConcurrentHashMap<ImageView, Object>();
	/**
	 * Same scheme as imageViewTags, but for views whose background is bound.
	 */
	private Map<View, Object> viewTags = new ConcurrentHashMap<View, Object>();
	/**
	 * Current progress placeholder for each view; PoolDrawable entries are released through
	 * CacheManager when they are replaced, bound over or cleared.
	 */
	private Map<View, Drawable> progressDrawables = new ConcurrentHashMap<View, Drawable>();
	/**
	 * Each ImageView's scale type as it was before a placeholder changed it.
	 */
	private Map<View, ImageView.ScaleType> scaleTypes = new ConcurrentHashMap<View, ImageView.ScaleType>();
	 
	public abstract Drawable getCachedDrawable(String url);
	/**
	 * 清空缓存
	 */
	protected abstract void clearCache();
	public abstract void recycleDrawable(Drawable drawable);
	protected abstract void startDownloadWithCreator(String url,BitmapCreator bc);
	protected abstract Drawable loadDrawable(String url);
	public abstract void pauseDownloads();
	public abstract boolean bindImageNow(String url, ImageView imageView);
	public abstract void resumeDownloads();
	protected abstract void startDownload(String url);
	protected abstract void cancelDownload(String url);
	public abstract void destroy();
	/**
	 * Used only to load the animation named by animId.
	 */
	private Application appContext;
	protected BitmapConvertor bitmapConvertor;
	/**
	 * 创建图片绑定器
	 * @param _animId 加载后的动画ID
	 * @param _appContext
	 */
	public ImageBinder(int _animId, Application _appContext,BitmapConvertor _bitmapConvertor) {
		// Runs the no-argument constructor first, so the handler exists before any field set here
		// is used.
		this();
		animId = _animId;
		appContext = _appContext;
		bitmapConvertor = _bitmapConvertor;
	}
	/**
	 * 创建后台视图图片，供UI组件使用。
	 * @param url 图片地址
	 * @param bkgView 被绑定的视图对象
	 * @return 是否已绑定图片
	 */
	public boolean bindBackground(String url, View bkgView) {
		return bindView(url, bkgView, viewTags, true);
	}
	/**
	 * 创建后台视图图片，供UI组件使用。
	 * @param url 图片地址
	 * @param bkgView 被绑定的视图对象
	 * @return 是否已绑定图片
	 */
	public boolean bindBackgroundWithCreator(String url, View bkgView,BitmapCreator bc) {
		return bindViewWithCreator(url, bkgView, viewTags, true,bc);
	}
	/**
	 * 创建前台视图图片，供UI组件使用。
	 * @param url 图片地址
	 * @param imageView 被绑定的ImageView
	 * @return 是否已绑定图片
	 */
	public boolean bindImage(String url, ImageView imageView) {
		return bindView(url, imageView, imageViewTags, false);
	}
	
	/**
	 * 创建前台视图图片，供UI组件使用。
	 * @param url 图片地址
	 * @param imageView 被绑定的ImageView
	 * @return 是否已绑定图片
	 */
	public boolean bindImageWithCreator(String url, ImageView imageView,BitmapCreator bc) {
		return bindViewWithCreator(url, imageView, imageViewTags, false, bc);
	}
	
	/**
	 * 回收所有已分配的图片资源，在图片占用内存较多或者页面退出时使用
	 */
	public void recycleAll() {
		// Must run on the main thread because it changes views and both tag maps.
		if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}
		
		// Works on a snapshot of the entries. Only bound proxies are recycled and detached;
		// entries still holding a URL are simply removed by clear.
		Object[] entries = viewTags.entrySet().toArray();
		for(int i = 0; i < entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			if(bkUrl instanceof DrawableProxy){
				((DrawableProxy) bkUrl).recycle();
				View view = (View)((Entry)entries[i]).getKey();
				view.setBackgroundDrawable(null);
			}
		}
		viewTags.clear();
		
		entries = imageViewTags.entrySet().toArray();
		for(int i = 0; i < entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			if(bkUrl instanceof DrawableProxy){
				((DrawableProxy) bkUrl).recycle();
				View view = (View)((Entry)entries[i]).getKey();
				((ImageView) view).setImageDrawable(null);
			}
		}
		imageViewTags.clear();
		
		entries = progressDrawables.entrySet().toArray();
		for(int i = 0; i < entries.length; i++) {
			Drawable drawable = (Drawable) ((Entry)entries[i]).getValue();
			if(drawable != null && drawable instanceof PoolDrawable) {
				CacheManager.getInstance().release(((PoolDrawable) drawable).getCacheKey());
			}
		}
		progressDrawables.clear();
		
		scaleTypes.clear();
		// Called after every map is emptied, so no tracked view still refers to a cached drawable.
		clearCache();
	}
	
	/**
	 * 在进入后台的时候回收图片占用的内存<p>
	 * 需要注意：记录的加载地址依然保留，只回收Drawable
	 */
	public void releaseDrawables() {
		// Passes false so hwAccelerated is reset to false; then only forceRecycle decides whether
		// drawables are also detached from views.
		applyGpuMode(false);
	}
	
	/**
	 * 应用GPU硬件加速模式
	 * @param detect 是否通过反射读取系统属性探测硬件加速
	 */
	public void applyGpuMode(boolean detect) {
		if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}
		// Reset before detection, so if any reflective step fails, hwAccelerated stays false.
		hwAccelerated = false;
		if(detect) {
			try {
				// Reads the persist.sys.ui.hw system property through reflection, with false as
				// the default; each checked exception is printed and ignored.
				Class<?> clazz = Class.forName("android.os.SystemProperties");
				Method m = clazz.getMethod("getBoolean", new Class[] {String.class, boolean.class});
				hwAccelerated = (Boolean) m.invoke(clazz, "persist.sys.ui.hw", false);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		
		// Each bound background proxy is released. If drawables must be detached, the background
		// is cleared and the proxy's URL goes back into the map, so the view counts as waiting
		// again and a later onDownloadSucceeded for that URL rebinds it.
		Object[] entries = viewTags.entrySet().toArray();
		
		for(int i = 0; i < entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			if(bkUrl != null){
				if(bkUrl instanceof DrawableProxy) {
					((DrawableProxy) bkUrl).release();
				}
				if(hwAccelerated || forceRecycle) {
					View view = (View)((Entry)entries[i]).getKey();
					view.setBackgroundDrawable(null);
					if(bkUrl instanceof DrawableProxy) {
						String turl = ((DrawableProxy) bkUrl).getUrl();
						if(turl != null) {
							viewTags.put(view, turl);
						}
					}
				}
			}
		}
		// Same release and detach pass for the foreground ImageViews.
		entries = imageViewTags.entrySet().toArray();
		for(int i = 0; i < entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			if(bkUrl instanceof DrawableProxy) {
				((DrawableProxy) bkUrl).release();
			}
			if(hwAccelerated || forceRecycle) {
				ImageView view = (ImageView)((Entry)entries[i]).getKey();
				view.setImageDrawable(null);
				if(bkUrl instanceof DrawableProxy) {
					String turl = ((DrawableProxy) bkUrl).getUrl();
					if(turl != null) {
						imageViewTags.put(view, turl);
					}
				}
			}
		}
	}
	/**
	 * @param index 当一个视图绑定多张图片时的索引，依次延时
	 */
	public void onDownloadSucceeded(String url, int index) {
		// Runs on the downloader's thread, but loadDrawable and createProxy run here before
		// posting. A null proxy is how handleMessage learns that the loaded data gave no drawable.
		LogUtils.debug("ImageBinder", "image download:"+ url);
		// Posts only while some view's map value is this exact URL string; views already bound or
		// moved to another URL are not matched.
		if(viewTags.containsValue(url) || imageViewTags.containsValue(url) ){
			Message msg = Message.obtain();
			msg.what = 1001;
			msg.obj = createProxy(url);
			msg.getData().putString("url", url);
			if(downloadDelay != 0) {
				handler.sendMessageDelayed(msg, downloadDelay * index);
			} else {
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Failure has no per-index delay; the URL travels in msg.obj rather than in the data bundle.
	 */
	public void onDownloadFailed(String url, int index) {
		LogUtils.debug("ImageBinder", "image download Failed:"+ url);
		if(viewTags.containsValue(url) || imageViewTags.containsValue(url) ){
			Message msg = Message.obtain();
			msg.what = 1003;
			msg.obj = url;
			handler.sendMessage(msg);
		}
	}
	
	public void setFailedListener(ImageBinderFailedListener listener) {
		this.failedListener = listener;
	}
	
	public void onDownloadProgress(String url, int progress, int totalSize) {
		if(isProgressEnabled()){
			LogUtils.debug("ImageBinder", "image onProgress:"+ progress + "/"+ totalSize);
			if(viewTags.containsValue(url) || imageViewTags.containsValue(url) ) {
				Message msg = Message.obtain();
				msg.what = 1002;
				// Reduces the progress to whole tens: 37 of 100 gives 37*10/100 = 3, then 3*10 =
				// 30; a totalSize of 0 gives 0.
				msg.obj = getProgressDrawable(totalSize ==0 ?0:progress * 10/totalSize*10, url);
				msg.getData().putString("url", url);
				// With no ProgressImageMaker the drawable is null and no message is sent.
				if(msg.obj != null) {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Binds a loaded URL to every view in the map still waiting for it. The first match gets the
	 * supplied proxy, then drawable is set to null so each later match gets a fresh proxy from
	 * createProxy, because one proxy is attached to one view.
	 */
	private void bindDrawableToViews(Map map, String url, boolean bkg, DrawableProxy drawable){
		Object[] entries = map.entrySet().toArray();
		for (int i=0; i<entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			if(bkUrl instanceof String && url.equals(bkUrl)){
				DrawableProxy drawableProxy;
				if(drawable != null) {
					drawableProxy = drawable;
					drawable = null;
				} else {
					drawableProxy = createProxy(url);
				}
				
				if(drawableProxy!=null){
					View view = (View)((Entry)entries[i]).getKey();
					if(view != null) {
						
						// The progress placeholder is released and forgotten before the real image
						// replaces it.
						Drawable progressDrawable = progressDrawables.get(view);
						if(progressDrawable != null && progressDrawable instanceof PoolDrawable) {
							CacheManager.getInstance().release(((PoolDrawable) progressDrawable).getCacheKey());
							progressDrawables.remove(view);
						}
						
						boolean processed = false;
						if(listener != null){
							processed = listener.onImageBound(url, bkg, drawableProxy.getWrappedDrawable(), view);
						}
						// When the listener handles the image, the view is removed from the map,
						// so recycleAll and applyGpuMode no longer touch it.
						if(processed) {
							map.remove(view);
							drawableProxy.attachView(view);
						} else {
							
							checkImageSize(url, view, drawableProxy);
							
							if(bkg){
								view.setBackgroundDrawable(drawableProxy);
							} else if(view instanceof ImageView) {
								ImageView image = (ImageView) view;
								// Restores the scale type saved before the placeholder changed it.
								if(scaleTypes.get(view) != null){
									image.setScaleType(scaleTypes.get(view));
								}
								image.setImageDrawable(drawableProxy);
							}
							if(animId != 0) {
								view.startAnimation(AnimationUtils.loadAnimation(appContext, animId));
								LogUtils.debug("ImageBinder", "animation:"+ view.toString());
							}
							drawableProxy.attachView(view);
							// Replacing the URL with the proxy means the view no longer matches
							// this URL, so repeated messages won't bind it twice.
							map.put(view, drawableProxy);
							LogUtils.debug("ImageBinder", "image download and bind:"+ url);
						}
					}
				}
			}
		}
	}
	
	public void checkImageSize(String url, View view, DrawableProxy proxy){
		// Only logs a warning; a width of 0 or less, such as for a view not yet laid out, skips
		// the check.
		float viewW = view.getWidth(), downW = proxy.getImageWidth();
		if(viewW > 0 && downW > 0 && scaleFactor * viewW < downW){
		
			Log.d("ImageBinder", "Image Size Warning url:"+url+",view width：" + viewW +"，download width:"+ downW);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		if(msg.what == 1001) {
			DrawableProxy proxy = (DrawableProxy) msg.obj;
			
			if(proxy == null) { // 图片无法加载时按失败处理
				String failedUrl = msg.getData().getString("url");
				removeFailedViews(viewTags, failedUrl, true);
				removeFailedViews(imageViewTags, failedUrl, false);
			} else {
				// Backgrounds are bound first with the posted proxy. If proxy.getView() is still
				// null afterwards, the proxy was not used and is offered to the foregrounds;
				// otherwise foregrounds get their own proxies. A proxy still without a view is
				// recycled.
				bindDrawableToViews(viewTags, proxy.getUrl(), true, proxy);
				if(proxy.getView() == null) {
					bindDrawableToViews(imageViewTags, proxy.getUrl(), false, proxy);
				} else {
					bindDrawableToViews(imageViewTags, proxy.getUrl(), false, null);
				}
				if(proxy.getView() == null) {
					proxy.recycle();
				}
			}
			
		} else if(msg.what == 1002) {
			String url = msg.getData().getString("url");
			Drawable drawable = (Drawable) msg.obj;
			// The same placeholder instance is shown on every waiting background and foreground
			// view.
			updateProgressDrawable(viewTags, url, true, drawable);
			updateProgressDrawable(imageViewTags, url, false, drawable);
		} else if (msg.what == 1003) {
			String url = (String) msg.obj;
			removeFailedViews(viewTags, url, true);
			removeFailedViews(imageViewTags, url, false);
		} else {
			// Any other message code returns false, so the handler treats it as not handled here.
			result = false;
		}
		return result;
	}
	
	private void updateProgressDrawable(Map map, String url, boolean bkg, Drawable drawable) {
		if(drawable != null) {
			Object[] entries = map.entrySet().toArray();
			for (int i=0; i<entries.length; i++) {
				Object bkUrl = ((Entry)entries[i]).getValue();
				// Only views still waiting for this URL are updated; views already bound hold a
				// proxy and are skipped.
				if(bkUrl instanceof String && url.equals(bkUrl)){
					View view = (View)((Entry)entries[i]).getKey();
                    if (view != null) {
                        Drawable oldDrawable = progressDrawables.get(view);
                        if (oldDrawable != null && oldDrawable instanceof PoolDrawable) {
                            CacheManager.getInstance().release(((PoolDrawable) oldDrawable).getCacheKey());
                        }
                        // Recorded even when the listener handles the display, so the placeholder
                        // is still released later.
                        progressDrawables.put(view, drawable);

                        boolean processed = false;
                        if (listener != null) {
                            processed = listener.onProgressBound(url, drawable, view);
                        }
                        if (processed) {
                        } else {
                            if (view instanceof ImageView) {
                                ImageView image = (ImageView) view;
                                image.setScaleType(this.placeholderScaleType);
                                image.setImageDrawable(drawable);
                            } else {
                                view.setBackgroundDrawable(drawable);
                            }
                        }
                    }
				}
			}
		}
	}
	
	private void removeFailedViews(Map map, String url, boolean bkg) {
		Object[] entries = map.entrySet().toArray();

		for (int i=0; i<entries.length; i++) {
			Object bkUrl = ((Entry)entries[i]).getValue();
			// If the listener returns true, the URL stays in the map and the view still counts as
			// waiting; otherwise the view is dropped from tracking.
			if(bkUrl instanceof String && url.equals(bkUrl)){
				View view = (View)((Entry)entries[i]).getKey();
				boolean processed = false;
				if(failedListener != null){
					processed = failedListener.onBindFailed(url, bkg, view);
				}
				if(!processed){
					map.remove(view);
				}
			}
		}
	}
	
	/**
	 * Used at bind time and looks only in the cache; createProxy, used after a download, calls
	 * loadDrawable instead.
	 */
	private DrawableProxy createCachedProxy(String url) {
		Drawable dd = getCachedDrawable(url);
		if(dd!=null){
			return DrawableProxy.create(dd, url, this);
		}
		return null;
	}
	private DrawableProxy createProxy(String url) {
		Drawable dd = loadDrawable(url);
		if(dd!=null){
			return DrawableProxy.create(dd, url, this);
		}
		return null;
	}
	private boolean bindView(String url, View view, Map map, boolean bkg) {
		return bindViewWithCreator(url, view, map, bkg,null);
	}
	/**
	 * 处理某一个视图的某一张图片的加载绑定，一个视图可以绑定多张不同图片，只是最后一张有效，前面的会被取消
	 * @param bc 供下载图片时使用，如果不需要创建自定义大小的bitmap，这个参数使用null即可
	 */
	private boolean bindViewWithCreator(String url, View view, Map map, boolean bkg,BitmapCreator bc) {
		// Views and tag maps may only be changed on the main thread.
		if(Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
			throw new CalledFromWrongThreadException();
		}
		// The timing record is cancelled when the bind is served at once, either from a proxy
		// already bound or from the cache; it stays open while a download runs.
		ImageStatistics.startRecord(url, System.currentTimeMillis());
		// The previous value decides the case. The same URL already bound and not recycled returns
		// true; a different bound image is detached and recycled; the same URL still loading
		// returns false; a different URL still loading has its download cancelled.
		Object originBk = map.get(view);
		if(originBk != null) {
			if(originBk instanceof DrawableProxy) {
				if(url != null && url.equals(((DrawableProxy)originBk).getUrl()) && !((DrawableProxy) originBk).isRecycled()) {
					LogUtils.info("ImageBinder", "rebind and loaded:"+url);
					ImageStatistics.cancelRecord(url);
					return true;
				} else {
					
					// 先解除视图与旧图片的关联再回收
					if(bkg) {
						view.setBackgroundDrawable(null);
					} else {
						((ImageView) view).setImageDrawable(null);
					}
					((DrawableProxy) originBk).recycle();
				}
			} else {
				if(originBk.equals(url)) {
					LogUtils.info("ImageBinder", "rebind and loading:"+url);
					return false;
				} else {
					cancelDownload((String) originBk);
				}
			}
		}
		
		boolean done = false;
		// A null URL only clears the view's entry and counts as done; nothing is drawn or
		// downloaded.
		if(url == null) {
			LogUtils.info("ImageBinder", "url is null error");
			map.remove(view);
			done = true;
		} else {
			DrawableProxy proxy = createCachedProxy(url);
			if(proxy != null) {
				// The proxy is attached before the listener sees it.
				proxy.attachView(view);
				boolean processed = false;
				if(listener != null){
					processed = listener.onImageBound(url, bkg, proxy.getWrappedDrawable(), view);
				}
				// Unlike the download path, a view whose image the listener handled stays in the
				// map here, holding the proxy.
				if(!processed){
					LogUtils.debug("ImageBinder", "done:"+url);
					if(bkg){
						view.setBackgroundDrawable(proxy);
					} else {
						((ImageView) view).setImageDrawable(proxy);
					}
				}
				map.put(view, proxy);
				LogUtils.debug("ImageBinder", "image binded:"+ url);
				ImageStatistics.cancelRecord(url);
				done = true;
			} else {
				LogUtils.debug("ImageBinder", "image to be downloaded:"+ url);
				if(isProgressEnabled() && progressImageMaker != null) {
					// The scale type is saved only if it isn't already saved for a bind still
					// pending. Otherwise the placeholder scale type from an earlier bind would be
					// stored as the view's own.
					if(!bkg && view instanceof ImageView && !(originBk instanceof String && scaleTypes.containsKey(view))){
						scaleTypes.put(view, ((ImageView) view).getScaleType());
					}
					// Placeholders start at progress 0.
					Drawable drawable = progressImageMaker.makeProgressDrawable(0, url);
					if(drawable != null) {
						boolean processed = false;
						if(listener != null){
							processed = listener.onProgressBound(url, drawable, view);
						}
						if(processed) {
							
						} else {
							if(bkg) {
								view.setBackgroundDrawable(drawable);
							} else {
								ImageView image = (ImageView) view;
								image.setScaleType(this.placeholderScaleType);
								image.setImageDrawable(drawable);
							}
						}
					
						// Any earlier placeholder from the pool is released before the new one
						// replaces it.
						Drawable oldDrawable = progressDrawables.get(view);
						if(oldDrawable != null && oldDrawable instanceof PoolDrawable) {
							CacheManager.getInstance().release(((PoolDrawable) oldDrawable).getCacheKey());
						}
						progressDrawables.put(view, drawable);
					}
				}
				// The URL is recorded before the download starts, so a success callback arriving
				// straight away already finds this view waiting.
				map.put(view, url);
				if(bc == null)
					startDownload(url);
				else
					startDownloadWithCreator(url,bc);
				done = false;
			}
			
		}
		return done;
	}
	
	
	public ImageBinder() {
		// Every binder, including one made through the three-argument constructor, gets a handler
		// on the main looper that uses this object as its callback.
		handler = new BaseHandler(Looper.getMainLooper(), this);
	}
	

	public boolean isProgressEnabled() {
		return progressEnabled;
	}
	/**
	 * Makes the placeholder drawables; while it is null, no progress is shown even if progress is
	 * enabled.
	 */
	private ProgressImageMaker progressImageMaker;
	
	private Drawable getProgressDrawable(int progress, String url) {
		return progressImageMaker != null ? progressImageMaker.makeProgressDrawable(progress, url) : null;
	}
	
	/**
	 * Returning true from either method means the caller takes over drawing. For a downloaded
	 * image, the view is then dropped from tracking; for a cached image, it stays tracked with its
	 * proxy.
	 */
	public interface ImageBinderListener {
		/**
		 * @param url
		 * @param progress 进度图片
		 * @param view
		 * @return true if the listener has handled the progress image, which means that ImageBinder will not set it to the view.
		 */
		boolean onProgressBound(String url,Drawable progress, View view);
		/**
		 * @param bkg true to set view background; false to use ImageView.setImageDrawable
		 * @param view the View to set image/background
		 * @return true if the listener has recorded the result, which means that ImageBinder will not set image/background to the view again.
		 */
		boolean onImageBound(String url, boolean bkg, Drawable drawable, View view);
		
	}
	
	public static interface ImageBinderFailedListener {
		/**
		 * 
		 * @param url
		 * @param background
		 * @param view
		 * @return true if the listener has removed the view, which means the ImageBinder will not remove the view, otherwise ImageBinder will remove the view
		 */
		boolean onBindFailed(String url, boolean background, View view);
	}
	
	/**
	 * Receives 0 when a bind starts, and after that the progress in whole tens from
	 * onDownloadProgress, from 0 to 100 for normal counts.
	 */
	public interface ProgressImageMaker {
		/**
		 * 
		 * @param progress 进度百分比
		 */
		Drawable makeProgressDrawable(int progress, String url);
	}
}
