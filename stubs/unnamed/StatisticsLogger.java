package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the statistics service, which is not part of this project: it only writes each
 * event id and value to the log.
 */
public class StatisticsLogger {

    public static void logEvent(Context context, int eventId, int value) {
        Log.i("StatisticsLogger", "event " + eventId + " = " + value);
    }
}
