/*
 * Robolectric tests of the app's start screen, found as whichever activity the manifest marks as
 * the launcher rather than a named class. With storage permissions granted, the pick button sends
 * ACTION_PICK with code 100, and a returned photo Uri opens EditorActivity on frame 0. Without
 * those permissions only a permission request goes out.
 */
package com.ixvetec.djphotoframes.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.ixvetec.djphotoframes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * getLaunchIntentForPackage reads the launcher entry from the manifest. The component's class
     * is then loaded and started with that same intent.
     */
    private Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> start = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(start, launcher).setup().visible().get();
    }

    @Test
    public void pickedPhotoOpensTheEditorWithFrameZero() throws Exception {
        // Both storage permissions are granted, so the pick button goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = launch();
        start.findViewById(R.id.pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);

        // Any content Uri will do: the test expects the activity to pass it on unchanged as the
        // editor's data.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent editor = shadowOf(start).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        assertEquals(0, editor.getIntExtra("POS", -1));

        // The creations button is expected to open the CreationImage gallery.
        start.findViewById(R.id.creations).performClick();
        assertEquals(CreationImage.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionNoPickIsSent() throws Exception {
        Activity start = launch();
        start.findViewById(R.id.pick).performClick();
        // The permission request goes out with code 1001, and nothing after it.
        assertEquals(1001, shadowOf(start).getNextStartedActivityForResult().requestCode);
        // null shows the queue is empty, so no pick intent followed.
        assertNull(shadowOf(start).getNextStartedActivityForResult());
    }
}
