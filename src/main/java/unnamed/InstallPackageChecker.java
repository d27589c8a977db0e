/*
 * Decides whether to fetch a newer install package and keeps a per-version download record in
 * UpdateService in step with the system download manager. checkNewVersion asks the update service
 * synchronously and returns a package model only when the server version is newer than the running
 * one. handleUpdate then compares that model with the stored record and starts a download through
 * InstallPackageDownloader when needed. refreshDownloadRecord brings a stored status into line
 * with the real download state. The checker and its downloader are both lazily created singletons.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.TaoCouponApplication;
import com.taobao.tongcheng.business.UpdateBusiness;
import com.taobao.tongcheng.config.CommonConfig;
import com.taobao.tongcheng.datalogic.UpdateOutput;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.sqlite.service.UpdateService;
import com.taobao.tongcheng.update.DownloadStatusEnum;
import com.taobao.tongcheng.update.UpdatePackgeModel;
import com.taobao.tongcheng.update.UpdateUtil;

import java.text.ParseException;
import java.util.Date;

import mtopsdk.mtop.util.Result;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;

/**
 *安装包检查器
 *
 */
public class InstallPackageChecker {
	private static InstallPackageChecker instance;
	private InstallPackageDownloader downloader;
	
	public synchronized static InstallPackageChecker getInstance(){
		if(instance==null){ 
			instance = new InstallPackageChecker();
		}
		return instance;
	}
	
	private InstallPackageChecker(){
		downloader = InstallPackageDownloader.getInstance();
	}
	
	//处理安装包更新(有可能下载，有可能到浏器界面)
	public void handleUpdate(UpdatePackgeModel packge,CommonConfig.DownloadMode downloadMode){
		if(packge==null) return;
		// Uses the record for the running version and creates one if none exists. Nothing happens
		// if no record can be obtained.
		UpdateDO installPackage = getDownloadRecord();
    	if(installPackage != null){
    		installPackage.silent = downloadMode.type;
			// Compares the offered version with the recorded one. The results -1 and -2 leave the
			// record untouched.
			switch(UpdateUtil.compareVersion(packge.lastVersion,installPackage.version)){
				case -1:
				case -2:
					break;
				//下载
				case 0:
					// Same version: a download restarts when there is no positive id, when the
					// manager has no row for it, when it failed, or when it reports success but
					// the file is incomplete. A running or pending download is left alone.
					if(installPackage.downloadId==null||NumberUtils.toLong(installPackage.downloadId, 0)<=0){
						startDownload(installPackage,packge);
					}else{
						DownloadInfo downloadInfo = downloader.queryDownloadInfo(NumberUtils.toLong(installPackage.downloadId, 0));
						if(downloadInfo==null||downloadInfo.status==DownloadManager.STATUS_FAILED||
								(downloadInfo.status==DownloadManager.STATUS_SUCCESSFUL&&!UpdateUtil.isDownloadComplete(installPackage))){
							startDownload(installPackage,packge);
						}
					}
					break;
				case 1:
					// When the offered version is newer than the recorded one, a download starts
					// unless the record is INSTALLING.
					if(installPackage.status.intValue()!=DownloadStatusEnum.INSTALLING.type){
						startDownload(installPackage,packge);
					}
					break;
    		}
		}   	
	}
    
    /**
     * The record is filled first, then download() writes its status and id, and only then is it
     * saved, so the stored row carries the new id. If any step throws and the mode is NOTIFY, the
     * package URL opens in a viewer instead.
     */
    private synchronized void startDownload(UpdateDO installPackage, UpdatePackgeModel packge){
    	try{
    		fillRecord(installPackage, packge);
			downloader.download(installPackage);
			UpdateService.getInstance().update(installPackage);
    	}catch(Exception e){
    		try{
	    		LogUtils.error("InstallPackageChecker", e.getMessage());
	    		CommonConfig.DownloadMode mode = CommonConfig.DownloadMode.to(installPackage.silent);
	    		if(mode!=null&&mode==CommonConfig.DownloadMode.NOTIFY){
	    			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(packge.getUrl()));
	    			// NEW_TASK is needed because the activity is started from the application
	    			// context.
	    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			TaoCouponApplication.context.startActivity(intent);
	    		}
    		}catch(Exception e2){
    			// 打开浏览器失败时忽略
    		}
    	}  	
    }
    
	public synchronized UpdateDO refreshDownloadRecord(){
		UpdateService.getInstance().clearPreDownloadRecord();
		UpdateDO installPackage = getDownloadRecord();
		if(installPackage!=null) {
			switch(DownloadStatusEnum.to(installPackage.status)){
				case INSTALLING:
				case DOWNLOADED:
					// A record marked INSTALLING or DOWNLOADED is reset through initDownloadRecord
					// when its file fails the completeness check.
					if(!UpdateUtil.isDownloadComplete(installPackage)){
						UpdateService.getInstance().initDownloadRecord(installPackage);
					}
					break;
				case DOWNLOADING:
					DownloadInfo downloadInfo = InstallPackageDownloader.getInstance().queryDownloadInfo(NumberUtils.toLong(installPackage.downloadId,0));
					// A DOWNLOADING record whose download is gone or failed is reset. A successful
					// one becomes DOWNLOADED if its file is complete and is reset otherwise.
					// Running or paused downloads keep their status.
					if(downloadInfo==null||downloadInfo.status==DownloadManager.STATUS_FAILED){
						LogUtils.debug("InstallPackageChecker", "downloading STATUS_FAILED");
						UpdateService.getInstance().initDownloadRecord(installPackage);
					}else if(downloadInfo.status==DownloadManager.STATUS_SUCCESSFUL){
						if(UpdateUtil.isDownloadComplete(installPackage)){
							LogUtils.debug("InstallPackageChecker", "downloading STATUS_SUCCESSFUL");
							installPackage.status = DownloadStatusEnum.DOWNLOADED.type;
							InstallPackageChecker.getInstance().updateStatus(installPackage.getId(), DownloadStatusEnum.DOWNLOADED);
						}else{
							LogUtils.debug("InstallPackageChecker", "downloading STATUS_SUCCESSFUL check error");
							UpdateService.getInstance().initDownloadRecord(installPackage);
						}
					}
					break;
				default:break;
			}
		}
		
		return installPackage;
	}
	
	public UpdatePackgeModel checkNewVersion(){
		LogUtils.debug("InstallPackageChecker", "checkNewVersion start");
		UpdateBusiness business = new UpdateBusiness();
		Result<UpdateOutput> result = business.updateSync("TaoCoupon", GlobalConfig.getVersionName());		
		LogUtils.debug("InstallPackageChecker", "checkNewVersion end");
		// An empty version, a failed call and the compare results 0, -1 and -2 all yield null.
		if(result.isSuccess()&&result.getModel()!=null){
    		UpdateOutput outPut = result.getModel();
    		if(!TextUtils.isEmpty(outPut.getLastVersion())){
    			switch(UpdateUtil.compareVersion(outPut.getLastVersion(),GlobalConfig.getVersionName())){
	        		case 1:
	        			return toPackageModel(outPut);//最后版本号>当前版本号，必须通知（查看）            			
	        		case 0:
	        		case -1: return null;//最后版本号<=当前版本号，没有更新可能
	        		case -2:break;
	        	}
    		}
    	}
		
		return null;
	}

	public synchronized UpdateDO getDownloadRecord(){
		// Records are keyed by the running version name. A new record is marked INSTALLED with
		// version equal to currentVersion and is reread by row id, so the result is null only if
		// creation returns no id.
		UpdateDO record = UpdateService.getInstance().getByVersion(GlobalConfig.getVersionName());
		if(record==null){
			Long rowId = createRecord();
			if(rowId!=null){
				record = UpdateService.getInstance().getById(rowId);
			}
		}
		
		return record;
	}

	
	public synchronized void updateStatus(long id ,DownloadStatusEnum status){
		UpdateService.getInstance().updateStatusById(id,status);
	}
	
	private synchronized Long createRecord(){
		UpdateDO update = new UpdateDO();
		update.status = DownloadStatusEnum.INSTALLED.type;
		update.currentVersion = GlobalConfig.getVersionName();
		update.version = update.currentVersion;
		update.gmtUpdate = new Date();
		return UpdateService.getInstance().create(update);
	}

	private UpdatePackgeModel toPackageModel(UpdateOutput output){
		UpdatePackgeModel model = new UpdatePackgeModel();
		model.lastVersion = output.getLastVersion();
		model.message = output.getMessage();
		model.softwareSize = output.getSoftwareSize();
		try {
			model.updateTime = DateUtils.parseDate(output.getUpdateTime(), "yyyy-MM-dd");
		} catch (ParseException e) {
			LogUtils.error("InstallPackageChecker", e.getMessage());
			model.updateTime = new Date();
		}
		// The level defaults to 2 when the text is missing or not a number, so "abc" gives 2. An
		// unparsable date falls back to the current time.
		model.upgradeLevel = NumberUtils.toInt(output.getUpgradeLevel(), 2);
		model.url = output.getUrl();
		return model;
	}
	
	private void fillRecord(UpdateDO install,UpdatePackgeModel packge){
		install.message = packge.message;
		install.gmtUpdate = packge.updateTime;
		install.size = packge.softwareSize;
		install.upgradeLevel = packge.upgradeLevel;
		install.url = packge.url;
		// version becomes the offered one while currentVersion keeps the running version. Status
		// resets to INIT before downloading.
		install.version = packge.lastVersion ;
		install.currentVersion = GlobalConfig.getVersionName();
		install.status = DownloadStatusEnum.INIT.type;
	}
}
