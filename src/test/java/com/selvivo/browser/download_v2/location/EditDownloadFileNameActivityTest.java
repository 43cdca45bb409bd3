/*
 * Opens EditDownloadFileNameActivity with a file name extra. The edit field must show the name
 * without its last extension, and the full name must be stored in default preferences as soon as
 * the screen opens. Saving through the right-hand text stores the edited name with the original
 * extension and finishes. A dotted or blank name raises a toast and keeps the stored value, and
 * back finishes without storing. A null name finishes at once, and night mode changes the edit
 * layout's background.
 */
package com.selvivo.browser.download_v2.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.selvivo.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditDownloadFileNameActivityTest {

    private static EditDownloadFileNameActivity open(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDownloadFileNameActivity.class)
                .putExtra("param_file_name", fileName);
        // setup runs the lifecycle through resume, so the activity's startup work, including the
        // first store, is done before the test reads anything.
        return Robolectric.buildActivity(EditDownloadFileNameActivity.class, intent).setup().get();
    }

    private static EditText editView(EditDownloadFileNameActivity activity) {
        return activity.findViewById(R.id.edit_view);
    }

    private static String shown(EditDownloadFileNameActivity activity) {
        return editView(activity).getText().toString();
    }

    private static void save(EditDownloadFileNameActivity activity, String name) {
        editView(activity).setText(name);
        // The right-hand text acts as the confirm button that stores the name.
        activity.findViewById(R.id.right_text).performClick();
    }

    /**
     * The null default lets a test tell "nothing stored" apart from any stored name.
     */
    private static String stored() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("sp_edit_download_file_name_temp", null);
    }

    @Test
    public void editsTheNameAndStoresItWithTheExtension() {
        EditDownloadFileNameActivity activity = open("report.pdf");
        assertEquals("report", shown(activity));
        // The original full name is already stored before any save.
        assertEquals("report.pdf", stored());
        save(activity, "new name");
        assertEquals("new name.pdf", stored());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void punctuationOrABlankNameIsRejectedWithAToast() {
        EditDownloadFileNameActivity activity = open("report.pdf");
        for (String name : new String[]{"new.name", "   "}) {
            // Clearing the toast log makes each iteration check only its own toast; the name
            // labels a failure.
            ShadowToast.reset();
            save(activity, name);
            assertEquals(name, activity.getString(R.string.toast_invalid_file_name), ShadowToast.getTextOfLatestToast());
            // A rejected name must neither replace the stored value nor close the screen.
            assertEquals("report.pdf", stored());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void backFinishesWithoutStoringTheEdit() {
        EditDownloadFileNameActivity activity = open("report.pdf");
        editView(activity).setText("other");
        activity.findViewById(R.id.back_icon).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("report.pdf", stored());
    }

    @Test
    public void aMissingNameFinishesAtOnce() {
        assertTrue(open(null).isFinishing());
        assertNull(stored());
    }

    @Test
    public void onlyTheLastExtensionIsStrippedAndAbsentOneAddsNoDot() {
        // Only the text after the last dot is removed, so the other "pdf" in the name stays.
        assertEquals("pdf_guide", shown(open("pdf_guide.pdf")));
        open("README");
        // A name with no dot is stored as it is, with no trailing dot added.
        assertEquals("README", stored());
    }

    @Test
    @Config(qualifiers = "night")
    public void theEditFieldIsLightOnADarkTheme() {
        ColorDrawable background = (ColorDrawable) open("report.pdf").findViewById(R.id.edit_layout).getBackground();
        assertEquals(Color.parseColor("#33ffffff"), background.getColor());
    }
}
