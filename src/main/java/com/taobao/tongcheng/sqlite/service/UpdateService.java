/*
 * Singleton service over UpdateDAO that keeps update-download records. It stamps gmtCreate and
 * gmtModified on writes, looks records up by id or currentVersion, changes their status, and
 * resets a record after removing its download. All database work goes through the one shared
 * UpdateDAO.
 */
package com.taobao.tongcheng.sqlite.service;

import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.sqlite.dao.UpdateDAO;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.update.DownloadStatusEnum;

import java.util.Date;
import java.util.HashMap;

import unnamed.InstallPackageDownloader;

public class UpdateService {

    private static UpdateService updateService;

    private UpdateDAO updateDAO;

    private UpdateService() {
        this.updateDAO = UpdateDAO.getInstance();
    }

    public static synchronized UpdateService getInstance() {
        if (null == updateService) {
            updateService = new UpdateService();
        }

        return updateService;
    }

    public UpdateDO getByVersion(String version) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Matches the currentVersion column; if several rows share it, only one is returned.
        params.put("currentVersion", version);

        return updateDAO.queryOneByParam(params);
    }

    public Long create(UpdateDO updateDO) {
        updateDO.gmtCreate = new Date();
        updateDO.gmtModified = new Date();
        return updateDAO.create(updateDO);
    }

    public Long update(UpdateDO updateDO) {
        updateDO.gmtModified = new Date();
        return updateDAO.update(updateDO);
    }

    public UpdateDO getById(Long id) {
        return updateDAO.getById(id);
    }

    /**
     * 根据id更新操作状态
     */
    public void updateStatusById(Long id, DownloadStatusEnum status) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Produces "status = ?, gmtModified = ?" or the reverse, depending on HashMap iteration
        // order; the values follow the same order.
        params.put("status", status.type);
        params.put("gmtModified", new Date());

        updateDAO.updateById(id, params);
    }

    /**
     * 将当前版本的下载记录标记为已安装
     */
    public void clearPreDownloadRecord() {
        updateDAO.clearDownloadRecord();
    }

    /**
     * 移除下载并重置数据库中的下载记录
     */
    public void initDownloadRecord(UpdateDO updateDO) {
        // Runs before the fields below are cleared, so the downloader still receives the record
        // with its current downloadId and file.
        InstallPackageDownloader.getInstance().removeDownload(updateDO);

        // Resets the record to its initial state and saves it through the DAO directly, keeping
        // the gmtModified set here.
        updateDO.downloadId = "0";
        updateDO.dowloadFile = "";
        updateDO.status = DownloadStatusEnum.INIT.type;
        updateDO.gmtModified = new Date();
        updateDAO.update(updateDO);
    }

}
