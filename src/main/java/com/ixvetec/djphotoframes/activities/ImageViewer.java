/*
 * Shows one image from a list of file paths passed in the launching intent and steps through that
 * list with horizontal flings. onCreate reads the paths from "LIST" and the start index from
 * "POS", then sends every touch to a gesture detector. The fling callback asks showImage for the
 * neighbouring index, and showImage moves the shared position only when that index is in range.
 */
package com.ixvetec.djphotoframes.activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageViewer extends AppCompatActivity {
    ImageView imageView;
    ArrayList<String> imagePaths;
    int position;
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        setContentView(imageView);
        imagePaths = getIntent().getStringArrayListExtra("LIST");
        // A missing "POS" extra starts at index 0; an out-of-range start leaves the view empty and
        // position at 0.
        showImage(getIntent().getIntExtra("POS", 0));
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                // A fling to the left shows the next image, to the right the previous one.
                showImage(velocityX < 0 ? position + 1 : position - 1);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void showImage(int newPosition) {
        // Out-of-range requests are ignored, so a fling past either end keeps the current image;
        // with 3 paths at position 2, a left fling asks for 3 and nothing changes.
        if (newPosition >= 0 && newPosition < imagePaths.size()) {
            position = newPosition;
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position)));
        }
    }
}
