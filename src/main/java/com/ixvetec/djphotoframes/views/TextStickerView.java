/*
 * Replaces the bitmap content with a text string. The width is the measured text width, the height
 * is the paint's font spacing, and the text is drawn so the top of its box sits at the sticker's
 * offset. The text, colour and typeface setters each redraw, and because contentBounds reads these
 * measurements, the border and hit area follow every change.
 */
package com.ixvetec.djphotoframes.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/** A text sticker: drawn in its colour and typeface, dragged and deleted as any sticker. */
public class TextStickerView extends StickerView {
    /**
     * It starts empty, so the width is 0 until setText is called, while the height is already the
     * font spacing.
     */
    private String text = "";
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextSize(48f);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public Typeface getTypeFace() {
        return textPaint.getTypeface();
    }

    public void setColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    @Override
    protected float contentWidth() {
        return textPaint.measureText(text);
    }

    @Override
    protected float contentHeight() {
        return textPaint.getFontSpacing();
    }

    @Override
    protected void drawContent(Canvas canvas, float left, float top) {
        // drawText places the baseline, and ascent is negative, so subtracting it drops the
        // baseline below the offset; with an ascent of -40 and top 24, the baseline is 64.
        canvas.drawText(text, left, top - textPaint.ascent(), textPaint);
    }
}
