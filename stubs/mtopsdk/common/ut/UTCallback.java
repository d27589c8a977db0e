// Stand-in for the mtop SDK's usage-tracking callback, which the app subclasses to receive the
// SDK's tracking events (this stand-in sends none).
package mtopsdk.common.ut;

import java.util.Map;

public abstract class UTCallback {

    public abstract void a(String pageName, int eventId, String arg1, String arg2, String arg3,
            Map<String, String> args);
}
