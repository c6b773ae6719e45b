package create.valentinevideomusic.SelectImage.Utilies;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** The file path behind a file URI or a media-store content URI. */
public class UriPathUtil {

    /** Returns an empty string when the URI names no file. */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A content URI is asked for its DATA column, and only the first row is used.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        // Any other scheme, no row, or a null column all give "".
        return path == null ? "" : path;
    }
}
