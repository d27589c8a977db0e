package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Makes the WeChat API handle for an app id. This build carries no WeChat client, so the handle
 * behaves as WeChat not being installed: registering fails and no intent is WeChat's to handle.
 */
public class WeChatApiFactory {

    private WeChatApiFactory() {
    }

    public static IWXAPI createApi(final Context context, final String appId, final boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}
