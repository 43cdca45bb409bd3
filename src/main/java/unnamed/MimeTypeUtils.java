package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeUtils {

    /**
     * The given type when it is set and specific; else the type that the file name's extension
     * maps to; else the given type.
     */
    public static String getMimeType(Context context, String fileName, String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && !"application/octet-stream".equals(mimeType)) {
            return mimeType;
        }
        String extension = FileUtils.getExtension(fileName);
        String mapped = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mapped != null ? mapped : mimeType;
    }
}
