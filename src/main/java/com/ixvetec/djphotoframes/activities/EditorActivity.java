/*
 * Runs a photo-frame editor screen: the frame picked by the POS extra is decoded from the frames
 * asset folder, and its aspect ratio chooses both the layout and the locked screen orientation.
 * The user's photo, loaded from the intent's data URI, is shown in a matrix-scaled ImageView that
 * touch gestures move, zoom and rotate through one shared Matrix and a small mode state machine.
 * onTools dispatches the toolbar buttons to text entry, photo picking, the frame and sticker
 * lists, colour effects and saving. Stickers and text stickers are added to one canvas layout, and
 * saving renders that layout into a PNG whose path is passed to ShareActivity. A shared adCounter
 * decides when AppController.showAd is called.
 */
package com.ixvetec.djphotoframes.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;
import com.ixvetec.djphotoframes.AppController;
import com.ixvetec.djphotoframes.R;
import com.ixvetec.djphotoframes.image.AppUtils;
import com.ixvetec.djphotoframes.image.HueColorFilter;
import com.ixvetec.djphotoframes.views.StickerView;
import com.ixvetec.djphotoframes.views.TextStickerView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class EditorActivity extends AppCompatActivity implements OnTouchListener {
    /**
     * Request code checked in onActivityResult to recognise the result of a photo pick.
     */
    private static final int DECODE_IMAGE_REQUEST = 100;
    /**
     * Absolute angle in degrees between the two touch points during the latest two-finger move, in
     * the range 0 to 180; it is static, so it is shared across instances.
     */
    public static float touchAngle;
    SeekBar seekBar;
    InterstitialAd interstitialAd;
    /**
     * The first frame bitmap, decoded in onCreate; its width versus height chooses the orientation
     * in both onCreate and onConfigurationChanged.
     */
    Bitmap sourceBitmap = null;
    Dialog dialog;
    RelativeLayout canvasLayout;
    LinearLayout frameContainer, stickerContainer;
    /**
     * Index into frameNames taken from the POS extra, defaulting to 0.
     */
    int position;
    ImageView selectedImage, frameImage;
    ArrayList<String> stickerNames;
    /**
     * Every sticker added to the canvas is kept here so onTools can hide its control items before
     * another tool is used.
     */
    ArrayList<View> stickerViews = new ArrayList<View>();
    ArrayList<View> textViews = new ArrayList<View>();
    private ColorFilter colorFilter;
    /**
     * Last seek bar progress from 0 to 510, where 255 means no hue shift; effect cases 1 and 2
     * reset it to 255, and case 3 reads it to restore the slider position.
     */
    private int filterAlpha;
    /**
     * Counts toolbar taps between ads; tickAdCounter and the text tool both read and reset it.
     */
    private int adCounter = 1;
    /**
     * Working matrix for the photo; after the first layout it refers to the ImageView's own image
     * matrix, and onTouch rebuilds it on each move.
     */
    private Matrix imageMatrix = new Matrix();
    // Matrix at the start of the current gesture.
    private Matrix savedMatrix = new Matrix();
    private String logTag = getClass().getSimpleName();
    // 0 = none, 1 = drag, 2 = zoom/rotate
    private int mode = 0;
    /**
     * Where the first finger went down; drag offsets are measured from here.
     */
    private PointF startPoint = new PointF();
    /**
     * Pivot point for pinch scaling, fixed when the second finger touches down.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing at the start of a pinch; each move's spacing is divided by it to get the
     * scale.
     */
    float oldDistance = 1f;
    /**
     * Set when a second finger touches down; a two-finger move applies rotation only after this
     * has been filled.
     */
    float[] pointerCoords = null;
    /**
     * Angle between the two pointers at the start of the gesture; each move rotates by the
     * difference from it.
     */
    float oldRotation = 0.0f;
    float newRotation = 0.0f;
    /**
     * Asset path of the font most recently chosen in the text dialog's spinner, used when a text
     * sticker is created.
     */
    private String fontPath;
    private String typedText;
    ArrayList<String> fontNames = new ArrayList<String>();
    Uri imageUri;
    ArrayList<String> frameNames;
    RecyclerView frameList, stickerList;

    /**
     * Returns the angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to
     * 180; for example, pointer 0 at (100,100) and pointer 1 at (0,0) give atan2(100,100), which
     * is 45 degrees.
     */
    private static float pointerAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Straight-line distance between the first two pointers; a difference of (3,4) gives 5.
     */
    private float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the two pointer positions into point in place, so the caller's PointF
     * is reused and no new object is created.
     */
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Starting from 1, the fifth call sees 5, shows an ad and resets to 1, then the increment
     * leaves 2. After that, every fourth call shows an ad, since the count climbs 2, 3, 4 and the
     * next call sees 5.
     */
    public void tickAdCounter() {
        if (adCounter == 5) {
            AppController.showAd();
            adCounter = 1;
        }
        adCounter++;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DECODE_IMAGE_REQUEST:
                    if (data.getData() != null) {
                        try {
                            // Size limits passed to AppUtils.decodeSampledBitmap so a large photo
                            // is decoded smaller instead of at full size.
                            int targetWidth = 1920;
                            int targetHeight = 1080;
                            selectedImage.setImageBitmap(AppUtils.decodeSampledBitmap(getResources(),
                                    data.getData(), targetWidth, targetHeight, getApplicationContext()));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "Failed to load Image", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The result carried no URI, so nothing can be decoded.
                        Toast.makeText(this, "Failed to load Image", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Shows an ad before closing the editor, without calling the superclass.
        AppController.showAd();
        finish();
    }

    public void onConfigurationChanged(Configuration newconfig) {
        // Locks orientation again from the frame's aspect ratio so a landscape frame stays in
        // landscape and any other frame stays in portrait.
        setRequestedOrientation(sourceBitmap.getWidth() > sourceBitmap.getHeight() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onConfigurationChanged(newconfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls must come before setContentView further down, or the window feature request
        // is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        try {
            // The frame to open is chosen by index into the sorted-as-listed frames asset folder,
            // so the sender and this list must agree on order.
            position = getIntent().getIntExtra("POS", 0);
            frameNames = new ArrayList<String>(Arrays.asList
                    (getAssets().list("frames")));
            fontNames = new ArrayList<String>(Arrays.asList
                    (getAssets().list("fonts")));
            InputStream inputstream = getAssets().open("frames/" + frameNames.get(position));
            if (inputstream != null) {
                sourceBitmap = BitmapFactory.decodeStream(inputstream);
                inputstream.close();
                // A frame wider than it is tall gets the landscape layout with vertical lists; a
                // square or tall frame gets the portrait layout with horizontal lists. Both
                // layouts must define the same view ids, since the code below finds the views by
                // id without checking which layout was used.
                if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    /**
                     * Landscape UI
                     * */
                    setContentView(R.layout.land_editor_activity_layout);
                    frameList = (RecyclerView) findViewById(R.id.frameRecycler);
                    frameList.setLayoutManager(new LinearLayoutManager(this));

                    stickerList = (RecyclerView) findViewById(R.id.stickerRecycler);
                    stickerList.setLayoutManager(new LinearLayoutManager(this));

                } else {

                    /**
                     * Portrait UI
                     * */
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setContentView(R.layout.editor_activity_layout);

                    frameList = (RecyclerView) findViewById(R.id.frameRecycler);
                    frameList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

                    stickerList = (RecyclerView) findViewById(R.id.stickerRecycler);
                    stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                }
                // The photo URI is read here but applied only after the layout listener is
                // registered below.
                imageUri = getIntent().getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_banner));

        canvasLayout = (RelativeLayout) findViewById(R.id.saveImg);
        selectedImage = (ImageView) findViewById(R.id.selected_img);
        selectedImage.setOnTouchListener(this);
        selectedImage.setScaleType(ScaleType.MATRIX);

        // A one-shot listener: it removes itself on its first call so later layouts don't shift
        // the photo again. removeOnGlobalLayoutListener exists only from API 16, so older devices
        // use the deprecated name.
        selectedImage.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    selectedImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    selectedImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Centres the drawable by translating it by half the spare space; for example, a
                // 1080-wide view holding an 800-wide drawable moves it 140 pixels right. It runs
                // after setImageURI below, so the drawable is set by the time layout happens.
                Rect imageRectangle = selectedImage.getDrawable().getBounds();
                float deltaX = (selectedImage.getMeasuredWidth() - imageRectangle.width()) / 2.0f;
                float deltaY = (selectedImage.getMeasuredHeight() - imageRectangle.height()) / 2.0f;
                // imageMatrix is replaced by the view's own matrix, so later edits in onTouch
                // start from this centred position.
                imageMatrix = selectedImage.getImageMatrix();
                imageMatrix.postTranslate(deltaX, deltaY);
                selectedImage.setImageMatrix(imageMatrix);
                selectedImage.invalidate();
            }
        });
        selectedImage.setImageURI(imageUri);

        frameImage = (ImageView) findViewById(R.id.selected_frame);
        frameContainer = (LinearLayout) findViewById(R.id.cg_frame);
        stickerContainer = (LinearLayout) findViewById(R.id.sticker);

        seekBar = (SeekBar) findViewById(R.id.seek);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
                // The progress is kept so reopening the hue slider resumes where it was left.
                filterAlpha = progressValue;
                // Maps progress 0 to 510 onto a shift of -255 to 255; for example, 255 gives 0 and
                // 510 gives 255.
                colorFilter = HueColorFilter.createHueFilter(progressValue - 255);
                selectedImage.setColorFilter(colorFilter);
            }
        });

        frameImage.setImageBitmap(sourceBitmap);
        selectedImage.setOnTouchListener(this);
        selectedImage.setScaleType(ScaleType.MATRIX);

        frameList.setHasFixedSize(true);
        frameList.setAdapter(new FrameAdapter());

        stickerList.setHasFixedSize(true);
        // The StickerAdapter constructor lists the stickers asset folder and can throw
        // IOException.
        try {
            stickerList.setAdapter(new StickerAdapter());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both lists are collapsed so the editor comes back without an open panel.
        frameList.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
    }

    public void onTools(View id) {
        // Hides the handles of every sticker and text sticker before any tool runs, so a later
        // save does not capture them.
        for (int iterator = 0; iterator < stickerViews.size(); iterator++) {
            if (stickerViews.get(iterator) != null) {
                ((StickerView) stickerViews.get(iterator)).setControlItemsHidden(true);
            }
        }
        for (int i = 0; i < textViews.size(); i++) {
            if (textViews.get(i) != null) {
                ((TextStickerView) textViews.get(i)).setControlItemsHidden(true);
            }
        }
        seekBar.setVisibility(View.GONE);
        switch (id.getId()) {

            case R.id.text:
                // The text tool shares adCounter with tickAdCounter but shows its ad when the
                // counter is 3 instead of 5.
                if (adCounter == 3) {
                    AppController.showAd();
                    adCounter = 1;
                }
                adCounter++;
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                final Dialog textInputDialog = new Dialog(this);
                textInputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                textInputDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textInputDialog.setContentView(R.layout.popup_dialog);

                final EditText typeTextHere = (EditText) textInputDialog.findViewById(R.id.et_dialog);
                Button cancel = (Button) textInputDialog.findViewById(R.id.cancle);
                Button done = (Button) textInputDialog.findViewById(R.id.done);
                cancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        textInputDialog.dismiss();
                    }
                });
                // Creates a white text sticker in the font at fontPath; fontPath must already hold
                // a path set by the spinner listener below. The sticker is recorded in textViews
                // so onTools can hide its controls.
                done.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        TextStickerView textStickerView = new TextStickerView(EditorActivity.this);
                        typedText = typeTextHere.getText().toString();
                        textStickerView.setText(typedText);
                        textStickerView.setColor(Color.WHITE);
                        textStickerView.setTypeFace(Typeface.createFromAsset(getAssets(), fontPath));
                        textViews.add(textStickerView);
                        canvasLayout.addView(textStickerView);
                        textInputDialog.dismiss();
                    }
                });
                Spinner spinner = (Spinner) textInputDialog.findViewById(R.id.spin);
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog's edit field previews the chosen font, and the same asset
                        // path is kept for the sticker that Done creates.
                        typeTextHere.setTypeface(Typeface
                                .createFromAsset(getAssets(), "fonts/" + fontNames.get(position)));
                        fontPath = "fonts/" + fontNames.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                // The adapter is set after the listener, so a selection the spinner reports for
                // its first item reaches the listener.
                spinner.setAdapter(new FontAdapter(this));
                textInputDialog.show();
                break;

            // AppUtils.pickImage is expected to deliver its result to onActivityResult with
            // DECODE_IMAGE_REQUEST.
            case R.id.cg_image:
                tickAdCounter();
                AppUtils.pickImage(this);
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                break;

            case R.id.cg_frame:
                tickAdCounter();
                // Toggles the frame list and closes the sticker list, so at most one list is open.
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                }
                break;

            case R.id.sticker:
                tickAdCounter();
                // Toggles the sticker list and closes the frame list, mirroring the frame case.
                if (stickerList.getVisibility() == View.GONE) {
                    stickerList.setVisibility(View.VISIBLE);
                    frameList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.GONE);
                }
                break;

            case R.id.effect:
                tickAdCounter();
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                dialog = new Dialog(this);
                final ListView listView = new ListView(this);

                listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                        Arrays.asList(getResources().getStringArray(R.array.effect_list))));
                listView.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dialog.dismiss();
                        System.gc();
                        switch (position) {
                            // Item order must match R.array.effect_list. Cases 0 and 3 return
                            // early, while cases 1 and 2 fall through to apply colorFilter.
                            case 0:
                                selectedImage.setColorFilter(null);
                                // Removes any filter and puts the hue slider back at its neutral
                                // midpoint.
                                filterAlpha = 255;
                                colorFilter = null;
                                return;
                            case 1:
                                ColorMatrix ma = new ColorMatrix();
                                // Saturation 0 turns the colour matrix into a greyscale
                                // conversion.
                                ma.setSaturation(0.0f);
                                colorFilter = new ColorMatrixColorFilter(ma);
                                break;
                            case 2:
                                ColorMatrix sepia = new ColorMatrix();
                                sepia.setSaturation(0.0f);
                                ColorMatrix m = new ColorMatrix();
                                m.setScale(1.0f, 0.95f, 0.82f, 1.0f);
                                // setConcat(m, sepia) applies greyscale first and then scales red
                                // by 1.0, green by 0.95 and blue by 0.82, which gives a warm tint.
                                sepia.setConcat(m, sepia);
                                colorFilter = new ColorMatrixColorFilter(sepia);
                                break;
                            case 3:
                                // The hue slider runs from 0 to 510 so that progress minus 255
                                // covers -255 to 255, and it starts at the stored filterAlpha.
                                seekBar.setMax(510);
                                seekBar.setProgress(filterAlpha);
                                seekBar.setVisibility(View.VISIBLE);
                                return;
                            default:
                                System.gc();
                                return;
                        }
                        selectedImage.setColorFilter(colorFilter);
                        filterAlpha = 255;
                    }
                });
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Select Effect");
                alert.setView(listView);
                dialog = alert.create();
                dialog.show();
                break;

            case R.id.save:
                // Renders the canvas layout, with the photo, frame and stickers, into its drawing
                // cache.
                canvasLayout.setDrawingCacheEnabled(true);
                canvasLayout.buildDrawingCache(true);
                // The cached bitmap is copied first because turning the cache off on the next line
                // releases it.
                Bitmap b = Bitmap.createBitmap(canvasLayout.getDrawingCache());
                canvasLayout.setDrawingCacheEnabled(false); // clear drawing cache
                // Builds a name such as IMG_20240131_235959.png from the current time. Locale.US
                // keeps the digits ASCII whatever the device language.
                String savePath = AppUtils.getAppDirectory(this).getPath() +
                        "/IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new
                        Date()) + ".png";
                String formattedPath = AppUtils.saveBitmapAsPng(b, savePath);
                AppUtils.scanMediaFile(this, formattedPath);
                // The saved file's path goes to ShareActivity under the SAVE extra, and the editor
                // finishes so back does not return here.
                Intent intent = new Intent(EditorActivity.this, ShareActivity.class);
                intent.putExtra("SAVE", formattedPath);
                startActivity(intent);
                finish();
                break;
        }
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        // The mask strips the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP are
        // matched for any finger.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts from a snapshot of the current matrix so that moves can be
                // applied as offsets from it, not added up step by step.
                savedMatrix.set(imageMatrix);
                startPoint.set(motionEvent.getX(), motionEvent.getY());
                Log.d(logTag, "mode=DRAG");
                mode = 1;
                // The frame is dimmed while a finger is down so the photo under it is easier to
                // place.
                frameImage.setAlpha(0.6f);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture, so raising one of two fingers stops zooming
            // instead of going back to dragging.
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                Log.d(logTag, "mode=NONE");
                frameImage.setAlpha(1.0f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // Resets to the snapshot and applies the full offset since touch-down; for
                    // example, a finger moved from (100,100) to (130,80) translates by (30,-20).
                    imageMatrix.set(savedMatrix);
                    if (imageView.getLeft() >= -392) {
                        imageMatrix.postTranslate(motionEvent.getX() - startPoint.x,
                                motionEvent.getY() - startPoint.y);
                    }
                } else if (mode == 2) {
                    float newDist = pointerDistance(motionEvent);
                    Log.d(logTag, "newDist=" + newDist);
                    // Scaling is skipped when the fingers are 5 pixels apart or closer, which
                    // keeps the division away from tiny, unstable distances.
                    if (newDist > 5f) {
                        imageMatrix.set(savedMatrix);
                        // Ratio of the current spacing to the starting spacing; 200 pixels apart
                        // at the start and 300 now gives a scale of 1.5 about midPoint.
                        float scale = newDist / oldDistance;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        Log.e(logTag, "ScaleValue" + scale + "\t\tMidX-"
                                + midPoint.x + "\t\tMidy-" + midPoint.y);
                    }
                    if (pointerCoords != null) {
                        newRotation = pointerAngle(motionEvent);
                        touchAngle = Math.abs(newRotation);
                        // Rotates by the change in finger angle since the second finger touched
                        // down, around the view's centre and not around midPoint.
                        float r = newRotation - oldRotation;
                        imageMatrix.postRotate(r, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = pointerDistance(motionEvent);
                Log.d(logTag, "oldDist=" + oldDistance);

                // The pinch starts only if the fingers are more than 5 pixels apart; otherwise
                // mode stays as it was.
                if (oldDistance > 5f) {
                    savedMatrix.set(imageMatrix);
                    computeMidPoint(midPoint, motionEvent);
                    mode = 2;
                    Log.d(logTag, "mode=ZOOM");
                }
                // Filled on every second-finger press whatever the distance, which enables the
                // rotation step in ACTION_MOVE.
                pointerCoords = new float[4];
                pointerCoords[0] = motionEvent.getX(0);
                pointerCoords[1] = motionEvent.getX(1);
                pointerCoords[2] = motionEvent.getY(0);
                pointerCoords[3] = motionEvent.getY(1);
                oldRotation = pointerAngle(motionEvent);
                break;
        }
        // The matrix is pushed to the view after every event, and returning true keeps the rest of
        // the gesture coming to this listener.
        imageView.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Spinner adapter over fontNames. The closed spinner shows a fixed label drawn in each font,
     * while the inherited drop-down rows show getItem's text.
     */
    private class FontAdapter extends ArrayAdapter {
        FontAdapter(Context context) {
            super(context, android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public int getCount() {
            return fontNames.size();
        }

        @Override
        public Object getItem(int position) {
            // Strips the extension, so serif.ttf appears as serif. Each font file name must
            // contain a dot, or indexOf returns -1 and substring throws.
            return fontNames.get(position).substring(0,
                    fontNames.get(position).indexOf("."));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        android.R.layout.simple_spinner_item, null, true);
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            // Builds a Typeface from the asset each time a row is shown; the label text stays the
            // same and only its font changes.
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position)));
            textView.setText("Font Type");
            return convertView;
        }
    }

    /**
     * RecyclerView adapter showing one thumbnail for each file in the frames asset folder; tapping
     * a thumbnail swaps the frame on the canvas.
     */
    private class FrameAdapter extends RecyclerView.Adapter {

        public FrameHolder createFrameHolder(ViewGroup parent, int viewType) {
            return new FrameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stickerimg_layout, null, true));
        }

        public void bindFrame(FrameHolder holder, int position) {
            try {
                // Decodes the full frame asset on every bind to use as a thumbnail; the holder's
                // FIT_XY scale type squeezes it into 350 by 250 pixels.
                InputStream inputstream = getApplicationContext().getAssets().open("frames/" + frameNames.get(position));
                holder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(inputstream));
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return frameNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createFrameHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFrame((FrameHolder) holder, position);
        }


        class FrameHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            FrameHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.stickerimg);
                thumbnail.setBackgroundColor(Color.parseColor("#90000000"));
                // Fixed pixel size for each frame thumbnail.
                thumbnail.setLayoutParams(new RecyclerView.LayoutParams(350, 250));
                thumbnail.setPadding(5,5,5,5);
                thumbnail.setScaleType(ScaleType.FIT_XY);
                thumbnail.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // getAdapterPosition gives the row's current position when tapped, so
                            // a recycled holder loads the frame it now shows. The orientation
                            // chosen in onCreate is left unchanged.
                            InputStream inputstream = getAssets().open("frames/" + frameNames.get(getAdapterPosition()));
                            frameImage.setImageBitmap(BitmapFactory.decodeStream(inputstream));
                            inputstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * RecyclerView adapter over the stickers asset folder; tapping a thumbnail places a new
     * StickerView on the canvas.
     */
    class StickerAdapter extends RecyclerView.Adapter {

        StickerAdapter() throws IOException {
            // Fills the activity's stickerNames, which the holders also read, so the list exists
            // before any row is bound or tapped.
            stickerNames = new ArrayList<String>(Arrays.asList(getAssets().list("stickers")));
        }

        public StickerHolder createStickerHolder(ViewGroup parent, int viewType) {
            return new StickerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.stickerimg_layout, null, true));
        }

        public void bindSticker(StickerHolder holder, int position) {
            try {
                // Decodes the whole sticker image for its thumbnail on every bind.
                InputStream inputstream = getAssets().open("stickers/" + stickerNames.get(position));
                holder.thumbnail.setImageBitmap(BitmapFactory.decodeStream(inputstream));
                inputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return stickerNames.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createStickerHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSticker((StickerHolder) holder, position);
        }


        class StickerHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;

            StickerHolder(View itemView) {
                super(itemView);
                // Each sticker thumbnail is sized at 170 by 170 pixels.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(170, 170);
                thumbnail = (ImageView) itemView.findViewById(R.id.stickerimg);
                thumbnail.setPadding(6,9,6,9);
                thumbnail.setLayoutParams(layoutParams);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every tap adds a separate sticker, so the same image can be placed more
                        // than once. The sticker is added to stickerViews only when its asset
                        // opens, so a failed read adds nothing to the canvas.
                        StickerView stickerView = new StickerView(EditorActivity.this);
                        try {
                            InputStream inputstream = getAssets().open("stickers/" + stickerNames.get(getAdapterPosition()));
                            stickerView.setImageBitmap(BitmapFactory.decodeStream(inputstream));
                            inputstream.close();
                            stickerViews.add(stickerView);
                            canvasLayout.addView(stickerView);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }
}
