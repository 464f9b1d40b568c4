/*
 * Robolectric test of ShareActivity on a 90 x 60 red PNG saved in the DJ Photo Frames folder and
 * passed in the SAVE extra. Only com.facebook.katana is installed. The whatsapp button is expected
 * to toast instead of starting anything, the facebook button to send the picture to that package,
 * and the more button to wrap ACTION_SEND in a chooser.
 */
package com.ixvetec.djphotoframes.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void sharesToAnInstalledAppOrAnyAppAndSaysWhenAnAppIsMissing() throws Exception {
        File saved = TestImages.png(new File(Environment.getExternalStorageDirectory(), "DJ Photo Frames"), "IMG_1.png", 90, 60, Color.RED);
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("SAVE", saved.getPath());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().visible().get();
        ImageView shown = share.findViewById(R.id.share_img);
        // A width of 90 px means the saved file is what the screen shows.
        assertEquals(90, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        share.findViewById(R.id.whatsapp).performClick();
        // Nothing is started when the target package is missing.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.facebook).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri under the app's provider authority, and its path is the
        // file's absolute path.
        assertEquals("com.ixvetec.djphotoframes.myfileprovider", stream.getAuthority());
        assertEquals(saved.getAbsolutePath(), stream.getPath());

        share.findViewById(R.id.more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT carries the plain ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
