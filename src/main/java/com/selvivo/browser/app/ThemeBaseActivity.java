package com.selvivo.browser.app;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the themed screens; mContext is the activity itself.
 */
public class ThemeBaseActivity extends Activity {
    protected Context mContext = this;
}
