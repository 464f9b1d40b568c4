/*
 * Draws a draggable sticker whose content sits at the offset (left, top) inside the view, with a
 * white border and a red delete circle on its top-right corner while control items are shown.
 * Subclasses supply the size and drawing through contentWidth, contentHeight and drawContent.
 * onDraw and onTouchEvent both go through contentBounds, so the hit area matches what is drawn. A
 * touch on the circle removes the view, a touch inside the bounds shows the controls, and moves
 * shift the offset by the finger's change.
 */
package com.ixvetec.djphotoframes.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker on the editor's canvas: one finger drags it; while its control items are shown it has a
 * border and a delete corner that removes it from its parent.
 */
public class StickerView extends View {
    private static final float DELETE_RADIUS = 24f;
    private Bitmap bitmap;
    /**
     * Starting the offset at the delete radius keeps the circle around the top-right corner from
     * being cut off at the view's top edge.
     */
    private float left = DELETE_RADIUS, top = DELETE_RADIUS;
    /**
     * These hold the previous touch point and are updated after each handled event, so every move
     * adds only the change since the last event.
     */
    private float lastX, lastY;
    private boolean controlItemsHidden;
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        controlPaint.setStyle(Paint.Style.STROKE);
        controlPaint.setStrokeWidth(3f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    protected float contentWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    protected float contentHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    protected void drawContent(Canvas canvas, float left, float top) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, top, null);
        }
    }

    /**
     * The bounds are rebuilt from the current offset and content size on every call, so they
     * follow drags and content changes; with no bitmap they are a zero-size rect at the offset.
     */
    private RectF contentBounds() {
        return new RectF(left, top, left + contentWidth(), top + contentHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas, left, top);
        if (!controlItemsHidden) {
            RectF bounds = contentBounds();
            controlPaint.setStyle(Paint.Style.STROKE);
            controlPaint.setColor(Color.WHITE);
            canvas.drawRect(bounds, controlPaint);
            controlPaint.setStyle(Paint.Style.FILL);
            controlPaint.setColor(Color.RED);
            canvas.drawCircle(bounds.right, bounds.top, DELETE_RADIUS, controlPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = contentBounds();
                // The delete check comes before the bounds test because the circle lies partly
                // outside the content rect: with right 124 and top 24, a touch at (140, 20) is
                // about 16.5 away, within 24, so the sticker is removed.
                if (!controlItemsHidden && Math.hypot(x - bounds.right, y - bounds.top) <= DELETE_RADIUS) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                // Returning false on the down event means the rest of this gesture is not
                // delivered here, so touches outside the sticker can reach other views.
                if (!bounds.contains(x, y)) {
                    return false;
                }
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // If the last point was (100, 50) and the move is at (110, 45), the sticker shifts
                // 10 right and 5 up.
                left += x - lastX;
                top += y - lastY;
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
