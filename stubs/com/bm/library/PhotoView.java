// Stand-in for bm-library's PhotoView: an ImageView whose enable() turns on pinch zoom, double-tap
// zoom (a second double tap restores the fit), through the image matrix.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleType fitType; // the scale type to go back to; null while not zoomed
    private boolean enabled;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(fitType == null ? 2f : 0f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    /** Scales by factor around (x, y), up to 4 times the fit; at or below the fit it restores it. */
    private void zoom(float factor, float x, float y) {
        if (fitType == null) {
            matrix.set(getImageMatrix());
            fitType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        factor = Math.min(scale * factor, 4f) / scale;
        scale *= factor;
        if (scale <= 1f) {
            restore();
            return;
        }
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    private void restore() {
        if (fitType != null) setScaleType(fitType);
        fitType = null;
        scale = 1f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) restore(); // null while ImageView's constructor sets the src
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
