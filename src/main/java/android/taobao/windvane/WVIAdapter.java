/*
 * Contract for an adapter that reports a version and supplies string headers using a Handler.
 */
package android.taobao.windvane;

import android.os.Handler;

import java.util.Map;

public interface WVIAdapter {

	public abstract long getVersion();

	public abstract Map<String, String> getHeaders(Handler handler);

	public abstract void setHandler(Handler handler);

}
