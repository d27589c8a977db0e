// Stand-in for the mtop SDK's upload-listener wrapper: hands every callback on to the wrapped
// listener on the main thread.
package mtopsdk.mtop.upload;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DefaultFileUploadListenerWrapper implements FileUploadBaseListener {

    private final FileUploadBaseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DefaultFileUploadListenerWrapper(FileUploadBaseListener listener) {
        this.listener = listener;
    }

    private void post(Runnable r) {
        if (listener != null) {
            mainHandler.post(r);
        }
    }

    @Override
    public void onStart() {
        post(() -> listener.onStart());
    }

    @Override
    public void onProgress(final int progress) {
        post(() -> listener.onProgress(progress));
    }

    @Override
    public void onFinish(final UploadFileInfo uploadFileInfo, final String url) {
        post(() -> listener.onFinish(uploadFileInfo, url));
    }

    @Override
    public void onFinish(final String result) {
        post(() -> listener.onFinish(result));
    }

    @Override
    public void onError(final String errCode, final String errMsg) {
        post(() -> listener.onError(errCode, errMsg));
    }

    @Override
    public void onError(final String errType, final String errCode, final String errMsg) {
        post(() -> listener.onError(errType, errCode, errMsg));
    }
}
