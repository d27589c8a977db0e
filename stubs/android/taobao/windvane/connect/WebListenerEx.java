// Stand-in for the WindVane SDK's download callback: body (null on failure), response headers, a
// request type and the lock a waiting reader sleeps on.
package android.taobao.windvane.connect;

import android.taobao.windvane.thread.LockObject;

import java.util.Map;

public interface WebListenerEx {

    void callback(byte[] data, Map<String, String> headers, int type, LockObject lock);
}
