/*
 * Stand-in for the pinch-to-zoom library: as an ImageView's touch listener, one finger drags the
 * image and two fingers pinch it larger or smaller, through the view's image matrix.
 */
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private float lastX, lastY, lastSpan;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        Matrix matrix = new Matrix(imageView.getImageMatrix());
        int pointers = event.getPointerCount();
        // A finger that is lifting no longer counts.
        int lifting = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        for (int i = 0; i < pointers; i++) {
            if (i == lifting)
                continue;
            x += event.getX(i);
            y += event.getY(i);
        }
        int down = lifting < 0 ? pointers : pointers - 1;
        x /= down;
        y /= down;
        float span = down > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY);
            if (down > 1 && lastSpan > 0)
                matrix.postScale(span / lastSpan, span / lastSpan, x, y);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
