/*
 * Wraps the system DownloadManager so that install packages download into the app's external
 * Downloads folder, and reads back their state. download removes any earlier download and its
 * file, then builds a request whose network and notification rules follow the record's silent
 * mode. It writes the new status, local path and id into the UpdateDO but does not save it.
 * queryDownloadInfo copies one row of the manager's table into a DownloadInfo.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.R;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.config.CommonConfig;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.update.DownloadStatusEnum;

import java.io.File;

import org.apache.commons.lang3.math.NumberUtils;

public class InstallPackageDownloader {
	private static InstallPackageDownloader instance;
		
	/**
	 * Taken once from the application context in the constructor.
	 */
	private DownloadManager downloadManager;
	
	public synchronized static InstallPackageDownloader getInstance(){
		if(instance==null) instance = new InstallPackageDownloader();
		return instance;
	}
	
	private InstallPackageDownloader(){
		downloadManager = (DownloadManager)TaoCouponApplication.context.getSystemService(Context.DOWNLOAD_SERVICE);
	}
	
	public void download(UpdateDO updateDO){
		// Clearing first drops the old id and file, so the record points at one download only.
		removeDownload(updateDO);
		// The request URL is url plus "?s=" and the size, so ".../app.apk" with size 1024 becomes
		// ".../app.apk?s=1024".
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateDO.url+"?s="+updateDO.size));
		// The file name is the last segment of the url string: ".../pkg/app.apk" gives "app.apk".
		// dowloadFile is built to match the destination set on the request.
		File updateFile = new File(updateDO.url);
		String updateFileName = updateFile.getName();
		
		updateDO.dowloadFile = (GlobalConfig.getApplication()).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/"+updateFileName;
		LogUtils.debug("InstallPackageDownloader", "update file dir is "+updateDO.dowloadFile);
		request.setDestinationInExternalFilesDir((GlobalConfig.getApplication()), Environment.DIRECTORY_DOWNLOADS, updateFileName);
		request.setVisibleInDownloadsUi(false);
		request.setMimeType("application/vnd.android.package-archive");
		// Silent mode hides the notification and waits for Wi-Fi. Any other mode shows a
		// notification that stays after completion and allows mobile data but not roaming.
		// setNotificationVisibility needs API 11, so older systems use setShowRunningNotification.
		if(updateDO.silent.intValue()==CommonConfig.DownloadMode.SILENT.type){
			if (CommonUtils.isSdkAtLeast(11)){
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
			}else {
				request.setShowRunningNotification(false);
			}
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
		}else{
			if (CommonUtils.isSdkAtLeast(11)){
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			}else {
				request.setShowRunningNotification(true);
			}
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
		}
		
		request.setTitle(TaoCouponApplication.context.getString(R.string.update_notify_title));
		request.setDescription(TaoCouponApplication.context.getString(R.string.update_notify_desc, updateDO.version));
		updateDO.status = DownloadStatusEnum.DOWNLOADING.type;
		// The id from enqueue is stored as text, and callers must save the record themselves.
		updateDO.downloadId = String.valueOf(downloadManager.enqueue(request));
	}
	
	public void removeDownload(UpdateDO updateDO){
		if(updateDO.downloadId!=null){
			// An id that is not a number becomes 0.
			downloadManager.remove(NumberUtils.toLong(updateDO.downloadId, 0));
		}	
		
		if(!TextUtils.isEmpty(updateDO.dowloadFile)){
			try{
				File io = new File(updateDO.dowloadFile);
				// The result of delete is ignored, so a missing file raises no error.
				io.delete();
			}catch(Exception e){
				LogUtils.error("InstallPackageDownloader", e.getMessage());
			}
		}
	}
	
	public DownloadInfo queryDownloadInfo(Long downloadId){
		try{
			// Returns null for a null or non-positive id, when the manager has no row for it, or
			// on any exception, which is logged.
			if(downloadId!=null&&downloadId>0){
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				Cursor cursor = downloadManager.query(query);
				try {
				if (cursor.moveToFirst()) {
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.bytesSoFar = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					downloadInfo.description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
					downloadInfo.id = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
					downloadInfo.lastModifiedTimestamp = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
					downloadInfo.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if(!TextUtils.isEmpty(downloadInfo.localUri)) downloadInfo.localPath = Uri.parse(downloadInfo.localUri).getPath();
					downloadInfo.mediaProviderUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIAPROVIDER_URI));
					downloadInfo.mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
					downloadInfo.reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
					downloadInfo.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					downloadInfo.title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
					downloadInfo.totalSize = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					downloadInfo.uri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
					return downloadInfo;
				}
				} finally {
					cursor.close();
				}
			}	
		}catch(Exception e){
			LogUtils.error("InstallPackageDownloader", e.getMessage());
		}
		return null;
	}
}
