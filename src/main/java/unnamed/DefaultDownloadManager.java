package unnamed;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A download's notification is posted under the download's id, so a click cancels that id.
 */
public class DefaultDownloadManager implements DownloadManager {
    private final Context mContext;

    public DefaultDownloadManager(Context context) {
        mContext = context;
    }

    @Override
    public void onNotificationClicked(long id) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel((int) id);
    }
}
