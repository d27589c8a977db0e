package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tongcheng.GlobalConfig;

/**
 * Receipt printing settings, kept across starts: which kinds of orders print by themselves (a
 * bit mask of AutoPrintEnum ids), how many copies, and the receipt header and footer.
 */
public class PrintConfig {

    private static final String PREF_NAME = "print_config";
    private static final String KEY_AUTO_PRINT = "auto_print_type";
    private static final String KEY_PRINT_NUM = "print_num";
    private static final String KEY_HEADER = "print_header";
    private static final String KEY_FOOTER = "print_footer";

    private static PrintConfig sInstance;

    public static synchronized PrintConfig getInstance() {
        if (sInstance == null) {
            sInstance = new PrintConfig();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return GlobalConfig.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Bit mask of the AutoPrintEnum ids that print automatically; 0 = none. */
    public int getAutoPrintType() {
        return prefs().getInt(KEY_AUTO_PRINT, 0);
    }

    public void setAutoPrintType(int mask) {
        prefs().edit().putInt(KEY_AUTO_PRINT, mask).apply();
    }

    public int getAutoPrintMask() {
        return getAutoPrintType();
    }

    public int getAutoPrintFlags() {
        return getAutoPrintType();
    }

    /** Copies per receipt; 1 until set. */
    public int getPrintNum() {
        return prefs().getInt(KEY_PRINT_NUM, 1);
    }

    public void setPrintNum(int num) {
        prefs().edit().putInt(KEY_PRINT_NUM, num).apply();
    }

    public String getHeader() {
        return prefs().getString(KEY_HEADER, "");
    }

    public void setHeader(String header) {
        prefs().edit().putString(KEY_HEADER, header).apply();
    }

    public String getFooter() {
        return prefs().getString(KEY_FOOTER, "");
    }

    public void setFooter(String footer) {
        prefs().edit().putString(KEY_FOOTER, footer).apply();
    }
}
