package unnamed;

/**
 * The device identity shared between apps on the device: imei, imsi, service id, the package that
 * issued it, its time stamp and the checksum DeviceInfoManager computes over them.
 */
public class DeviceInfo {

    private String imei;
    private String imsi;
    private String serviceId;
    // 发放方包名
    private String pkn;
    private long timestamp;
    private long checksum;

    public DeviceInfo() {
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPkn() {
        return pkn;
    }

    public void setPkn(String pkn) {
        this.pkn = pkn;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }
}
