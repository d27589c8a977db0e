/*
 * Static helpers that find a header by name without regard to case and take the first value of the
 * first matching entry. Numbers are read from that value's leading digits, and unGzip inflates a
 * whole body in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Reads the fields a response needs from spdy headers (names compared without case) and unzips
 * gzipped bodies.
 */
public class SpdyHeaderParser {

    private SpdyHeaderParser() {
    }

    /** The ":status" header (e.g. "200 OK" gives 200), or -1 when absent or unreadable. */
    public static int getStatusCode(Map<String, List<String>> headers) {
        // ":status" is tried first and then plain "status", so either header form yields the code.
        String status = first(headers, ":status");
        if (status == null) {
            status = first(headers, "status");
        }
        return leadingInt(status, -1);
    }

    /** The Content-Length header, or -1 when absent or unreadable. */
    public static int getContentLength(Map<String, List<String>> headers) {
        return leadingInt(first(headers, "content-length"), -1);
    }

    public static boolean isGzip(Map<String, List<String>> headers) {
        String encoding = first(headers, "content-encoding");
        // This is a substring test, so a value such as "x-gzip" or "gzip, deflate" also counts as
        // gzip.
        return encoding != null && encoding.toLowerCase().contains("gzip");
    }

    public static byte[] unGzip(byte[] data) throws IOException {
        if (data == null) {
            return null;
        }
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            // Twice the compressed size is only the starting capacity, and the buffer grows as
            // needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2);
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String first(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Entries with a null key, or with a null or empty value list, are skipped, and the
            // search goes on to later entries.
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && e.getValue() != null
                    && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    private static int leadingInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        s = s.trim();
        int end = 0;
        // Only leading digits count: " 200 OK" trims to "200 OK", end stops at 3, and 200 is
        // parsed.
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        // Text with no leading digit, such as "OK" or "-5", gives the fallback.
        if (end == 0) {
            return fallback;
        }
        // A digit run too long for an int, such as "99999999999", throws here and falls back.
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
