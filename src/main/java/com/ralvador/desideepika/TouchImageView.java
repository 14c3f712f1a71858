/*
 * Adds pinch zoom to an ImageView. Every touch goes to a ScaleGestureDetector. Each scale step
 * multiplies both the tracked scale and the image matrix by one clamped factor, around the
 * gesture's focus point.
 */
package com.ralvador.desideepika;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView the user can pinch to zoom, between 1x and MAX_SCALE times.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the image as first drawn, kept between 1 and MAX_SCALE.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the wanted total and turns it back into a step. At scale 3.5, a gesture
                // factor of 1.5 would give 5.25. That is clamped to 4, so the step is 4/3.5, about
                // 1.14.
                float factor = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE)) / scale;
                scale *= factor;
                // Starts from the matrix the current scale type draws with, so the zoom goes on
                // from what the user sees.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // setImageMatrix only takes effect in MATRIX mode; other scale types compute their
                // own matrix.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, including the second
        // finger's events.
        return true;
    }
}
