package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Keeps this device's shared identity (DeviceInfo) in the app's storage and computes the checksum
 * that shows a DeviceInfo was not altered.
 */
public class DeviceInfoManager {

    /** Held while a DeviceInfo is read, written or sent. */
    public static final Object lock = new Object();

    private static final String PREF_NAME = "ut_device_info";

    /** CRC32 over imei, imsi, service id, package and time stamp. */
    public static long computeChecksum(DeviceInfo info) {
        CRC32 crc = new CRC32();
        String text = info.getImei() + "|" + info.getImsi() + "|" + info.getServiceId() + "|" + info.getPkn() + "|" + info.getTimestamp();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    public static void saveDeviceInfo(DeviceInfo info, Context context) {
        synchronized (lock) {
            context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putString("imei", info.getImei())
                    .putString("imsi", info.getImsi())
                    .putString("serviceId", info.getServiceId())
                    .putString("pkn", info.getPkn())
                    .putLong("timestamp", info.getTimestamp())
                    .putLong("checksum", info.getChecksum())
                    .apply();
        }
    }

    /** The saved DeviceInfo, or null when none was saved. */
    public static DeviceInfo loadDeviceInfo(Context context) {
        synchronized (lock) {
            SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            if (!prefs.contains("checksum")) {
                return null;
            }
            DeviceInfo info = new DeviceInfo();
            info.setImei(prefs.getString("imei", null));
            info.setImsi(prefs.getString("imsi", null));
            info.setServiceId(prefs.getString("serviceId", null));
            info.setPkn(prefs.getString("pkn", null));
            info.setTimestamp(prefs.getLong("timestamp", 0));
            info.setChecksum(prefs.getLong("checksum", 0));
            return info;
        }
    }
}
