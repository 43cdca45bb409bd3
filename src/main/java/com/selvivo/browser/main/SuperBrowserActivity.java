package com.selvivo.browser.main;

import android.app.Activity;

/**
 * The browser's main screen, opened from a download notification.
 */
public class SuperBrowserActivity extends Activity {
}
