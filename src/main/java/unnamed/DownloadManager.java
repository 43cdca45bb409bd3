/*
 * Gives each download's notification click to a handler, keyed by download id.
 */
package unnamed;

public interface DownloadManager {

    void onNotificationClicked(long id);
}
