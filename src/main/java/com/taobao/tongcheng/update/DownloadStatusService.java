/*
 * Runs on an IntentService worker thread for each finished download id. It loads the update record
 * saved for the running version name and ignores the download unless that record exists and stores
 * the same id. On success it marks the record DOWNLOADED through InstallPackageChecker. For a
 * silent download it also posts a notification that installs the saved file when tapped. Failures
 * are only logged.
 */
package com.taobao.tongcheng.update;

import android.app.DownloadManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.sqlite.service.UpdateService;

import org.apache.commons.lang3.math.NumberUtils;

import unnamed.LogUtils;
import unnamed.DownloadInfo;
import unnamed.InstallPackageDownloader;
import unnamed.InstallPackageChecker;

/**
 * 接收下载安装包的广播，更新数据库
 */
public class DownloadStatusService extends IntentService {
    private static final String TAG = "DownloadStatusService";

    public DownloadStatusService() {
        super("DownloadStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        UpdateDO updateDO = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());

        // The stored id is text; NumberUtils.toLong yields 0 when it cannot be parsed, and because
        // the receiver forwards only positive ids, such a record never matches.
        if (updateDO == null || updateDO.downloadId == null || id != NumberUtils.toLong(updateDO.downloadId, 0)) {
            return;
        }
        InstallPackageDownloader downloader = InstallPackageDownloader.getInstance();
        DownloadInfo info = downloader.queryDownloadInfo(id);
        // Only DownloadManager's STATUS_SUCCESSFUL counts; any other status, or no info for the
        // id, goes to the error log with the error code or "null".
        if (info != null && info.status == DownloadManager.STATUS_SUCCESSFUL) {
            updateDB(updateDO);
            // 静默下载发通知
            if (updateDO.silent == 1) {
                sendNotify(updateDO);
            }
        } else {
            LogUtils.error(TAG, "download error:" + (info == null ? "null" : info.errorCode));
        }

    }

    private void updateDB(UpdateDO updateDO) {
        InstallPackageChecker manager = InstallPackageChecker.getInstance();
        manager.updateStatus(updateDO.getId(), DownloadStatusEnum.DOWNLOADED);
    }

    private void sendNotify(UpdateDO updateDO) {

        // Auto-cancel removes the notification once tapped; the record's version is filled into
        // the install description string.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.notice_launcher)
                        .setContentTitle(getString(R.string.update_notify_title))
                        .setContentText(getString(R.string.update_notify_install_desc, updateDO.version)).setAutoCancel(true).setPriority(Notification.PRIORITY_MAX);

        // Pendingintent to install from notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(TaoCouponApplication.context, 19990909, UpdateUtil.createInstallIntent(updateDO.dowloadFile), PendingIntent.FLAG_UPDATE_CURRENT);
        // The PendingIntent above uses FLAG_UPDATE_CURRENT, so if one with the same request code
        // already exists, its extras are replaced by this install intent's.
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = mBuilder.build();
        // The notification id is the same constant as the PendingIntent request code, so a later
        // notify replaces the earlier notification instead of adding a second one.
        mNotifyMgr.notify(19990909, n);
    }
}
