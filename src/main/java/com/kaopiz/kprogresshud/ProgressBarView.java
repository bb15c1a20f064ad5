/*
 * A horizontal progress bar drawn as a rounded outline track with a rounded filled bar inside it,
 * whose right edge scales with progress / max. initialize builds both rectangles, onSizeChanged
 * resizes them, and setMax recomputes the fill edge and redraws. The view always measures itself
 * at 100 by 20 dp.
 */
package com.kaopiz.kprogresshud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class ProgressBarView extends View implements Determinate {

    private RectF progressRect;
    private RectF trackRect;

    private Paint trackPaint;
    private Paint fillPaint;
    private float padding;

    /**
     * The defaults give an empty bar: progress 0 out of max 100.
     */
    private int max = 100;
    private int progress = 0;


    public ProgressBarView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(Helper.dpToPixel(2, getContext()));
        trackPaint.setColor(Color.WHITE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);

        padding = Helper.dpToPixel(5, getContext());
        // The view has no size yet during construction, so this rectangle is provisional until
        // onSizeChanged sets it.
        progressRect = new RectF(
                padding,
                padding,
                (getWidth() - padding) * progress / max,
                getHeight() - padding);
        trackRect = new RectF();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track is inset by 2 dp so its 2 dp stroke, centred on the edge, is not clipped.
        int gap = Helper.dpToPixel(2, getContext());
        trackRect.set(
                gap,
                gap,
                w - gap,
                h - gap);
        // The fill's right edge is (w - padding) * progress / max. For example, w = 300, padding =
        // 15, progress = 50 and max = 100 give 142.5.
        progressRect.set(
                padding,
                padding,
                (w - padding) * progress / max,
                h - padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height makes both ends fully round.
        canvas.drawRoundRect(
                trackRect,
                trackRect.height() / 2,
                trackRect.height() / 2,
                trackPaint);

        canvas.drawRoundRect(
                progressRect,
                progressRect.height() / 2,
                progressRect.height() / 2,
                fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent offers with a fixed size of 100 by 20 dp.
        setMeasuredDimension(
                Helper.dpToPixel(100, getContext()),
                Helper.dpToPixel(20, getContext()));
    }

    @Override
    public void setMax(int max) {
        this.max = max;
        // The edge is recomputed from the current width so the fill reflects the new maximum
        // without waiting for a resize.
        progressRect.right = (getWidth() - padding) * progress / max;
        invalidate();
    }
}
