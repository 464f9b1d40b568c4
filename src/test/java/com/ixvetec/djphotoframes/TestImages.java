/*
 * Writes solid-colour PNG files and samples pixels of rendered views for the activity tests.
 */
package com.ixvetec.djphotoframes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes the pictures that the tests save and read. */
public class TestImages {
    /**
     * Creates dir if needed and overwrites any file of that name. RGB_565 keeps the pure reds,
     * greens and blues the tests use exact.
     */
    public static File png(File dir, String name, int width, int height, int color) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public static int pixel(View view, int x, int y) {
        // The view must be laid out with a non-zero size, or createBitmap throws. Drawing into a
        // fresh ARGB bitmap gives each colour as the view paints it.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
