// Stand-in for the WindVane SDK's connection callback: onFinish gets the HttpResponse and the token
// ConnectManager.connect returned.
package android.taobao.windvane.connect;

public abstract class HttpConnectListener {

    public abstract void onFinish(Object data, int token);
}
