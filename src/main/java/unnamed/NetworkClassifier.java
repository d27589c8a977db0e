/*
 * Maps a TelephonyManager network subtype to Mtop's NetworkClassEnum with a plain switch and keeps
 * no state.
 */
package unnamed;

import android.telephony.TelephonyManager;

import mtopsdk.xstate.NetworkClassEnum;

/**
 * Sorts a mobile network subtype (TelephonyManager.NETWORK_TYPE_*) into 2G, 3G or 4G; an unknown
 * subtype counts as no network.
 */
public class NetworkClassifier {

    /**
     * Private constructor: the class only offers the static classify.
     */
    private NetworkClassifier() {
    }

    /**
     * Example: NETWORK_TYPE_HSPAP falls into the 3G group and returns NET_3G, while
     * NETWORK_TYPE_UNKNOWN has no case, reaches default and returns NET_NO.
     */
    public static NetworkClassEnum classify(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkClassEnum.NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkClassEnum.NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN and NR are grouped with LTE, so an NR connection is also reported as NET_4G.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkClassEnum.NET_4G;
            // Any subtype without a case lands here, including ones newer than this list.
            default:
                return NetworkClassEnum.NET_NO;
        }
    }
}
