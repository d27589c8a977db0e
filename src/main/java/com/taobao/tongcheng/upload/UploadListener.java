package com.taobao.tongcheng.upload;

import unnamed.UploadRecord;

/**
 *  上传状态
 * ***********************
 *       CODE_START(0),
 *       CODE_UPLOADING_START(1),
 *       CODE_UPLOADING_FINISH(2),
 *
 *       CODE_UPLOADING(10),//上传进度回调
 *       CODE_UPLOAD_SUCCESS(11),//上传成功
 *       CODE_UPLOAD_FAIL(12),//上传失败
 *
 *       @Deprecated CODE_FINISH(100),//整个任务全部完成
 *       CODE_INIT_ERROR(101),//初始化失败
 *       CODE_SID_INVALID(111),
 */
public interface UploadListener {
	public void onUploadStateChanged(UploadStateEnum state, int current, int total, UploadRecord record);
}
