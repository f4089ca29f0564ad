package com.talrifen.slm.Util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path of a picked image: a file Uri gives its path, a content Uri is looked up in the
 * media store.
 */
public class RealPathUtil {

    /** Also takes the document Uris that pickers give from KitKat on. */
    public static String getRealImagePathFromAPI19(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String id = DocumentsContract.getDocumentId(uri);
            return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media._ID + "=?", new String[]{id.substring(id.indexOf(':') + 1)});
        }
        return getRealImagePath(context, uri);
    }

    public static String getRealImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        return query(context, uri, null, null);
    }

    private static String query(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                selection, selectionArgs, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
