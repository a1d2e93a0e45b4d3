/*
 * Stand-in for Android-Image-Cropper's CropImageView (not served by any registry here): an
 * ImageView that shows a bitmap with a crop rectangle drawn over it. The rectangle is kept in
 * bitmap pixels; a drag inside it moves it, a drag from its lower right corner resizes it, and a
 * fixed aspect ratio keeps its proportions.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public Bitmap bitmap;
    public Rect cropRect;
    public boolean fixedAspectRatio;
    public int aspectX = 1;
    public int aspectY = 1;

    private final Paint paint = new Paint();
    private float lastX, lastY;
    private boolean resizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        cropRect = null;
        fitRect();
    }

    /** The rectangle in bitmap pixels, or null while no image is shown. */
    public Rect getCropRect() {
        return bitmap == null || cropRect == null ? null : new Rect(cropRect);
    }

    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) return;
        cropRect = new Rect(rect);
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) cropRect = null;
        fitRect();
    }

    public void setAspectRatio(int x, int y) {
        if (x <= 0 || y <= 0) return;
        aspectX = x;
        aspectY = y;
        fixedAspectRatio = true;
        cropRect = null;
        fitRect();
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        fitRect();
    }

    /**
     * Makes the rectangle valid for the bitmap: the whole image when there is none, and with a
     * fixed ratio the largest rectangle of that ratio inside the current one, centred on it.
     */
    private void fitRect() {
        if (bitmap == null) return;
        if (cropRect == null || cropRect.isEmpty()) cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (fixedAspectRatio) {
            int w = cropRect.width();
            int h = (int) ((long) w * aspectY / aspectX);
            if (h > cropRect.height()) {
                h = cropRect.height();
                w = (int) ((long) h * aspectX / aspectY);
            }
            int left = cropRect.centerX() - w / 2;
            int top = cropRect.centerY() - h / 2;
            cropRect.set(left, top, left + w, top + h);
        }
        invalidate();
    }

    private Matrix toScreen() {
        Matrix m = new Matrix(getImageMatrix());
        m.postTranslate(getPaddingLeft(), getPaddingTop());
        return m;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getCropRect() == null) return;
        RectF r = new RectF(cropRect);
        toScreen().mapRect(r);
        canvas.drawRect(r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCropRect() == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        toScreen().invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float corner = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            resizing = Math.abs(p[0] - cropRect.right) < corner && Math.abs(p[1] - cropRect.bottom) < corner;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (p[0] - lastX);
            int dy = (int) (p[1] - lastY);
            if (resizing) {
                int w = Math.max(16, Math.min(cropRect.width() + dx, bitmap.getWidth() - cropRect.left));
                int h = fixedAspectRatio ? (int) ((long) w * aspectY / aspectX) : cropRect.height() + dy;
                h = Math.max(16, Math.min(h, bitmap.getHeight() - cropRect.top));
                if (fixedAspectRatio) w = (int) ((long) h * aspectX / aspectY);
                cropRect.right = cropRect.left + w;
                cropRect.bottom = cropRect.top + h;
            } else {
                dx = Math.max(-cropRect.left, Math.min(dx, bitmap.getWidth() - cropRect.right));
                dy = Math.max(-cropRect.top, Math.min(dy, bitmap.getHeight() - cropRect.bottom));
                cropRect.offset(dx, dy);
            }
            invalidate();
        }
        lastX = p[0];
        lastY = p[1];
        return true;
    }
}
