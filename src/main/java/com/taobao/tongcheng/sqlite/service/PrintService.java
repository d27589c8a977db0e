/*
 * Singleton service over PrintDAO that stamps new print records and looks them up by order
 * identity. Takeout records are matched by shopId and orders by localStoreId, each together with
 * orderId and type. Print counts are changed through the DAO's increment.
 */
package com.taobao.tongcheng.sqlite.service;

import com.taobao.tongcheng.sqlite.dao.PrintDAO;
import com.taobao.tongcheng.sqlite.model.PrintDO;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 打印Service
 *
 */
public class PrintService {
    private static PrintService printService;

    private PrintDAO printDAO;

    private PrintService() {
        printDAO = PrintDAO.getInstance();
    }

    public static synchronized PrintService getInstance() {
        if (null == printService) {
            printService = new PrintService();
        }

        return printService;
    }

    /**
     * 新增打印信息
     */
    public Long create(PrintDO printDO) {
        // New records start at one print. The two Date objects are created separately and may
        // differ by a millisecond.
        printDO.printCount = 1;
        printDO.gmtCreate = new Date();
        printDO.gmtModified = new Date();
        return printDAO.create(printDO);
    }

    /**
     * 根据shopId, orderId, type 获取打印订单
     */
    public PrintDO queryTakeout(PrintDO printDO) {
        Map<String, Object> params = new HashMap<String, Object>();
        // All three fields are compared with =, so a null field matches no row under SQL equality.
        // If several rows match, only one is returned.
        params.put("shopId", printDO.shopId);
        params.put("orderId", printDO.orderId);
        params.put("type", printDO.type);

        return printDAO.queryOneByParam(params);
    }

    /**
     * 根据localStoreId, orderId, type 获取打印订单
     */
    public PrintDO queryOrder(PrintDO printDO) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("localStoreId", printDO.localStoreId);
        params.put("orderId", printDO.orderId);
        params.put("type", printDO.type);

        return printDAO.queryOneByParam(params);
    }

    /**
     * 更新打印次数
     */
    public void updateCount(int id, int count) {
        printDAO.updateCount(id, count);
    }
}
