/*
 * Reacts to system and download broadcasts. Boot, media mount, a connectivity change reporting a
 * connected network, and the wakeup action each only start CoreService. The open, list and hide
 * actions carry a download row URI. Once that URI is confirmed to belong to a provider of this
 * app, the row is read once to open the file or the list screen. The download manager is then told
 * the notification was clicked, and a completed row's notification is hidden.
 */
package com.selvivo.browser.download_v2;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.main.SuperBrowserActivity;
import com.selvivo.browser.service.CoreService;

import java.io.File;

import unnamed.DefaultDownloadManager;
import unnamed.DownloadContract;
import unnamed.DownloadManager;
import unnamed.MimeTypeUtils;
import unnamed.ToastUtils;

public class DownloadReceiver extends BroadcastReceiver {

    /**
     * Created lazily from the first broadcast's context and reused by later onReceive calls on the
     * same instance.
     */
    DownloadManager downloadManager = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == downloadManager) {
            downloadManager = new DefaultDownloadManager(context);
        }
        String action = intent.getAction();
        // A null or empty action matches no branch, so it is dropped early.
        if (action == null || "".equals(action)) {
            return;
        }
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startCoreService(context);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
            startCoreService(context);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The extra may be absent; only a non-null info that reports connected starts the
            // service, so a disconnect does not.
            if (networkInfo != null && networkInfo.isConnected()) {
                startCoreService(context);
            }
        } else if (action.equals("com.yabi.andromeda.download.DOWNLOAD_WAKEUP")) {
            startCoreService(context);
        } else if (action.equals("com.yabi.andromeda.download.DOWNLOAD_OPEN")
                || action.equals("com.yabi.andromeda.download.DOWNLOAD_LIST")
                || action.equals("com.yabi.andromeda.download.DOWNLOAD_HIDE")) {
            Uri downloadUri = intent.getData();
            // The row is queried and updated through the content resolver, so a null URI, a
            // non-content URI or one served by another app's provider is refused before any query.
            if (!isOwnProviderUri(context, downloadUri)) {
                return;
            }

            Cursor cursor = context.getContentResolver().query(downloadUri, null, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is used; an empty result skips everything, including the
                    // click callback and the hide step.
                    if (cursor.moveToFirst()) {
                        if (action.equals("com.yabi.andromeda.download.DOWNLOAD_OPEN")) { // user click the notification
                            String fileName = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));

                            if (TextUtils.isEmpty(fileName)) {
                                ToastUtils.show(context, context.getString(R.string.download_no_application_title), Toast.LENGTH_LONG);
                            } else {
                                // The _data column may hold a URI string or a plain path; a path
                                // such as /sdcard/a.pdf parses with no scheme and becomes a file
                                // URI below.
                                Uri path = Uri.parse(fileName);
                                // If there is no scheme, then it must be a file
                                if (path.getScheme() == null) {
                                    path = Uri.fromFile(new File(fileName));
                                }

                                Intent activityIntent = new Intent(Intent.ACTION_VIEW);
                                activityIntent.setDataAndType(path, MimeTypeUtils.getMimeType(context, fileName, mimeType));
                                // A receiver context is not an activity, so startActivity needs
                                // the new-task flag.
                                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    context.startActivity(activityIntent);
                                } catch (ActivityNotFoundException ex) {
                                    // no application can open this file
                                }
                            }
                        } else if (action.equals("com.yabi.andromeda.download.DOWNLOAD_LIST")) {
                            Intent listIntent = new Intent(context, SuperBrowserActivity.class);
                            listIntent.setAction("com.selvivo.browser.download.click.notification");
                            listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            int status = cursor.getInt(cursor.getColumnIndex("status"));
                            listIntent.putExtra("com.selvivo.browser.download.status", status);
                            context.startActivity(listIntent);
                        }
                        // Runs for all three actions once a row exists; parseId reads the numeric
                        // last path segment, and a non-numeric one throws into the catch below,
                        // skipping the hide step.
                        downloadManager.onNotificationClicked(ContentUris.parseId(downloadUri));

                        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                        int visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
                        // hide the notification of a completed download
                        if (DownloadContract.Status.isCompleted(status) && visibility == 1) {
                            ContentValues values = new ContentValues();
                            values.put("visibility", 0);
                            context.getContentResolver().update(downloadUri, values, null, null);
                        }
                    }
                } catch (Exception ignored) {

                } finally {
                    // Every failure above is swallowed, and closing in finally releases the cursor
                    // on every path.
                    try {
                        cursor.close();
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }

    /**
     * True only for a content URI with an authority that resolves to a provider whose package
     * equals this app's; an unknown authority resolves to null and another app's authority to its
     * own package, both giving false.
     */
    private static boolean isOwnProviderUri(Context context, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return false;
        }
        String authority = uri.getAuthority();
        if (authority == null) {
            return false;
        }
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    /**
     * Sends the same explicit, extra-free intent for every trigger above.
     */
    private static void startCoreService(final Context context) {
        Intent service = new Intent(context, CoreService.class);
        context.startService(service);
    }
}
