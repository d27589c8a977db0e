/*
 * Runs an update request off the main thread by passing the intent's package model and download
 * mode to InstallPackageChecker.handleUpdate.
 */
package com.taobao.tongcheng.update;

import android.app.IntentService;
import android.content.Intent;

import com.taobao.tongcheng.config.CommonConfig;

import unnamed.InstallPackageChecker;

public class UpdateDownloadService extends IntentService {

    private static final String TAG = "UpdateDownloadService";

    public UpdateDownloadService() {
        super("UpdateDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent must carry extras, since getExtras() is dereferenced directly; a missing
        // INTENT_SILENT falls back to the silent mode's code.
        int slient = intent.getExtras().getInt("INTENT_SILENT", CommonConfig.DownloadMode.SILENT.type);
        UpdatePackgeModel updatePackgeModel = (UpdatePackgeModel) intent.getExtras().getSerializable("INTENT_PACKAGE");
        InstallPackageChecker installPackageChecker = InstallPackageChecker.getInstance();
        installPackageChecker.handleUpdate(updatePackgeModel, CommonConfig.DownloadMode.to(slient));
    }
}
