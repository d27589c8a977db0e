// Stand-in for the mtop SDK's file-upload listener. FileUploadConnection reports onStart,
// onProgress(percent), then onFinish(info, url) or onError(errType, errCode, errMsg).
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(UploadFileInfo uploadFileInfo, String url);

    void onFinish(String result);

    void onError(String errCode, String errMsg);

    void onError(String errType, String errCode, String errMsg);
}
