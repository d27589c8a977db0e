/*
 * Adds a lazily created shared instance for print records, plus an in-place increment of the print
 * count, on top of the generic DAO.
 */
package com.taobao.tongcheng.sqlite.dao;

import com.activeandroid.query.Update;
import com.taobao.tongcheng.sqlite.model.PrintDO;

import java.util.Date;

/**
 * 打印数据库操作
 *
 */
public class PrintDAO extends BaseDAO<PrintDO> {
    public PrintDAO(Class<PrintDO> sqlDO) {
        super(sqlDO);
    }

    private static PrintDAO printDao;

    public static PrintDAO getInstance() {
        if (printDao == null) {
            printDao = new PrintDAO(PrintDO.class);
        }

        return printDao;
    }

    @Override
    public Long create(PrintDO sqlDO) {
        return super.create(sqlDO);
    }

    /**
     * 更新打印次数
     */
    public void updateCount(int id, int count) {
        // Adds to the stored count instead of overwriting it, e.g. a stored 2 with count 1 becomes
        // 3. It also stamps gmtModified.
        new Update(PrintDO.class).set("count = count + ?, gmtModified = ?", count, new Date())
                .where("Id = ?", id).execute();
    }
}
