/*
 * Robolectric tests of EditorActivity opened on a 200 x 120 green PNG from the cache directory,
 * with the frame index passed in the POS extra. setUp writes that photo and opens the editor on
 * frame 0 before every test; open(1) gives a second editor on frame 1. Each test taps toolbar
 * views through tool() and reads the activity's fields: the frame and photo image views, the
 * canvas layout, the lists and the seek bar. Widths identify images: the photo is 200 px wide,
 * frame 0 is 300 px, frame 1 is 400 px, and a picked 3840 px image comes back at 1920 px.
 */
package com.ixvetec.djphotoframes.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixvetec.djphotoframes.AppController;
import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.TestImages;
import com.ixvetec.djphotoframes.image.HueColorFilter;
import com.ixvetec.djphotoframes.views.StickerView;
import com.ixvetec.djphotoframes.views.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private File photo;
    private EditorActivity editor;

    @Before
    public void setUp() throws Exception {
        // 200 px wide so later checks can tell the photo from frames and picked images by width
        // alone.
        photo = TestImages.png(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png", 200, 120, Color.GREEN);
        editor = open(0);
    }

    /**
     * POS selects the frame, and the photo goes in as a file Uri.
     */
    private EditorActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .setData(Uri.fromFile(photo)).putExtra("POS", position);
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().visible().get();
    }

    private void tool(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Assumes the view shows a BitmapDrawable; any other drawable throws ClassCastException here.
     */
    private static Bitmap bitmapOf(android.widget.ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void opensFrameOverPhotoInTheFramesOrientation() {
        // Frame 1 is expected to be 400 px wide, in landscape orientation, with a horizontal
        // parent row. Frame 0 in setUp's editor is 300 px, portrait and vertical.
        EditorActivity wide = open(1);
        assertEquals(400, bitmapOf(wide.frameImage).getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, wide.getRequestedOrientation());
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) wide.canvasLayout.getParent()).getOrientation());

        assertEquals(300, bitmapOf(editor.frameImage).getWidth());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) editor.canvasLayout.getParent()).getOrientation());
        assertEquals(200, editor.selectedImage.getDrawable().getIntrinsicWidth());
    }

    /**
     * Builds one event with a pointer for each (x, y) pair, with pointer ids 0, 1 and so on. An
     * odd trailing value is dropped by the halving.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and both precisions are 1; meta state, button state, device, edge
        // flags, source and flags are all 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndRotateThePhoto() {
        View photoView = editor.selectedImage;
        float[] start = new float[9];
        editor.selectedImage.getImageMatrix().getValues(start);

        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // While a finger is down the frame is expected at 0.6 alpha, and back at 1 after
        // ACTION_UP.
        assertEquals(0.6f, editor.frameImage.getAlpha(), 0.001f);
        // Trace: the finger moves from (100, 100) to (150, 130), so the translation grows by
        // exactly 50 and 30.
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 130));
        float[] moved = new float[9];
        editor.selectedImage.getImageMatrix().getValues(moved);
        assertEquals(start[Matrix.MTRANS_X] + 50, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 30, moved[Matrix.MTRANS_Y], 0.01f);

        // The second finger goes down 100 px to the right, then moves to 200 px below the first.
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Trace: the pointers start 100 px apart along x and end 200 px apart along y. The span
        // doubles and the line turns 90 degrees, so with y growing downward the unit x vector maps
        // to (0, 2).
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        float[] unit = {1, 0};
        // mapVectors leaves out translation, so the check sees only the matrix's scale and
        // rotation.
        editor.selectedImage.getImageMatrix().mapVectors(unit);
        assertEquals(0, unit[0], 0.01f);
        assertEquals(2, unit[1], 0.01f);
        photoView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(1f, editor.frameImage.getAlpha(), 0.001f);
    }

    @Test
    public void frameToolShowsTheListAndATapChangesTheFrame() {
        tool(R.id.cg_frame);
        assertEquals(View.VISIBLE, editor.frameList.getVisibility());
        // Child 1 of the list is expected to put the 400 px frame 1 in place, and a second tap on
        // the tool hides the list again.
        editor.frameList.getChildAt(1).performClick();
        assertEquals(400, bitmapOf(editor.frameImage).getWidth());
        tool(R.id.cg_frame);
        assertEquals(View.GONE, editor.frameList.getVisibility());
    }

    @Test
    public void stickerToolAddsAStickerWhoseControlsALaterToolHides() {
        tool(R.id.sticker);
        assertEquals(View.VISIBLE, editor.stickerList.getVisibility());
        editor.stickerList.getChildAt(0).performClick();
        // Idle the main looper so the work queued by the tap has run before the canvas is read.
        shadowOf(editor.getMainLooper()).idle();
        // The new sticker is expected to be the canvas's last child.
        View sticker = editor.canvasLayout.getChildAt(editor.canvasLayout.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        // The delete corner stands at the sticker's top right: (24 + 64, 24).
        assertEquals(Color.RED, TestImages.pixel(sticker, 88, 24));
        tool(R.id.sticker);
        assertEquals(View.GONE, editor.stickerList.getVisibility());
        // Any later tool tap is expected to hide the sticker's controls, so the corner no longer
        // draws red.
        assertNotEquals(Color.RED, TestImages.pixel(sticker, 88, 24));
    }

    @Test
    public void textToolAddsTheTypedTextInTheChosenFontOnDoneOnly() {
        // The child count before the dialog; Cancel must leave it unchanged.
        int children = editor.canvasLayout.getChildCount();
        tool(R.id.text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancle).performClick();
        assertEquals(children, editor.canvasLayout.getChildCount());

        tool(R.id.text);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog)).setText("Party");
        ((Spinner) dialog.findViewById(R.id.spin)).setSelection(1);
        // Idle so the spinner's queued selection callback has run before Done is tapped.
        shadowOf(editor.getMainLooper()).idle();
        dialog.findViewById(R.id.done).performClick();
        // The text view is expected at the old child count, appended after the existing children.
        TextStickerView text = (TextStickerView) editor.canvasLayout.getChildAt(children);
        assertEquals("Party", text.getText());
        // Fonts are compared by the width they give a fixed string rather than as Typeface
        // objects. Matching font 1 and differing from font 0 shows the spinner's choice was used.
        String[] fonts = {"fonts/" + editor.fontNames.get(0), "fonts/" + editor.fontNames.get(1)};
        assertEquals(width(Typeface.createFromAsset(editor.getAssets(), fonts[1])), width(text.getTypeFace()), 0.01f);
        assertNotEquals(width(Typeface.createFromAsset(editor.getAssets(), fonts[0])), width(text.getTypeFace()), 0.01f);
    }

    /**
     * The width of "Party time" at text size 40 in the given typeface.
     */
    private static float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Party time");
    }

    /**
     * Answers every query, for any Uri, with one row whose DATA column holds path. path is static
     * because Robolectric builds the provider itself and the test sets the value from outside. The
     * other methods do nothing.
     */
    public static class PhotoProvider extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void imageToolDecodesThePickedPhotoDownSampled() throws Exception {
        tool(R.id.cg_image);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The pick goes out as ACTION_PICK with request code 100, the code the result must come
        // back with.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(100, pick.requestCode);

        PhotoProvider.path = TestImages.png(editor.getCacheDir(), "big.png", 3840, 2160, Color.BLUE).getPath();
        Robolectric.setupContentProvider(PhotoProvider.class, "photos");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        // Halved once: a second halving would go under the requested 1920 x 1080.
        assertEquals(1920, bitmapOf(editor.selectedImage).getWidth());
        assertEquals(1080, bitmapOf(editor.selectedImage).getHeight());

        // A file Uri has no provider to ask: its own path is the photo's.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // 200 px is setUp's photo, so the file Uri was decoded as given.
        assertEquals(200, bitmapOf(editor.selectedImage).getWidth());
    }

    /**
     * Opens the effect dialog and clicks the given list position. Assumes the latest dialog is an
     * AlertDialog whose view is a ListView.
     */
    private void effect(int position) {
        tool(R.id.effect);
        ListView list = (ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        list.performItemClick(null, position, position);
    }

    private float[] filterMatrix() {
        return matrixOf(editor.selectedImage.getColorFilter());
    }

    /**
     * Assumes a ColorMatrixColorFilter; getColorMatrix copies its values into the fresh matrix.
     */
    private static float[] matrixOf(ColorFilter filter) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void effectsSetTheirColourFilters() {
        // Effect 1 expects plain greyscale, which is saturation 0.
        effect(1);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        assertArrayEquals(grey.getArray(), filterMatrix(), 0.0001f);

        effect(2);
        ColorMatrix sepia = new ColorMatrix();
        sepia.setScale(1.0f, 0.95f, 0.82f, 1.0f);
        // preConcat makes grey act first, then the scale tints the result: red is kept, green goes
        // to 0.95 and blue to 0.82.
        sepia.preConcat(grey);
        assertArrayEquals(sepia.getArray(), filterMatrix(), 0.0001f);

        // Effect 0 clears the filter.
        effect(0);
        assertNull(editor.selectedImage.getColorFilter());

        effect(3);
        assertEquals(View.VISIBLE, editor.seekBar.getVisibility());
        // Progress 255 is expected to mean no change: 255 + 90 matches a hue filter of 90, and 255
        // itself gives the identity matrix.
        assertEquals(510, editor.seekBar.getMax());
        editor.seekBar.setProgress(255 + 90);
        assertArrayEquals(matrixOf(HueColorFilter.createHueFilter(90)), filterMatrix(), 0.0001f);
        editor.seekBar.setProgress(255);
        assertArrayEquals(new ColorMatrix().getArray(), filterMatrix(), 0.0001f);
    }

    @Test
    public void saveWritesTheCanvasAsPngAndOpensTheShareScreen() {
        // A sticker is added first so the saved picture can be checked for it, with its controls
        // left out.
        tool(R.id.sticker);
        editor.stickerList.getChildAt(0).performClick();
        shadowOf(editor.getMainLooper()).idle();
        tool(R.id.save);

        File dir = new File(Environment.getExternalStorageDirectory(), "DJ Photo Frames");
        // Exactly one file is expected: IMG_, eight digits, an underscore, six digits, then .png.
        String[] saved = dir.list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].matches("IMG_\\d{8}_\\d{6}\\.png"));
        String path = new File(dir, saved[0]).getPath();
        Bitmap png = BitmapFactory.decodeFile(path);
        // The PNG is as wide as the canvas layout, so the canvas is saved at its own size.
        assertEquals(editor.canvasLayout.getWidth(), png.getWidth());
        assertEquals(Color.rgb(220, 40, 40), png.getPixel(50, 50));
        // The delete corner's spot is not red in the file, so the controls are not in the saved
        // image.
        assertNotEquals(Color.RED, png.getPixel(88, 24));

        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the saved path in the SAVE extra.
        assertEquals(path, share.getStringExtra("SAVE"));
    }

    @Test
    public void fifthToolTapAndBackShowTheApplicationsAd() {
        assertTrue(editor.getApplication() instanceof AppController);
        // The test counts entries under the Ads log tag. There are none after four frame-tool
        // taps, one after the fifth, and a second when Back is pressed, which also finishes the
        // editor.
        for (int tap = 1; tap <= 4; tap++) {
            tool(R.id.cg_frame);
        }
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        tool(R.id.cg_frame);
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        editor.onBackPressed();
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        assertTrue(editor.isFinishing());
    }
}
