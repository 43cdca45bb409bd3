package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * One shared instance; darkTheme follows the system's night mode each time it is fetched.
 */
public class ThemeManager {
    private static final ThemeManager sInstance = new ThemeManager();

    public boolean darkTheme;

    public static ThemeManager getInstance(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        sInstance.darkTheme = nightMode == Configuration.UI_MODE_NIGHT_YES;
        return sInstance;
    }
}
