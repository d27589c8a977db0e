// Stand-in for the mtop SDK's result codes and the checks on them, shared with MtopResponse.
package mtopsdk.mtop.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Defines return-code strings and checks on them: success only on an exact "SUCCESS",
 * session-invalid from a fixed set, system or SDK errors by prefix, and null always false.
 */
public class ErrorConstant {

    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRCODE_ILLEGAL_REQUEST = "ANDROID_SYS_MTOP_REQUEST_INVALID";
    public static final String ERRCODE_FILE_UPLOAD_FAIL = "ANDROID_SYS_FILE_UPLOAD_FAIL";
    public static final String ERRCODE_API_LOCKED = "FAIL_SYS_API_LOCKED";
    public static final String ERRCODE_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";

    private static final Set<String> SESSION_INVALID = new HashSet<String>(Arrays.asList(
            "FAIL_SYS_SESSION_EXPIRED", "ERR_SID_INVALID", "ERRCODE_AUTH_REJECT"));

    public static boolean isSuccess(String retCode) {
        return SUCCESS.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return retCode != null && SESSION_INVALID.contains(retCode);
    }

    public static boolean isSystemError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }
}
