// Stand-in for the obfuscated image loader's request (com.b.a.*): takes a display option,
// options (placeholder), a source file, and loads it into an ImageView. The placeholder is set
// first, then the file is decoded small (to about 256 px) and shown if it decoded.
package com.b.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

public class j {
    private static final int MAX_SIZE = 256;

    private final Context context;
    private com.b.a.g.e options;
    private File file;

    j(Context context) {
        this.context = context;
    }

    /** Display option: the stand-in shows the image at once. */
    public j a(com.b.a.c.d.c.b display) {
        return this;
    }

    public j a(com.b.a.g.e options) {
        this.options = options;
        return this;
    }

    public j a(File file) {
        this.file = file;
        return this;
    }

    public void a(ImageView view) {
        if (options != null)
            options.a(view);
        if (file == null)
            return;
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIZE || bounds.outHeight / sample > MAX_SIZE)
            sample *= 2;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap != null)
            view.setImageBitmap(bitmap);
    }
}
