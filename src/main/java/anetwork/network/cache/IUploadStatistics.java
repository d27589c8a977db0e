/*
 * Declares one upload callback that receives an UploadStatisticData to report.
 */
package anetwork.network.cache;

import unnamed.UploadStatisticData;

public interface IUploadStatistics {

    /**
     * 实现上报接口
     *
     * @param arg
     */
    void upload(UploadStatisticData arg);


}
