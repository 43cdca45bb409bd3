package com.selvivo.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The download service that DownloadReceiver wakes; it offers no binding.
 */
public class CoreService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
