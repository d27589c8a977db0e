// Stand-in for the WindVane SDK's cache rule: URLs matching the regular expression pattern may be cached.
package android.taobao.windvane.cache;

public class WVURLCaCheRuleData {

    public String pattern;
    /** How long a cached file stays fresh, in seconds; 0 means the server's headers decide. */
    public long maxAge;
}
