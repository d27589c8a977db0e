package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Starts a service again and again on a repeating alarm, e.g. the message pulling service.
 */
public class PullingServiceScheduler {

    /**
     * Sets a repeating alarm that starts the service with the given action every intervalSeconds,
     * the first time right away. Scheduling the same service and action again replaces the alarm.
     */
    public static void schedule(Context context, int intervalSeconds, Class<? extends Service> serviceClass, String action) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), intervalSeconds * 1000L, pendingIntent);
    }
}
