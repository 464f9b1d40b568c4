/*
 * Robolectric tests of the static helpers in AppUtils, each run against a freshly set up
 * MainActivity. They cover the camera capture intent, the permission checks and their request
 * codes, and the rate dialog driven by launch_count and date_firstlaunch in the default shared
 * preferences. They also cover Play Store links with their chooser fallback, and the network,
 * feature and package checks. Shadows supply the state each check reads: resolved activities,
 * granted permissions, the active network, system features and installed packages.
 */
package com.ixvetec.djphotoframes.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.ixvetec.djphotoframes.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void captureImageSendsTheNewMediaRowToTheCameraOrSaysNoCamera() {
        // captureImage returns the Uri of a new media row titled New_Picture and passes that same
        // Uri to the camera as EXTRA_OUTPUT.
        Uri captured = AppUtils.captureImage(activity);
        assertNotNull(captured);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertEquals(captured, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals("New_Picture", shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.TITLE));

        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. captureImage is then expected to return null and show its
        // toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(AppUtils.captureImage(activity));
        assertEquals("Couldn't not load image Please select Other one.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionChecksAnswerTrueWhenGrantedElseAskWithTheirCodes() {
        // Without grants each check answers false and requests the permission: camera with code
        // 101 and storage with code 1001.
        assertFalse(AppUtils.checkCameraPermission(activity));
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(AppUtils.checkStoragePermission(activity));
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(AppUtils.checkCameraPermission(activity));
        assertTrue(AppUtils.checkStoragePermission(activity));
    }

    /**
     * Two calls count launches 1 and 2 and store the first launch time as now, with no dialog.
     * Moving that time back three days lets the third call answer true and show the dialog, which
     * is returned.
     */
    private AlertDialog rateDialogAfterThreeLaunchesAndThreeDays() {
        assertFalse(AppUtils.shouldShowRateDialog(activity));
        assertFalse(AppUtils.shouldShowRateDialog(activity));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(2, prefs.getLong("launch_count", 0));
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        assertTrue(firstLaunch > System.currentTimeMillis() - 60000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // commit writes at once, so the next call reads the moved date.
        prefs.edit().putLong("date_firstlaunch", firstLaunch - Duration.ofDays(3).toMillis()).commit();
        assertTrue(AppUtils.shouldShowRateDialog(activity));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void rateDialogComesFromTheThirdLaunchAfterThreeDaysAndLaterAsksAgain() {
        AlertDialog rate = rateDialogAfterThreeLaunchesAndThreeDays();
        assertEquals("Rate DJ Photo Frames", shadowOf(rate).getTitle().toString());
        // The neutral button finishes the activity and keeps the prompt alive, so the next call
        // shows a new dialog.
        click(rate, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
        assertTrue(AppUtils.shouldShowRateDialog(activity));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != rate);
    }

    @Test
    public void rateNowOpensTheStoreAndNoThanksStopsTheDialog() {
        // The positive button opens the app's market page, and no dialog comes after it.
        click(rateDialogAfterThreeLaunchesAndThreeDays(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.ixvetec.djphotoframes"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(AppUtils.shouldShowRateDialog(activity));

        // Clearing the preferences and the shadow's dialog record lets the helper count from zero
        // again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
        ShadowAlertDialog.reset();
        click(rateDialogAfterThreeLaunchesAndThreeDays(), DialogInterface.BUTTON_NEGATIVE);
        // Resetting before the call makes a null latest dialog prove that no new one was shown.
        ShadowAlertDialog.reset();
        assertFalse(AppUtils.shouldShowRateDialog(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storePagesOpenAsViewIntentsOrThroughAChooserWhenNothingAnswers() {
        // While activities resolve, openAppInStore uses a market: Uri and openDeveloperPage an
        // https Play page.
        AppUtils.openAppInStore(activity, "com.example.app");
        assertEquals(Uri.parse("market://details?id=com.example.app"), shadowOf(activity).getNextStartedActivity().getData());
        AppUtils.openDeveloperPage(activity, "Ixvetec");
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Ixvetec"), shadowOf(activity).getNextStartedActivity().getData());

        // Only a chooser answers now.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooserApp = new ResolveInfo();
        chooserApp.activityInfo = new ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "Chooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        AppUtils.openAppInStore(activity, "com.example.app");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.example.app"),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void deviceChecks() {
        assertTrue(AppUtils.isNetworkAvailable(activity));
        // Robolectric starts with an active network, and clearing it makes the check false.
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(activity));

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        assertTrue(AppUtils.checkSystemFeature(activity, PackageManager.FEATURE_CAMERA));
        // A missing feature answers false and shows a toast.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        assertFalse(AppUtils.checkSystemFeature(activity, PackageManager.FEATURE_CAMERA));
        assertEquals("This device not Support camera Feature.", ShadowToast.getTextOfLatestToast());

        // The answer comes from the shadow package manager's installed packages.
        assertFalse(AppUtils.isPackageInstalled(activity, "com.whatsapp"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        assertTrue(AppUtils.isPackageInstalled(activity, "com.whatsapp"));
    }
}
