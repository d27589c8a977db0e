package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts sent with a login (c2..c6) and given to the web container. A value the app may not
 * read (no permission, no such hardware) is "".
 */
public class DeviceInfoUtil {

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? nonNull(tm.getDeviceId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? nonNull(tm.getSubscriberId()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** c2: the IMEI. */
    public static String getC2Param(Context context) {
        return getImei(context);
    }

    /** c3: the IMSI. */
    public static String getC3Param(Context context) {
        return getImsi(context);
    }

    /** c4: the wifi MAC address. */
    @SuppressWarnings({"deprecation", "HardwareIds"})
    public static String getC4Param(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
            return info != null ? nonNull(info.getMacAddress()) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** c5: the hardware serial. */
    @SuppressWarnings("deprecation")
    public static String getC5Param() {
        return nonNull(Build.SERIAL);
    }

    /** c6: the Android id. */
    @SuppressWarnings("HardwareIds")
    public static String getC6Param(Context context) {
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
