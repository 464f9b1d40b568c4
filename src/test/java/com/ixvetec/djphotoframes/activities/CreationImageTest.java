/*
 * Robolectric tests of the CreationImage gallery over the DJ Photo Frames folder on external
 * storage, the folder the editor's save writes to. One test opens the gallery empty and expects
 * the no_img message. The other seeds two PNGs and a temp directory, then exercises one row's
 * click and its set, share and delete buttons.
 */
package com.ixvetec.djphotoframes.activities;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationImageTest {
    private final File dir = new File(Environment.getExternalStorageDirectory(), "DJ Photo Frames");

    private CreationImage open() {
        // visible() attaches and lays out the window, so the recycler view creates row views the
        // test can click.
        return Robolectric.buildActivity(CreationImage.class).setup().visible().get();
    }

    @Test
    public void withNothingSavedSaysNoImage() {
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_img).getVisibility());
    }

    @Test
    public void listsSavedImagesAndEachRowOpensSetsSharesAndDeletes() throws Exception {
        TestImages.png(dir, "IMG_1.png", 40, 30, Color.RED);
        TestImages.png(dir, "IMG_2.png", 50, 30, Color.BLUE);
        // An extra directory that opening the gallery is expected to delete rather than list.
        new File(dir, "temp").mkdirs();
        CreationImage creations = open();
        // Only the two PNGs become rows.
        assertEquals(2, creations.recyclerView.getChildCount());
        assertFalse(new File(dir, "temp").exists());
        assertEquals(View.GONE, creations.findViewById(R.id.no_img).getVisibility());

        View row = creations.recyclerView.getChildAt(1);
        // The test does not fix the list's order, so it reads row 1's path from the list itself.
        String path = creations.imagePaths.get(1);
        row.performClick();
        Intent viewer = shadowOf(creations).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("POS", -1));
        assertEquals(creations.imagePaths, viewer.getStringArrayListExtra("LIST"));

        row.findViewById(R.id.creationset).performClick();
        // Trace: if row 1 holds IMG_1.png the wallpaper must be 40 px wide; otherwise it holds
        // IMG_2.png at 50 px.
        int width = path.endsWith("IMG_1.png") ? 40 : 50;
        assertEquals(width, shadowOf(WallpaperManager.getInstance(creations)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        row.findViewById(R.id.creationshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(creations).getNextStartedActivity().getAction());

        row.findViewById(R.id.creationdelete).performClick();
        // Answering No keeps both the file and the row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle the main looper so any queued list update has run before the checks.
        shadowOf(creations.getMainLooper()).idle();
        assertTrue(new File(path).exists());
        assertEquals(2, creations.recyclerView.getChildCount());

        // The same row view is reused, since declining left the list as it was.
        row.findViewById(R.id.creationdelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(creations.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertEquals(1, creations.recyclerView.getChildCount());
    }
}
