/*
 * Drives DownloadReceiver through real broadcasts under Robolectric. Wake broadcasts must start
 * CoreService, and clicks carrying a download row's content URI must open the file, open the
 * browser screen, or cancel the notification and hide the row. Each test inserts rows through the
 * content resolver and posts a notification under each row's id. After every broadcast the main
 * looper is idled, so the receiver has finished before the test reads started activities and
 * services, toasts, the notification count and the row's visibility column.
 */
package com.selvivo.browser.download_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.io.File;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import unnamed.DownloadProvider;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {
    /**
     * Prefix that each test completes with WAKEUP, OPEN, LIST or HIDE to form the receiver's
     * actions.
     */
    private static final String ACTION = "com.yabi.andromeda.download.DOWNLOAD_";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow counts the posted notifications, so a cancel shows up as a smaller size.
     */
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /**
     * Posts a notification under the row id cast to int, the same id that DefaultDownloadManager
     * cancels. Example: the first row gets id 1, so it gets notification 1. Visibility starts at
     * 1, so a hide can be seen as the change to 0.
     */
    private Uri insertRow(String data, String mimeType, int status) {
        ContentValues values = new ContentValues();
        values.put("_data", data);
        values.put("mimetype", mimeType);
        values.put("status", status);
        values.put("visibility", 1);
        Uri uri = app.getContentResolver().insert(Uri.parse("content://com.selvivo.browser.downloads/downloads"), values);
        notifications.notify((int) Long.parseLong(uri.getLastPathSegment()), new Notification());
        return uri;
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notification click, addressed to the receiver's class. */
    private void click(String action, Uri uri) {
        broadcast(new Intent(ACTION + action, uri).setClass(app, DownloadReceiver.class));
    }

    /**
     * Moves to the first row without checking; if the URI matches no row, getInt throws instead of
     * returning a value.
     */
    private int visibility(Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        }
    }

    @Test
    public void wakeStartsCoreServiceButNotForADisconnectedNetwork() {
        // Arguments run detailed state, network type, subtype, availability, state; only the
        // states differ between the two values.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo disconnected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        Intent[] wakes = {
                new Intent(Intent.ACTION_BOOT_COMPLETED),
                // Robolectric merges a manifest receiver's filters and drops their data, so a
                // mount's file URI reaches the receiver only addressed to its class.
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")).setClass(app, DownloadReceiver.class),
                new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connected),
                new Intent(ACTION + "WAKEUP"),
        };
        for (Intent wake : wakes) {
            broadcast(wake);
            // The action is the failure message, naming which wake did not start the service.
            assertEquals(wake.getAction(), CoreService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, disconnected));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void openViewsTheFileWithItsMimeTypeAndHidesTheCompletedRow() {
        // The generic octet-stream type gives way to the type mapped from the .pdf extension, and
        // the _data path becomes a file URI. Status 200 is completed, so the row is hidden.
        Uri uri = insertRow("/sdcard/Download/report.pdf", "application/octet-stream", 200);
        click("OPEN", uri);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file:///sdcard/Download/report.pdf"), view.getData());
        assertEquals("application/pdf", view.getType());
        assertEquals(0, visibility(uri));

        // A specific stored type is kept even when the extension maps to another one.
        click("OPEN", insertRow("/sdcard/Download/notes.pdf", "text/plain", 200));
        assertEquals("text/plain", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void openWithoutAFileShowsTheToast() {
        // An empty _data path leaves nothing to view, so no activity starts and the no-application
        // toast shows.
        click("OPEN", insertRow("", "text/plain", 200));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.download_no_application_title), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listOpensTheBrowserWithTheStatus() {
        // Status 192 lies outside 200–299 and 400–599, so the row is not completed; the value
        // still passes through unchanged as an extra.
        click("LIST", insertRow("/sdcard/a.zip", "application/zip", 192));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(SuperBrowserActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("com.selvivo.browser.download.click.notification", list.getAction());
        // The default of 0 makes a missing extra fail the assertion.
        assertEquals(192, list.getIntExtra("com.selvivo.browser.download.status", 0));
    }

    @Test
    public void hideCancelsTheNotificationAndHidesOnlyCompletedRows() {
        Uri finished = insertRow("/sdcard/a.zip", "application/zip", 200);
        Uri failed = insertRow("/sdcard/b.zip", "application/zip", 500);
        Uri running = insertRow("/sdcard/c.zip", "application/zip", 192);
        // Every hide cancels its notification, but only the rows with status 200 and 500 count as
        // completed and drop to visibility 0.
        click("HIDE", finished);
        click("HIDE", failed);
        click("HIDE", running);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, visibility(finished));
        assertEquals(0, visibility(failed));
        assertEquals(1, visibility(running));
    }

    @Test
    public void aUriOfAnotherAppsProviderChangesNothing() {
        // The same table served under an authority that this package does not declare.
        Robolectric.setupContentProvider(DownloadProvider.class, "com.other.downloads");
        Uri uri = insertRow("/sdcard/a.zip", "application/zip", 200);
        Uri foreign = Uri.parse("content://com.other.downloads/downloads/" + uri.getLastPathSegment());
        click("OPEN", foreign);
        // A file URI whose last segment is the row id.
        click("HIDE", Uri.fromFile(new File("/sdcard/downloads/" + uri.getLastPathSegment())));
        assertNull(shadowOf(app).getNextStartedActivity());
        // The row's notification is still posted and its visibility is unchanged, so neither click
        // reached the row.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(1, visibility(uri));
    }
}
