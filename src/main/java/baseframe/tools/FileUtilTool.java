/*
 * Two file helpers. One maps an image Uri to a file path. The other writes a bitmap as a JPEG into
 * the app's private files directory and returns the file's absolute path.
 */
package baseframe.tools;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtilTool {

    /**
     * Uri 转文件路径：file 直接取路径，content 查媒体库的 DATA 列（查不到时用 Uri 的路径）
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // Only content Uris are queried; file Uris, other schemes and a null scheme go straight to
        // uri.getPath().
        String scheme = uri.getScheme();
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // A null cursor, an empty result or a missing DATA column each leave data null, and
            // then the Uri path is returned instead.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data != null ? data : uri.getPath();
    }

    /**
     * 把图片存为应用内部存储(ROM)里的 jpg，返回文件路径
     */
    public static String saveRomFile(Context context, String name, Bitmap bitmap) throws IOException {
        // An existing file with the same name is overwritten.
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The image is saved at JPEG quality 80. The stream is closed in finally even if
            // compress throws, and an IOException from opening or closing reaches the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
