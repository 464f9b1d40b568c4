/*
 * Static helpers for an image app. They pick or capture photos through activity results (request
 * codes 100 and 101), decode them at reduced size, save PNGs into an app folder, share files
 * through a FileProvider, set wallpapers and check permissions and device features. Decoding first
 * turns a content Uri into a file path with getRealPathFromUri, reads only the bounds, then
 * applies a power-of-two sample size from calculateInSampleSize. Each per-app share helper checks
 * isPackageInstalled and then either calls shareImage or shows a Snackbar. The rate prompt keeps
 * its state in the default SharedPreferences under dontshowagain, launch_count and
 * date_firstlaunch.
 */
package com.ixvetec.djphotoframes.image;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.ixvetec.djphotoframes.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pub.devrel.easypermissions.EasyPermissions;

public class AppUtils
{
    public static String encodedString="aHR0cDovL2FwcHMud2h5cGh5aW5mb3RlY2guY29tL0FwcFNjcmFwcGVyL2FwcFNjcmFwcGVyLnBocA==";
    /**
     * Returns the largest power of two for which both half-dimensions, divided by it, still meet
     * the requested size, so the decoded image is never smaller than requested. Example: a
     * 4000x3000 image with 1000x1000 requested gives halves 2000x1500; at 1 both fit, so the value
     * becomes 2; at 2 height gives 750 < 1000, so it stops at 2 and decodes about 2000x1500.
     * Returns 1 when the image already fits, and also when bounds decoding failed and
     * outWidth/outHeight are -1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes over the same path: one fills only the image size, the second decodes
     * pixels at the chosen sample size.
     */
    public static Bitmap decodeSampledBitmap(Resources res, Uri imageUri, int reqWidth, int reqHeight,Context mContext) throws FileNotFoundException
    {
        String path=getRealPathFromUri(imageUri,mContext);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode decodeFile allocates no pixels and returns null; it only fills
        // outWidth and outHeight for the sample-size calculation.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
    /**
     * Returns the app folder on external storage, or null when it is missing and cannot be
     * created.
     */
    public static File getAppDirectory(Context _context)
    {
        return createAppDirectory(_context);
    }

   /**
    * Writes the bitmap as a PNG, a lossless format for which the quality argument has no effect,
    * and returns the path string. Any exception makes it return null.
    */
   public static String saveBitmapAsPng(Bitmap bitmap,String path)
   {
       File file = null;
       FileOutputStream ostream = null;
       try
       {
           file = new File(path);
           ostream = new FileOutputStream(file);
           bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
           ostream.flush();
           ostream.close();
       } catch (Exception e)
       {
           e.printStackTrace();
           // The partially written file is deleted only when the stream had been opened.
           if (ostream != null)
           {
               try
               {
                   ostream.close();
               } catch (IOException ignored)
               {
               }
               file.delete();
           }
           return null;
       }
       return file.toString();
   }

    /**
     * Reads the MediaStore DATA column for the Uri. A null cursor falls back to the Uri's own
     * path, and an empty cursor gives null. getColumnIndexOrThrow throws when the column is
     * absent, and the finally block closes the cursor on every path.
     */
    public static String getRealPathFromUri(Uri contentUri,Context mContext)
    {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null)
        {
            return contentUri.getPath();
        }
        try
        {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(column_index) : null;
        } finally
        {
            cursor.close();
        }
    }
    /**
     * The result comes back to the activity's onActivityResult with request code 100. KitKat and
     * older use GET_CONTENT filtered to images; newer versions use ACTION_PICK on external media
     * images.
     */
    public static void pickImage(Activity rootActivity)
    {
        Intent getIntent;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
        {
            getIntent = new Intent(Intent.ACTION_GET_CONTENT);
            getIntent.setType("image/*");
        }
        else
        {
            getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        rootActivity.startActivityForResult(getIntent, 100);
    }

    /**
     * Both Rate Now and No,Thanks set dontshowagain through the editor handed over from
     * shouldShowRateDialog and commit it synchronously. Later writes nothing, so the prompt can
     * return on a later launch, and it also finishes the host activity.
     */
    private static void showRateDialog(final Activity activity, final SharedPreferences.Editor editor)
    {
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + activity.getString(R.string.app_name))
                .setMessage("If you enjoy using " + activity.getString(R.string.app_name) + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No,Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (editor != null)
                        {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        activity.finish();
                    }
                }).create().show();
    }

    /**
     * Wraps the file in a content Uri whose authority is the application package plus
     * ".myfileprovider", which has to match the provider declared in the manifest. getUriForFile
     * throws IllegalArgumentException for files outside that provider's configured paths. A
     * non-null packageName sends straight to that app; null opens a chooser. Only
     * ActivityNotFoundException is caught here.
     */
    public static void shareImage(final Context mContext,String image, String packageName, String type)
    {
        try
        {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(type);
            Uri ImageUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".myfileprovider", new File(image));
            // setFlags replaces all flags; the read grant lets the receiving app open the content
            // Uri without storage permission.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, ImageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Create more on : http://play.google.com/store/apps/details?id=" + mContext.getPackageName());
            // Check if need to send to any specific application`
            if (packageName != null)
            {
                shareIntent.setPackage(packageName);
                mContext.startActivity(shareIntent);
            }
            else
            {
                // Always use string resources for UI text.
                String title = mContext.getString(R.string.share_using);
                // Create intent to show chooser
                Intent chooser = Intent.createChooser(shareIntent, title);
                mContext.startActivity(chooser);
            }
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }
    /**
     * Does nothing when no anchor view is given.
     */
    private static void showSnackbar(View v, String message)
    {
        if (v != null)
        {
            Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns whether the device reports the feature. When it doesn't, it shows a toast naming the
     * text after the last dot, e.g. "android.hardware.camera" shows "camera".
     */
    public static boolean checkSystemFeature(Context _context, String _feature)
    {
        boolean isFeatureYes = false;
        PackageManager manager = _context.getPackageManager();
        if (manager.hasSystemFeature(_feature))
        {
            isFeatureYes = true;
        }
        else
        {
            Toast.makeText(_context, "This device not Support " + _feature.substring(_feature.lastIndexOf(".") + 1) + " Feature.", Toast.LENGTH_SHORT).show();
        }
        return isFeatureYes;
    }
    /**
     * Returns true once the hard-coded target package is found and the share is started, even if
     * that share later fails. Otherwise it shows the not-installed Snackbar and returns false.
     */
    public static boolean shareToFacebook(Context mContext,String image, View view, String type)
    {
        boolean b = false;
        if (AppUtils.isPackageInstalled(mContext, "com.facebook.katana"))
        {
            b = true;
            AppUtils.shareImage(mContext,image, "com.facebook.katana", type);
        } else
        {
            AppUtils.showSnackbar(view, mContext.getString(R.string.facebook_not_installed));
        }
        return b;
    }

    /**
     * Inserts an empty MediaStore image row first so the camera app writes the full-size photo to
     * that Uri through EXTRA_OUTPUT. The caller must keep the returned Uri, since the photo lands
     * there when the result arrives with request code 101. It returns null when no camera activity
     * exists.
     */
    public static Uri captureImage(final Activity activity)
    {
        ContentValues CapturedContent = new ContentValues();
        CapturedContent.put(MediaStore.Images.Media.TITLE, "New_Picture");
        CapturedContent.put(MediaStore.Images.Media.DESCRIPTION, activity.getString(R.string.app_name));
        Uri CapturedUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, CapturedContent);
        Intent CapturedIntent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        CapturedIntent.putExtra(MediaStore.EXTRA_OUTPUT, CapturedUri);
        try
        {
            activity.startActivityForResult(CapturedIntent, 101);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(activity, "Couldn't not load image Please select Other one.", Toast.LENGTH_SHORT).show();
            return null;
        }
        return CapturedUri;
    }

    /**
     * Asks the media scanner to index the file so it shows up in gallery apps.
     */
    public static void scanMediaFile(Context _context,String path)
    {
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFileIntent.setData(Uri.fromFile(new File(path)));
        _context.sendBroadcast(scanFileIntent);
    }

    /**
     * Returns true whenever the system reports an active network; the connection state of that
     * network is not examined.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr.getActiveNetworkInfo() != null;
    }
    /**
     * Same contract as shareToFacebook, with a different target package and message.
     */
    public static boolean shareToInstagram(Context mContext, String image, View view, String type)
    {
        boolean instagramInstalled = false;
        if (AppUtils.isPackageInstalled(mContext, "com.instagram.android"))
        {
            instagramInstalled = true;
            AppUtils.shareImage(mContext,image, "com.instagram.android", type);
        }
        else
        {
            AppUtils.showSnackbar(view, mContext.getString(R.string.instagram_not_installed));
        }

        return instagramInstalled;
    }


    /**
     * Folder named after the app_name string at the external storage root. It returns null only
     * when the folder is absent and mkdirs fails.
     */
    private static File createAppDirectory(Context context)
    {
        File mydir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        if (!mydir.exists())
        {
            if (mydir.mkdirs())
            {
                return mydir;
            }
            else
            {
                return null;
            }
        }
        else
        {
            return mydir;
        }
    }


    /**
     * Decodes the whole file at full size for the wallpaper; only an IOException from setBitmap
     * leads to the failure toast.
     */
    public static void setAsWallpaper(Context _context,String _path)
    {
        WallpaperManager myWallpaperManager;
        try
        {
            myWallpaperManager = WallpaperManager.getInstance(_context);
            myWallpaperManager.setBitmap(BitmapFactory.decodeFile(_path));
            Toast.makeText(_context, R.string.wallpaper_success, Toast.LENGTH_SHORT).show();
        } catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(_context, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise it starts a
     * request with code 1001 and returns false, and the grant arrives later through the activity's
     * permission-result callback, so callers must retry afterward.
     */
    public static boolean checkStoragePermission(Activity _act)
    {
        boolean allGranted = false;
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(_act, perms))
        {
            allGranted = true;
        } else
        {
            EasyPermissions.requestPermissions(_act, "This app needs to access Read Storage.", 1001, perms);
        }
        return allGranted;
    }

    /**
     * Same contract as shareToFacebook, with a different target package and message.
     */
    public static boolean shareToWhatsapp(Context mContext,String image, View view, String type)
    {
        boolean whatsappInstalled = false;
        if (AppUtils.isPackageInstalled(mContext, "com.whatsapp"))
        {
            whatsappInstalled = true;
            AppUtils.shareImage(mContext,image, "com.whatsapp", type);
        }
        else
        {
            AppUtils.showSnackbar(view, mContext.getString(R.string.whatsapp_not_installed));
        }

        return whatsappInstalled;
    }


    /**
     * If no activity handles the direct view intent, it retries the same URL through a chooser.
     */
    public static void openDeveloperPage(Context _context,String developerName)
    {
        try
        {
            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)));
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            _context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerName)), "Open In"));
        }
    }

    /**
     * Same pattern as checkStoragePermission, with request code 101. That code also appears in
     * captureImage, but permission results and activity results come through separate callbacks.
     */
    public static boolean checkCameraPermission(Activity _act)
    {
        boolean allGranted = false;
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(_act, perms))
        {
            allGranted = true;
        } else
        {
            EasyPermissions.requestPermissions(_act, "This app needs to access Camera.", 101, perms);
        }
        return allGranted;
    }
    /**
     * Tries the store's market: scheme first; if nothing handles it, it falls back to the web
     * listing through a chooser.
     */
    public static void openAppInStore(Context _context,String packageName)
    {
        try
        {
            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            _context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)), "Open In"));
        }
    }
    /**
     * Each call not blocked by dontshowagain counts as a launch and records the first-launch time
     * once. The dialog is shown when there are at least 3 launches and 3 days have passed. The
     * return value ignores the launch count: for example, day 4 with count 2 returns true without
     * a dialog, and day 4 with count 3 shows it and returns true.
     */
    public static boolean shouldShowRateDialog(final Activity _activity)
    {
        boolean showDialog = false;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(_activity);
        final boolean doNotShow = prefs.getBoolean("dontshowagain", false);
        // Once the flag is set, the method returns before touching the counter, so launch_count
        // stops growing.
        if (doNotShow) return showDialog;

        final SharedPreferences.Editor editor = prefs.edit();
        final long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch.longValue() == 0l )
        {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= 3 && System.currentTimeMillis() >= date_firstLaunch + (DateUtils.DAY_IN_MILLIS * 3))
        {
            showRateDialog(_activity, editor);
        }
        // apply saves the count and first-launch time asynchronously; the dialog's buttons later
        // commit through this same editor.
        editor.apply();
        if (System.currentTimeMillis() >= date_firstLaunch + (DateUtils.DAY_IN_MILLIS * 3))
            showDialog=true;
        return showDialog;
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, which maps to
     * false.
     */
    public static boolean isPackageInstalled(Context context,String packagename)
    {
        try
        {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

}
