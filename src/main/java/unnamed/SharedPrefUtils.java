/*
 * Saves one string in the app's default shared preferences; apply commits in memory and writes to
 * disk later.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefUtils {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
