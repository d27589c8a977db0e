/*
 * Shared DAO for update-download records that adds one bulk status update to the generic
 * operations.
 */
package com.taobao.tongcheng.sqlite.dao;

import com.activeandroid.query.Update;
import com.taobao.tongcheng.GlobalConfig;
import com.taobao.tongcheng.sqlite.model.UpdateDO;
import com.taobao.tongcheng.update.DownloadStatusEnum;

import java.util.Date;

public class UpdateDAO extends BaseDAO<UpdateDO>{
	private static UpdateDAO updateDAO;
	
	public UpdateDAO(Class<UpdateDO> sqlDO) {
		super(sqlDO);
	}
	
	public static synchronized UpdateDAO getInstance(){
		if(updateDAO==null){
			updateDAO = new UpdateDAO(UpdateDO.class);
		}
		return updateDAO;
	}
	
	public void clearDownloadRecord(){
        // Marks every record of the running app version that is not yet INSTALLED as INSTALLED.
        // Rows that are already INSTALLED are excluded, so their gmtModified stays unchanged.
        new Update(UpdateDO.class)
                .set("status = ?, gmtModified = ?", DownloadStatusEnum.INSTALLED.type, new Date())
                .where("version = ? AND status <> ?", GlobalConfig.getVersionName(), DownloadStatusEnum.INSTALLED.type)
                .execute();
	}

}
