/*
 * Robolectric test of ImageViewer. Two cached PNGs, 30 and 60 px wide, go in the LIST extra with
 * POS 1, and the shown bitmap's width tells which one is on screen.
 */
package com.ixvetec.djphotoframes.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.ixvetec.djphotoframes.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void showsTheImageAtPosAndAFlingMovesToTheOther() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ArrayList<String> list = new ArrayList<>();
        list.add(TestImages.png(dir, "a.png", 30, 20, Color.RED).getPath());
        list.add(TestImages.png(dir, "b.png", 60, 20, Color.BLUE).getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class)
                .putStringArrayListExtra("LIST", list).putExtra("POS", 1);
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().visible().get();
        // 60 px is b.png, the entry at POS 1.
        assertEquals(60, width(viewer));

        // A fling to the right shows the previous image.
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        // The finger travels 200 px to the right in 20 ms, 100 px per step, at the same y.
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        viewer.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, 100, 0));
        assertEquals(30, width(viewer));
    }

    /**
     * Reads the width of the bitmap the viewer's image view shows; assumes a BitmapDrawable.
     */
    private static int width(ImageViewer viewer) {
        return ((BitmapDrawable) viewer.imageView.getDrawable()).getBitmap().getWidth();
    }
}
