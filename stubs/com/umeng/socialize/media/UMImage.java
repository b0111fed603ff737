// Stand-in for Umeng's image content (not served): a bitmap or a drawable resource, written out for sharing.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage extends BaseMediaObject {
    private final Context context;
    private Bitmap bitmap;
    private int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    /** The image as a png file in the cache folder, for a share intent. */
    public File asFileImage() throws IOException {
        Bitmap image = bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), resId);
        if (image == null) {
            throw new IOException("image cannot be decoded");
        }
        File file = new File(context.getCacheDir(), "umeng_share_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
