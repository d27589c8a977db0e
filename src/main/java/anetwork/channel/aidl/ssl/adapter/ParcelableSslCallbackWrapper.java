/*
 * Adapts an ISslCallback to the ParcelableSslCallback Binder stub by forwarding each call to it.
 * When no callback was given, it logs at debug level and answers with fixed fallbacks:
 * SSL_NOT_ENCRYPT for the mode, NOT_USEABLE for certificate checks and null for the public key.
 */
package anetwork.channel.aidl.ssl.adapter;

import android.os.RemoteException;

import anetwork.channel.aidl.ssl.ParcelableSslCallback;
import anetwork.channel.aidl.ssl.ParcelableSslPublickey;
import anetwork.channel.ssl.ISslCallback;
import anetwork.channel.ssl.constant.CheckCert;
import anetwork.channel.ssl.constant.SslMode;

import mtopsdk.common.util.TBSdkLog;

public class ParcelableSslCallbackWrapper extends ParcelableSslCallback.Stub {
    private ISslCallback callback;

    private int sslMode = SslMode.SSL_NOT_ENCRYPT.intValue();

    /**
     * Set by setSslMode and never cleared, so once a mode is set the callback is no longer asked
     * for it.
     */
    private boolean sslModeSet = false;

    public ParcelableSslCallbackWrapper(ISslCallback sslCallback) {
        this.callback = sslCallback;
    }

    @Override
    public int getSslMode() {
        int mode = sslMode;
        // An explicitly set mode wins; otherwise ask the callback each time
        if (!sslModeSet) {
            if (callback != null) {
                sslMode = callback.getSslMode();
            } else {
                TBSdkLog.d("ANet.ParcelableSslCallbackWrapper", "[The ISslCallback is null.]");
                sslMode = SslMode.SSL_NOT_ENCRYPT.intValue();
            }
            // Each query overwrites the cached sslMode, so without an explicit set the value
            // follows the callback's latest answer.
            mode = sslMode;
        }
        return mode;
    }

    @Override
    public void setSslMode(int sslMode) {
        this.sslMode = sslMode;
        sslModeSet = true;
    }

    @Override
    public int checkCert(byte[] cert, int seqnum) throws RemoteException {
        // This default is returned when there is no callback; otherwise the callback's result is
        // passed through unchanged.
        int result = CheckCert.NOT_USEABLE.intValue();
        if (callback != null) {
            result = callback.checkCert(cert, seqnum);
        } else {
            TBSdkLog.d("ANet.ParcelableSslCallbackWrapper", "[The ISslCallback is null.]");
        }
        return result;
    }

    @Override
    public ParcelableSslPublickey getPublicKey() throws RemoteException {
        ParcelableSslPublickey publickey = null;
        if (callback != null) {
            publickey = callback.getPublicKey();
        } else {
            TBSdkLog.d("ANet.ParcelableSslCallbackWrapper", "[The ISslCallback is null.]");
        }
        return publickey;
    }
}
