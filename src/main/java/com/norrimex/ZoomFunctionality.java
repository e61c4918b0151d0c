/*
 * Shows an image scaled to fit the view, lets the user pinch-zoom it between the fitted size and
 * maxScale, and lets one finger drag it. All changes go through the shared matrix. fitImage resets
 * the matrix whenever a bitmap is set or the view's size changes. The scale listener multiplies in
 * a clamped zoom around the pinch focus, and the touch listener adds drag offsets. Both gesture
 * paths end in fixTranslation, which pulls the image back against the view's edges and applies the
 * matrix.
 */
package com.norrimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that fits its image to the view and lets the user zoom it with two fingers (up to the
 * maximum zoom) and drag it while zoomed.
 */
public class ZoomFunctionality extends ImageView {
    /**
     * Transform from drawable to view coordinates; each gesture edits it in place, and fitImage or
     * fixTranslation applies it to the view.
     */
    Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted size, not the matrix's absolute scale; fitImage sets it back to
     * 1 whatever scale the fit needed.
     */
    float saveScale = 1f;
    float maxScale = 3f;
    /**
     * Previous touch position; each ACTION_MOVE turns the distance from it into a drag offset.
     */
    PointF last = new PointF();
    ScaleGestureDetector mScaleDetector;

    public ZoomFunctionality(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the accumulated zoom to 1..maxScale, then works out the factor actually
                // applied. With saveScale 2.5, maxScale 3 and a gesture factor of 1.6, newScale is
                // 3 and the applied factor is 1.2, so the matrix stops at the limit.
                float newScale = Math.max(1f, Math.min(maxScale, saveScale * factor));
                factor = newScale / saveScale;
                saveScale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming out around an off-centre focus can leave a gap at an edge, which this
                // pulls back.
                fixTranslation();
                return true;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event reaches the scale detector first so it can follow pinches; returning
                // true keeps the rest of the gesture coming to this listener.
                mScaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        last.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only a single pointer outside a pinch drags, so a second finger's moves
                        // do not pan the image.
                        if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                            fixTranslation();
                        }
                        // Updated even when no drag was applied, so the first move after a pinch
                        // does not jump by the distance covered during it.
                        last.set(event.getX(), event.getY());
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    public void setMaxZoom(float x) {
        maxScale = x;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Centres the image at the largest size that fits the view, and drops any zoom. */
    void fitImage() {
        Drawable d = getDrawable();
        // Before layout (width 0), or for a drawable with no intrinsic size, there is nothing to
        // fit and the matrix is left as it was.
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        // An 800x600 image in a 400x400 view gives min(0.5, 0.667) = 0.5: it is drawn 400x300 and
        // moved down by (400 - 300) / 2 = 50.
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2, (getHeight() - scale * d.getIntrinsicHeight()) / 2);
        saveScale = 1f;
        setImageMatrix(matrix);
    }

    /** Keeps the image centred where it is smaller than the view, and its edges on the view's otherwise. */
    void fixTranslation() {
        Drawable d = getDrawable();
        float[] m = new float[9];
        matrix.getValues(m);
        float w = m[Matrix.MSCALE_X] * d.getIntrinsicWidth();
        float h = m[Matrix.MSCALE_Y] * d.getIntrinsicHeight();
        float x = m[Matrix.MTRANS_X];
        float y = m[Matrix.MTRANS_Y];
        // An axis smaller than the view is centred. Otherwise the offset is clamped to between
        // view size minus image size and 0. With a 400 px view and a 600 px image, x = 50 becomes
        // 0 and x = -300 becomes -200.
        float newX = w <= getWidth() ? (getWidth() - w) / 2 : Math.min(0, Math.max(getWidth() - w, x));
        float newY = h <= getHeight() ? (getHeight() - h) / 2 : Math.min(0, Math.max(getHeight() - h, y));
        matrix.postTranslate(newX - x, newY - y);
        setImageMatrix(matrix);
    }
}
