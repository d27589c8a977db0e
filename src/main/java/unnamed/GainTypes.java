/*
 * Supplies fixed lookup tables for the ways an item can be gained. getGainTypeNames keys labels by
 * index 0 to 3. getGainTypeOutputNames keys the same labels by the codes 1, 4, 16 and 20, and
 * getGainTypeChangeMap turns each code into its index. Every call builds a new map.
 * trimTrailingZeros trims decimal strings.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseIntArray;

public class GainTypes {

    public static SparseArray<String> getGainTypeNames() {
        SparseArray<String> gainTypeMap = new SparseArray<String>();
        gainTypeMap.put(0, "在线购买");
        gainTypeMap.put(1, "免费领取");
        gainTypeMap.put(2, "摇一摇");
        gainTypeMap.put(3, "免费领取+摇一摇");
        return gainTypeMap;
    }

    public static SparseArray<String> getGainTypeOutputNames() {
        SparseArray<String> gainTypeOutputMap = new SparseArray<String>();
        gainTypeOutputMap.put(1, "在线购买");
        gainTypeOutputMap.put(4, "免费领取");
        gainTypeOutputMap.put(16, "摇一摇");
        gainTypeOutputMap.put(20, "免费领取+摇一摇");
        return gainTypeOutputMap;
    }

    /**
     * Code 20 is 4 + 16 and maps to index 3, whose label joins the labels of indexes 1 and 2.
     */
    public static SparseIntArray getGainTypeChangeMap() {
        SparseIntArray changeMap = new SparseIntArray();
        changeMap.put(1, 0);
        changeMap.put(4, 1);
        changeMap.put(16, 2);
        changeMap.put(20, 3);
        return changeMap;
    }

    /**
     * Only strings with a '.' after the first character change. "1.500" gives "1.5"; "2.00" gives
     * "2." and then "2". ".50" is left as it is.
     */
    public static String trimTrailingZeros(String s) {
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
