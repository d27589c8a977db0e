package unnamed;

import mtopsdk.common.ut.UTCallback;

/**
 * Holds the callback through which the request layer reports its usage events.
 */
public class UTAdapter {

	private static UTCallback mtopUtCallback;

	public static void setMtopUtCallback(UTCallback callback) {
		mtopUtCallback = callback;
	}
}
