/*
 * Maps network and SPDY result codes to Chinese user-facing messages, filled once in a static
 * initializer and looked up through getErrorMessage.
 */
package unnamed;

import android.util.SparseArray;

public class NetworkErrorMessages {
    static SparseArray<String> messageMap;
    static {
        messageMap = new SparseArray<String>();
        messageMap.put(-1, "网络错误");
        messageMap.put(-4, "请求读取内容失败");
        messageMap.put(-5, "请求被取消");
        messageMap.put(-6, "URL错误");
        messageMap.put(-7, "尝试多次失败,降级");
        messageMap.put(-8, "SPDY请求失败,降级");
        messageMap.put(200, "调用成功");
        messageMap.put(-9, "SPDY请求失败");
        messageMap.put(-10, "SPDY 请求超时");
        messageMap.put(-11, "SPDY SESSION请求失败");
        messageMap.put(-12, "远程方法调用错误");
        messageMap.put(-13, "SSL失败");
    }


    public static String getErrorMessage(int errorCode) {
        // SparseArray.get returns null for a code missing from the table, such as -2 or -3.
        return messageMap.get(errorCode);
    }
}
