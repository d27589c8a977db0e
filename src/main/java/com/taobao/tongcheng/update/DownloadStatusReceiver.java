/*
 * Reacts to two broadcasts. A package-replaced broadcast is only logged with its data string. A
 * DownloadManager completion is handed to DownloadStatusService along with its download id.
 */
package com.taobao.tongcheng.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.apache.commons.lang3.StringUtils;

import unnamed.LogUtils;

/**
 * 下载安装包完成的广播接收者
 */
public class DownloadStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)) {
            String rawDataUri = intent.getDataString();
            LogUtils.debug("DownloadStatusReceiver", rawDataUri);
        } else if (StringUtils.equals(action, DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            // A missing id reads as -1 and only positive ids are forwarded; the IntentService
            // matches them against the stored update record off the main thread.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            LogUtils.debug("DownloadStatusReceiver", "ACTION_DOWNLOAD_COMPLETE, id=" + id);
            if (id > 0) {
                Intent service = new Intent(context, DownloadStatusService.class);
                service.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
                context.startService(service);
            }
        }
    }
}
