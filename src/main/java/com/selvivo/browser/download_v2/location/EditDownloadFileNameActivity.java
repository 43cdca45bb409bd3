/*
 * Lets the user edit a download's file name. The full name arrives in the param_file_name extra;
 * only the part before the extension is shown, fully selected with the keyboard raised. Whenever a
 * name is accepted, the stem plus the extension is written to a shared preference key. The first
 * write happens at startup, so the key holds the original name even if the user backs out.
 */
package com.selvivo.browser.download_v2.location;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvivo.browser.R;
import com.selvivo.browser.app.ThemeBaseActivity;

import java.util.regex.Pattern;

import unnamed.FileUtils;
import unnamed.KeyboardUtils;
import unnamed.SharedPrefUtils;
import unnamed.StatisticsLogger;
import unnamed.ThemeManager;
import unnamed.ToastUtils;

public class EditDownloadFileNameActivity extends ThemeBaseActivity {
    private ImageView backIcon;
    private RelativeLayout editLayout;
    private TextView saveText;
    private EditText fileNameEdit;
    private String fileExtension;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_download_file_name);
        String fileName = getIntent().getStringExtra("param_file_name");
        // Without a name there is nothing to edit, so the screen closes at once.
        if (fileName == null || "".equals(fileName)) {
            finish();
            return;
        }
        fileNameEdit = findViewById(R.id.edit_view);
        backIcon = findViewById(R.id.back_icon);
        editLayout = findViewById(R.id.edit_layout);
        saveText = findViewById(R.id.right_text);
        ThemeManager themeManager = ThemeManager.getInstance(mContext);
        if (themeManager.darkTheme) {
            editLayout.setBackgroundColor(Color.parseColor("#33ffffff"));
        } else {
            editLayout.setBackgroundColor(Color.parseColor("#11333333"));
        }
        // The extension is kept out of the editable text; if it comes back as pdf for report.pdf,
        // lastIndexOf gives 7 and substring(0, 6) leaves report, dropping the dot. A match only at
        // index 0 leaves the name unchanged.
        fileExtension = FileUtils.getExtension(fileName);
        if (!TextUtils.isEmpty(fileExtension)) {
            int extPos = fileName.lastIndexOf(fileExtension);
            if (extPos > 0) {
                fileName = fileName.substring(0, extPos - 1);
            }
        }
        fileNameEdit.setText(fileName);
        saveText.setText(getApplicationContext().getResources().getString(R.string.save_text));
        saveText.setTextColor(getResources().getColor(R.color.dark_blue));
        // Writes the starting name immediately, so the key reflects this download rather than a
        // value left by an earlier edit.
        saveFileName(fileName);
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fileName = fileNameEdit.getText().toString().trim();
                // The class lists ASCII and full-width punctuation, including the dot; any match
                // anywhere rejects the name with a toast and keeps the screen open.
                String punctuationRegex = "[`!@#$%^&*+=|':;',\\\\\\[\\]./?！@#￥%……&*（）——+|【】‘；：”“’。，、？]";
                Pattern punctuationPattern = Pattern.compile(punctuationRegex);
                if (fileName != null && punctuationPattern.matcher(fileName).find()) {
                    ToastUtils.show(mContext, mContext.getString(R.string.toast_invalid_file_name), Toast.LENGTH_LONG);
                } else if (fileName == null || "".equals(fileName) || fileName.startsWith(".")) {
                    ToastUtils.show(mContext, mContext.getString(R.string.toast_invalid_file_name), Toast.LENGTH_LONG);
                } else {
                    // Only an accepted name is written, before the screen closes and the event is
                    // logged.
                    saveFileName(fileName);
                    finish();
                    StatisticsLogger.logEvent(mContext, 11431, 1);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fileNameEdit.requestFocus();
        String text = fileNameEdit.getText().toString();
        if (text != null) {
            // Selecting the whole stem lets typing replace it outright.
            Selection.setSelection(fileNameEdit.getEditableText(), 0, text.length());
        }
        KeyboardUtils.showSoftInput(fileNameEdit);
    }

    private void saveFileName(String fileName) {
        // A null extension stores the stem alone; otherwise a dot and the extension are appended,
        // so report and pdf become report.pdf.
        if (fileExtension != null) {
            SharedPrefUtils.putString(getApplicationContext(), "sp_edit_download_file_name_temp", fileName + "." + fileExtension);
        } else {
            SharedPrefUtils.putString(getApplicationContext(), "sp_edit_download_file_name_temp", fileName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
