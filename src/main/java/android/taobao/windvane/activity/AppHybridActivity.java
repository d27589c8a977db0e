/*
 * Shows a web page built from local resource bytes. On create it installs an AppWebViewClient and
 * loads the "URL" intent extra through the shared AppContainer. loadUrl maps that URL to a local
 * path, and loadLocalUrl reads the file, decodes it and hands it to the web view. A false result
 * shows a short failure toast.
 */
package android.taobao.windvane.activity;

import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.webview.AppWebViewClient;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import unnamed.AppContainer;
import unnamed.AppContainerManager;
import unnamed.ResourceLoader;
import unnamed.DebugLog;

public class AppHybridActivity extends BaseHybridActivity {
	private static final String TAG = "AppHybridActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mViewController.getWebview().setWebViewClient(new AppWebViewClient(this));

		setContentView(mViewController);

		// load url
		String url = getIntent().getStringExtra("URL");
		// False when no AppContainer exists, the local path is null, or the file yields no data.
		if (!loadUrl(url)) {
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载url，返回是否成功
	 */
	protected boolean loadUrl(String url) {
		boolean ret = false;

		AppContainerManager containerManager = AppContainerManager.getInstance();
		AppContainer appContainer = containerManager.getAppContainer();
		if (appContainer != null) {
			if (DebugLog.isDebug()) {
				DebugLog.log(TAG, "start load url, find AppContainer.");
			}

			String localUrl;
			// An empty or null extra falls back to the container's default URL and its default
			// local path.
			if (TextUtils.isEmpty(url)) {
				url = appContainer.getDefaultUrl();
				localUrl = appContainer.getDefaultLocalUrl();
			} else {
				localUrl = appContainer.resolveLocalUrl(url);
			}

			ret = loadLocalUrl(localUrl, url);
		}

		return ret;
	}

	/**
	 * 加载资源文件
	 */
	private boolean loadLocalUrl(String localUrl, String url) {
		boolean ret = false;

		if (localUrl != null) {
			byte[] data = ResourceLoader.readFile(localUrl);
			if (data != null) {
				if (DebugLog.isDebug()) {
					DebugLog.log(TAG, "find local data. localUrl: " + localUrl);
				}

				String encoding = "utf-8";
				String html;
				try {
					html = new String(data, encoding);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// If the charset is unsupported the page loads as empty HTML and still reports
					// success.
					html = "";
				}

				if (DebugLog.isDebug()) {
					DebugLog.log(TAG, "start loadDataWithBaseURL. url: " + url);
				}
				String baseUrl;
				if (Build.VERSION.SDK_INT < 11) {
					baseUrl = "file://" + localUrl;
				} else {
					baseUrl = url;
				}

				mViewController.getWebview().loadDataWithBaseURL(baseUrl, html, "text/html", encoding, baseUrl);
				ret = true;
			}
		}

		return ret;
	}

}
