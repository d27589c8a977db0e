/*
 * Times each image load in phases and sends one statistics event per completed load. Records live
 * in a static map keyed by url, and every public method is synchronized on the class. startRecord
 * stamps the start, and endCacheRecord, endRequestRecord and endDownloadRecord each turn the
 * previous phase's end stamp into a duration. endDecodeRecord adds the decode cost, commits the
 * record through TBS when all four durations are set, and then drops it.
 */
package unnamed;

import com.taobao.statistic.TBS;

import java.util.HashMap;
import java.util.Map;

public class ImageStatistics {

	private static final String tag = ImageStatistics.class.getSimpleName();

	public static synchronized void startRecord(String url, long startTime) {
		if (url == null || url.length() == 0) {
			return;
		}

		// A repeated start for the same url reuses the record and restarts its clock, keeping any
		// durations already measured.
		Record r = records.get(url);
		if (r == null) {
			r = new Record(url);
			records.put(url, r);
		}

		r.startTime = startTime;
		// totalTime holds the start stamp until endDownloadRecord turns it into elapsed time.
		// Example: start 1000, cache end 1040, request end 1100 and download end 1300 give cache
		// 40, request 60, download 200 and total 300; a decode cost of 25 brings the total to 325.
		r.totalTime = startTime;
		r.url = url;
		LogUtils.verbose(tag, "StartCacheTime : record.startCacheTime : " + r.startTime + "  url : " + url);
	}

	public static synchronized void endCacheRecord(String url, long endTime) {
		if (url == null || url.length() == 0) {
			return;
		}

		Record r = records.get(url);
		if (r != null) {
			r.cacheTime = endTime - r.startTime;
			r.cacheEndTime = endTime;
			LogUtils.verbose(tag, "CacheTime :  record.cacheTime : " + r.cacheTime + "  url : " + url);
		}
	}

	public static synchronized void endRequestRecord(String url, long endTime) {
		if (url == null || url.length() == 0) {
			return;
		}

		Record r = records.get(url);
		if (r != null) {
			r.requestTime = endTime - r.cacheEndTime;
			r.requestEndTime = endTime;
			LogUtils.verbose(tag, "Request :  record.requestTime : " + r.requestTime + "  url : " + url);
		}
	}

	public static synchronized void endDownloadRecord(String url, long endTime) {
		if (url == null || url.length() == 0) {
			return;
		}

		Record r = records.get(url);
		if (r != null) {
			r.downloadTime = endTime - r.requestEndTime;
			r.totalTime = endTime - r.totalTime;
			LogUtils.verbose(tag, "Download :  record.downloadTime : " + r.downloadTime + "  url : " + url);
		}
	}

	public static synchronized void endDecodeRecord(String url, long costTime, int size) {
		if (url == null || url.length() == 0) {
			return;
		}

		// Looks up the record under the url with END_IMAGE_URL appended, a different key from the
		// plain url the other methods store under; a missing record is only logged.
		url = url + "END_IMAGE_URL";
		Record r = records.get(url);
		if (r == null) {
			LogUtils.error(tag, "mRecordsMaps doesn't has the : " + url);
		} else {
			r.decodeTime = costTime;
			r.totalTime += costTime;
			r.size = size;
			if (r.isComplete()) {
				commitRecord(r);
			}
			// The record is removed whether or not it was committed, so an incomplete load is
			// discarded.
			records.remove(url);
			LogUtils.verbose(tag, "Decode :  record.decodeTime : " + r.decodeTime + "  record.totalTime : " + r.totalTime
					+ "  url : " + url);
		}
	}

	public static synchronized void cancelRecord(String url) {
		if (url == null || url.length() == 0) {
			return;
		}

		// Only the plain url key is removed.
		if (records.containsKey(url)) {
			records.remove(url);
			LogUtils.info(tag, "cancleStatistic : " + url);
		}
	}

	private static void commitRecord(Record r) {
		String[] temp = new String[] { "Cache=" + r.cacheTime, "Request=" + r.requestTime, "Download=" + r.downloadTime,
				"Decode=" + r.decodeTime, "Decompress = 0", "url=" + r.url, "size=" + r.size };
		// totalTime is passed alongside the labelled phase durations, with 65131 as the first
		// argument.
		TBS.Ext.commitEvent(65131, null, r.totalTime, null, temp);
	}

	private static Map<String, Record> records = new HashMap<String, ImageStatistics.Record>();

	static class Record {
		String url;
		long startTime;

		// total: cache + request + download + decode
		long totalTime;
		long cacheTime;
		long requestTime;
		long downloadTime;
		long decodeTime;

		long cacheEndTime;
		long requestEndTime;

		int size;

		public Record(String url) {
			super();
			this.url = url;
			// -1 marks a phase as not yet measured; isComplete needs all four phases set.
			this.cacheTime = -1;
			this.requestTime = -1;
			this.downloadTime = -1;
			this.decodeTime = -1;
		}

		public boolean isComplete() {
			// A total of 3600000 or more also blocks the commit.
			return (cacheTime != -1 && requestTime != -1 && downloadTime != -1 && decodeTime != -1 && totalTime < 3600000L);
		}
	}

}
