/*
 * Drives the app-update flow: checkUpdateStatus merges the stored download record and a
 * new-version check into one status, and the two dialogs then ask the user to download or install.
 * Confirming a download starts UpdateDownloadService. Confirming an install marks the record
 * INSTALLING and opens the package installer. Helpers compare dotted versions, check the
 * downloaded file, measure free storage and test for Wi-Fi.
 */
package com.taobao.tongcheng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.config.CommonConfig;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.util.MessageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import unnamed.InstallPackageChecker;
import unnamed.NetworkChecker;
import unnamed.UpdateCheckResult;
import unnamed.CommonUtils;

public class UpdateUtil {

    /**
     * Opens the installer for the APK at localPath; the intent carries FLAG_ACTIVITY_NEW_TASK,
     * which Android requires when starting an activity from a non-Activity context such as the
     * application context.
     */
    public static void installApk(Context context, String localPath) {
        context.startActivity(createInstallIntent(localPath));
    }

    public static Intent createInstallIntent(String filePath) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Returns free external-storage bytes minus a 2 MiB reserve and minus total_size, so a
     * negative result means the package will not fit. Example: 10485760 available, total_size
     * 5242880 gives 10485760 - 2097152 - 5242880 = 3145728.
     */
    public static long getStorageMargin(long total_size) {
        StatFs statfs = null;
        try {
            statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If StatFs could not be built, free space counts as 0 and the margin goes negative; the
        // cast to long stops blocks times block size from overflowing int.
        long availableSize = (statfs == null) ? 0 : (long) statfs.getAvailableBlocks() * statfs.getBlockSize();
        return availableSize - 2 * 1024 * 1024 - total_size;
    }

    /**
     * Compares segments numerically and returns -1, 0 or 1; null or empty input throws
     * IllegalArgumentException. Example: "2.10" vs "2.9" gives 1 because 10 > 9.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index = 0;
        int[] _version1 = parseVersionNumbers(version1);
        int[] _version2 = parseVersionNumbers(version2);

        while (index < _version1.length && index < _version2.length) {
            if (_version1[index] < _version2[index]) {
                return -1;
            } else if (_version1[index] > _version2[index]) {
                return 1;
            } else {
                index++;
            }
        }

        // All shared segments matched, so the version with more segments counts as newer: "1.2.0"
        // vs "1.2" gives 1.
        if (_version1.length == _version2.length) {
            return 0;
        } else {
            return _version1.length > _version2.length ? 1 : -1;
        }
    }

    /**
     * StringUtils.split skips empty tokens and NumberUtils.toInt turns non-numbers into 0, so
     * "1..a.3" gives [1, 0, 3].
     */
    public static int[] parseVersionNumbers(String version) {
        String[] numStringArray = StringUtils.split(version, ".");
        int[] numIntArray = new int[numStringArray.length];
        for (int index = 0; index < numStringArray.length; index++) {
            numIntArray[index] = NumberUtils.toInt(numStringArray[index], 0);
        }
        return numIntArray;
    }

    /**
     * True only when the path names an existing regular file whose length equals the size field; a
     * size that does not parse as a long is read as 0.
     */
    public static boolean isDownloadComplete(UpdateDO updateDO) {
        boolean isComplete = false;
        if (!TextUtils.isEmpty(updateDO.dowloadFile)) {
            File packageFile = new File(updateDO.dowloadFile);
            isComplete = packageFile.isFile() && packageFile.exists()
                && packageFile.length() == NumberUtils.toLong(updateDO.size, 0);
        }
        return isComplete;
    }

    /**
     * True from 20:00 to 08:59 local time, or once more than 100 days have passed since gmtUpdate;
     * the dialogs then pass null in place of the later-button label.
     */
    public static boolean isSilentPeriod(Date gmtUpdate) {
        Calendar now = Calendar.getInstance();
        int nowHour = now.get(Calendar.HOUR_OF_DAY);

        Calendar time = (Calendar) now.clone();
        time.setTime(gmtUpdate);
        time.add(Calendar.DATE, 100);

        return nowHour >= 20 || nowHour < 9 || now.after(time);
    }

    /**
     * A record already marked INSTALLING still counts as ready, so the install prompt can be shown
     * again while the complete file remains.
     */
    public static boolean isReadyToInstall(UpdateDO updateDO) {
        return isDownloadComplete(updateDO) &&
            (updateDO.status == DownloadStatusEnum.DOWNLOADED.type ||
                updateDO.status == DownloadStatusEnum.INSTALLING.type);
    }

    /**
     * The first matching check wins: below API 14 NONEWVERSION, no record ERROR, ready file
     * DOWNLOADED, running download DOWNLOADING, no new package NONEWVERSION, else UNDOWNLOADING
     * with packageModel set.
     */
    public static UpdateCheckResult checkUpdateStatus() {
        UpdateCheckResult result = new UpdateCheckResult();

        if (!CommonUtils.isSdkAtLeast(14)) {
            //4.0以下，不升级
            result.status = UpdateCheckStatusEnum.NONEWVERSION;
            return result;
        }

        UpdateDO updateDO = InstallPackageChecker.getInstance().refreshDownloadRecord();
        if (updateDO == null) {
            //未知错误
            result.status = UpdateCheckStatusEnum.ERROR;
            return result;
        }
        result.updateDO = updateDO;

        //未完成文件下载，检查最新版本，无新版本标识退出
        if (isReadyToInstall(updateDO)) {
            //已经下载完成
            result.status = UpdateCheckStatusEnum.DOWNLOADED;
            return result;
        }

        if (updateDO.status == DownloadStatusEnum.DOWNLOADING.type) {
            //正在下载文件
            result.status = UpdateCheckStatusEnum.DOWNLOADING;
            return result;
        }

        // Reached only when the record is neither ready nor downloading; updateDO stays on the
        // result next to any packageModel.
        result.packageModel = InstallPackageChecker.getInstance().checkNewVersion();
        if (result.packageModel == null) {
            //无新版本
            result.status = UpdateCheckStatusEnum.NONEWVERSION;
            return result;
        }

        result.status = UpdateCheckStatusEnum.UNDOWNLOADING;
        return result;
    }

    /**
     * The later label is null in the silent period or when upgradeLevel is 2. The positive button
     * records INSTALLING before launching the installer, then calls onConfirmed; any other button
     * calls onCancelled. listener may be null.
     */
    public static void showInstallDialog(Context context, final UpdateDO updateDO, final UpdateInstallDialogListener listener) {
        AlertDialog dialog = MessageUtils.createAlertDialog(context,
            context.getString(R.string.update_ready_install_title),
            updateDO.message,
            context.getString(R.string.update_install_now_hint),
            isSilentPeriod(updateDO.gmtUpdate) || updateDO.upgradeLevel == 2 ?
                null : context.getString(R.string.update_install_later_hint),
            null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            InstallPackageChecker.getInstance().updateStatus(updateDO.getId(), DownloadStatusEnum.INSTALLING);
                            UpdateUtil.installApk(TaoCouponApplication.context, updateDO.dowloadFile);
                            if (listener != null) {
                                listener.onConfirmed(updateDO);
                            }
                            break;
                        default:
                            if (listener != null) {
                                listener.onCancelled();
                            }
                    }
                }
            });
        dialog.setCanceledOnTouchOutside(false);
        // With back and outside touches disabled, the dialog closes through a button click, which
        // then reaches the listener.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Mirrors showInstallDialog for a package not yet downloaded; confirming starts the download
     * service in NOTIFY mode before onConfirmed.
     */
    public static void showDownloadDialog(Context context, final UpdatePackgeModel updatePackgeModel, final UpdateDownloadDialogListener listener) {
        AlertDialog dialog = MessageUtils.createAlertDialog(context,
            context.getString(R.string.update_ready_download_title),
            updatePackgeModel.message,
            context.getString(R.string.update_download_now_hint),
            isSilentPeriod(updatePackgeModel.updateTime) || updatePackgeModel.upgradeLevel == 2 ?
                null : context.getString(R.string.update_download_later_hint),
            null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            startDownloadService(updatePackgeModel, CommonConfig.DownloadMode.NOTIFY);
                            if (listener != null) {
                                listener.onConfirmed(updatePackgeModel);
                            }
                            break;
                        default:
                            if (listener != null) {
                                listener.onCancelled();
                            }
                    }
                }
            });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Passes the package and the mode's type code as the extras INTENT_PACKAGE and INTENT_SILENT,
     * starting the service from the application context.
     */
    public static void startDownloadService(UpdatePackgeModel updatePackgeModel, CommonConfig.DownloadMode silent) {
        Intent intent = new Intent(TaoCouponApplication.context, UpdateDownloadService.class);
        intent.putExtra("INTENT_SILENT", silent.type);
        intent.putExtra("INTENT_PACKAGE", updatePackgeModel);
        TaoCouponApplication.context.startService(intent);
    }

    /**
     * True for any network type other than exactly "wifi", including a null type.
     */
    public static boolean isNotWifi() {
        return !StringUtils.equals("wifi", NetworkChecker.getNetworkType(TaoCouponApplication.context));
    }

    /**
     * Callbacks for showInstallDialog; onConfirmed receives the record after the installer was
     * started.
     */
    public static interface UpdateInstallDialogListener {
        public void onCancelled();

        public void onConfirmed(UpdateDO updateDO);
    }

    /**
     * Callbacks for showDownloadDialog; onConfirmed receives the model after the download service
     * was started.
     */
    public static interface UpdateDownloadDialogListener {
        public void onCancelled();

        public void onConfirmed(UpdatePackgeModel packgeModel);
    }
}
