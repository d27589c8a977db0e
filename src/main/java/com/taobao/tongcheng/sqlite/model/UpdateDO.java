package com.taobao.tongcheng.sqlite.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

/**
 * Download record of an app update package: the package (version, url, size, message, upgrade
 * level, server update time), the download (DownloadManager id, file, status from
 * DownloadStatusEnum, silent mode from CommonConfig.DownloadMode) and the version it was fetched
 * from (currentVersion).
 */
@Table(name = "UpdateDO")
public class UpdateDO extends Model {

	// 下载状态，见DownloadStatusEnum
	@Column(name = "status")
	public Integer status;
	// 下载到的文件路径
	@Column(name = "dowloadFile")
	public String dowloadFile;
	// DownloadManager下载id
	@Column(name = "downloadId")
	public String downloadId;
	// 新版本号
	@Column(name = "version")
	public String version;
	// 下载时的当前版本号
	@Column(name = "currentVersion")
	public String currentVersion;
	// 下载方式，见CommonConfig.DownloadMode
	@Column(name = "silent")
	public Integer silent;
	// 更新说明
	@Column(name = "message")
	public String message;
	// 升级级别
	@Column(name = "upgradeLevel")
	public int upgradeLevel;
	// 安装包大小
	@Column(name = "size")
	public String size;
	// 安装包地址
	@Column(name = "url")
	public String url;
	// 服务器发布时间
	@Column(name = "gmtUpdate")
	public Date gmtUpdate;
	@Column(name = "gmtCreate")
	public Date gmtCreate;
	@Column(name = "gmtModified")
	public Date gmtModified;

	public UpdateDO() {
		super();
	}
}
