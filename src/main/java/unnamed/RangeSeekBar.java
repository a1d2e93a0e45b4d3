package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.dralatro.anyvideoconvg.R;

import java.io.File;
import java.math.BigDecimal;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range,
 * drawn over a waveform picture of an audio file.
 * The range value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer, Float, Short, Byte or BigDecimal
 */
public class RangeSeekBar<T extends Number> extends AppCompatImageView {

    /**
     * Masks that pull the pointer index out of a pointer-up action; action 0x0106 gives index 1.
     */
    private static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00, ACTION_POINTER_INDEX_SHIFT = 8;
    private static final int INVALID_POINTER_ID = 255;
    private static final int ACTION_POINTER_UP = 0x6;
    public static final int WHITE_COLOR = Color.argb(255, 255, 255, 255);
    private static final int BLACK_TEXY_COLOR = Color.argb(180, 0, 0, 0);
    private static final int LINE_BLUE_COLOR = Color.argb(255, 51, 181, 229);
    private static final int LINE_RED_COLOR = Color.argb(255, 233, 75, 53);
    public static final int SHADE_COLOR = Color.argb(160, 0, 0, 0);
    public static final int RANGE_COLOR = Color.argb(120, 123, 165, 152);
    public final NumberType numberType;
    public OnRangeChangeListener<T> listener;
    // Gets the images according to the resolution
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initializers run after the super constructor, so getResources() is already usable
     * here. These decodes happen once for each instance.
     */
    public final Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.backvideothumb);
    public final Bitmap thumbLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_left);
    public final Bitmap thumbLeftPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    public final Bitmap thumbRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_right);
    public final Bitmap thumbRightPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed_right);

    /**
     * Depends on thumbLeftBitmap above, so these fields must stay below the bitmap fields.
     */
    public final float thumbWidth = thumbLeftBitmap.getWidth();
    public final float halfThumbWidth = 0.5f * thumbWidth;
    public final float thumbHalfHeight = 0.5f * thumbLeftBitmap.getHeight();
    public final float lineHeight = 0.3f * thumbHalfHeight;
    public final float padding = halfThumbWidth;
    public final double minValue;
    public final double maxValue;
    public Bitmap waveformBitmap;
    public boolean waveformLoading;
    public Canvas waveformCanvas;
    public Thread waveformThread;
    public RectF rangeRect;
    public Rect dstRect;
    public Rect srcRect;
    public double minFraction = 0;
    public double maxFraction = 1;
    public double touchFraction = 0;
    public String audioPath;
    public String waveformFilePath;
    public ThumbType pressedThumb = null;
    public boolean notifyWhileDragging = false;
    public float dragOffset;
    public int activePointerId = INVALID_POINTER_ID;
    public boolean waveformGenerating;
    public boolean dragging;
    public int touchSlop;
    /**
     * 1 - waveform drawn in the lower third over a shaded strip
     * otherwise - waveform stretched over the whole view
     */
    public int waveformMode = 1;

    {
        backgroundBitmap.getWidth();
    }

    /**
     * Creates a new RangeSeekBar.
     *
     * @param absoluteMinValue The minimum value of the selectable range.
     * @param absoluteMaxValue The maximum value of the selectable range.
     * @param context          The context the view runs in.
     * @throws IllegalArgumentException Will be thrown if the min value type is not one of Long, Double, Integer, Float, Short, Byte or BigDecimal.
     */
    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context, null, 0);

        minValue = absoluteMinValue.doubleValue();
        maxValue = absoluteMaxValue.doubleValue();

        // The number type comes from the min value only, so the max value is expected to be the
        // same type.
        if (absoluteMinValue instanceof Long)
            numberType = NumberType.LONG;
        else if (absoluteMinValue instanceof Double)
            numberType = NumberType.DOUBLE;
        else if (absoluteMinValue instanceof Integer)
            numberType = NumberType.INTEGER;
        else if (absoluteMinValue instanceof Float)
            numberType = NumberType.FLOAT;
        else if (absoluteMinValue instanceof Short)
            numberType = NumberType.SHORT;
        else if (absoluteMinValue instanceof Byte)
            numberType = NumberType.BYTE;
        else if (absoluteMinValue instanceof BigDecimal)
            numberType = NumberType.BIG_DECIMAL;
        else
            throw new IllegalArgumentException("Number class '" + absoluteMinValue.getClass().getName() + "' is not supported");

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Used in ACTION_MOVE: a drag starts only after the finger moves this many pixels from the
        // down point.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    }

    /**
     * Returns the normalized value (between 0 and 1) at the given X-coordinate.
     *
     * @param screenCoord The X-coordinate in screen space.
     * @return The normalized value.
     */
    public final double screenToNormalized(float screenCoord) {
        final int width = getWidth();
        // A view that is not laid out yet has width 0; every position then maps to 0.
        if (width <= 0) {
            return 0.0d;
        } else {
            final double result = screenCoord / width;
            // Clamped to [0, 1]. With width 400, x 100 gives 0.25, x -30 gives 0 and x 450 gives
            // 1.
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Converts a normalized value to a Number object in the value space between absolute minimum and maximum.
     *
     * @param normalized The normalized value.
     * @return The value as an object of the range's Number type.
     */
    @SuppressWarnings("unchecked")
    public final T fractionToNumber(double normalized) {
        // Maps linearly, then casts to the range type. With min 0, max 1000 and normalized 0.2537,
        // LONG gives 253, because casts truncate toward zero.
        switch (numberType) {
            case LONG:
                return (T) Long.valueOf((long)(normalized * (maxValue - minValue) + minValue));
            case DOUBLE:
                return (T) Double.valueOf(normalized * (maxValue - minValue) + minValue);
            case INTEGER:
                return (T) Integer.valueOf((int)(normalized * (maxValue - minValue) + minValue));
            case FLOAT:
                return (T) Float.valueOf((float)(normalized * (maxValue - minValue) + minValue));
            case SHORT:
                return (T) Short.valueOf((short)(normalized * (maxValue - minValue) + minValue));
            case BYTE:
                return (T) Byte.valueOf((byte)(normalized * (maxValue - minValue) + minValue));
            case BIG_DECIMAL:
                return (T) new BigDecimal(normalized * (maxValue - minValue) + minValue);
        }
        // Reached only if a NumberType constant is added without a case above.
        throw new InstantiationError("can't convert " + numberType + " to a Number object");
    }

    /**
     * Converts a normalized value into screen space.
     *
     * @param normalizedCoord The normalized value.
     * @return The converted value in screen space.
     */
    public final float normalizedToScreen(double normalizedCoord) {
        // Not clamped. With width 400, 0.25 gives 100.0.
        return (float)(normalizedCoord * getWidth());
    }

    /**
     * Converts the given Number value to a normalized double.
     *
     * @param value The Number value to normalize.
     * @return The normalized double.
     */
    public final double numberToFraction(T value) {
        // An exact zero test; every value then maps to 0.
        if (0 == maxValue - minValue) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        return (value.doubleValue() - minValue) / (maxValue - minValue);
    }

    /**
     * Handles thumb selection and movement. Notifies listener callback on certain events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so other views can handle the touch.
        if (!isEnabled())
            return false;
        int pointerIndex;
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Remember where the motion event started
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                pointerIndex = event.findPointerIndex(activePointerId);
                dragOffset = event.getX(pointerIndex);
                // The down x is kept so ACTION_MOVE can compare it against touchSlop.
                pressedThumb = evalPressedThumb(dragOffset);

                // A touch away from both thumbs seeks instead.
                if(pressedThumb == null){
                    if (listener != null) {
                        updateFromTouch(event);
                        listener.onRangeChanged(this, fractionToNumber(touchFraction));
                    }
                } else {
                    setPressed(true);
                    // Pressing a thumb moves the playhead marker back to the start.
                    playheadFraction = 0;
                    invalidate();
                    dragging = true;
                    updateFromTouch(event);
                    // Makes sure we can still drag thumbs when this View is
                    // contained within some other scrollable View
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag if the active thumb is not
                // yet assigned and the touch has traveled
                // past the "touch slop" area
                if (pressedThumb != null) {
                    playheadFraction = 0;
                    if (dragging) {
                        updateFromTouch(event);
                    } else {
                        pointerIndex = event.findPointerIndex(activePointerId);
                        final float x = event.getX(pointerIndex);

                        // A drag starts only once the finger moves more than touchSlop from the
                        // down point. Smaller moves leave the thumb in place.
                        if (Math.abs(x - dragOffset) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            dragging = true;
                            updateFromTouch(event);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                }
                else if (listener != null) {
                    updateFromTouch(event);
                    listener.onRangeChanged(this, fractionToNumber(touchFraction));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
            // Same value as MotionEvent.ACTION_POINTER_UP, compared against the masked action.
            case ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The last pointer index becomes the active pointer. Slop is measured again from
                // its x.
                final int index = event.getPointerCount() - 1;
                dragOffset = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    playheadFraction = 0;
                    if (dragging) {
                        updateFromTouch(event);
                        dragging = false;
                        setPressed(false);
                    } else {
                        // A tap on a thumb without a drag still moves that thumb to where the
                        // finger lifts.
                        dragging = true;
                        updateFromTouch(event);
                        dragging = false;
                    }
                    // Cleared so the next touch starts with no thumb held.
                    pressedThumb = null;
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * Normalized playhead position, 0 to 1. onDraw scales it by the width for the shade end and
     * the white marker.
     */
    public double playheadFraction;

    /**
     * Sets normalized min value to value, clamped to 0 <= value <= 1.
     * The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    public void setMinFraction(double value) {
        // Clamped to [0, 1]: -0.2 becomes 0 and 1.3 becomes 1. Order against maxFraction is not
        // enforced.
        minFraction = Math.max(0d, Math.min(1d, Math.min(value, 1d)));
        invalidate();
    }

    /**
     * Sets normalized max value to value, clamped to 0 <= value <= 1.
     * The View will get invalidated when calling this method.
     *
     * @param value The new normalized max value to set.
     */
    public void setMaxFraction(double value) {
        // Clamped to [0, 1] in the same way. It may end up below minFraction.
        maxFraction = Math.max(0d, Math.min(1d, Math.max(value, 0d)));
        invalidate();
    }

    /**
     * Draws the widget on the given canvas.
     */
    @Override
    public synchronized void onDraw(Canvas canvas) {
        // Synchronized with onMeasure on this view.
        super.onDraw(canvas);

        try {
            if (waveformBitmap != null) {
                // The waveform picture is stretched over the whole view.
                srcRect.set(0, 0, waveformBitmap.getWidth() - 1, waveformBitmap.getHeight() - 1);
                dstRect.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(waveformBitmap, srcRect, dstRect, null);
            }
        }catch (Exception e){e.printStackTrace();}

        // rangeRect, srcRect and dstRect are created only in setAudioPath, so that method must run
        // before the first draw.
        rangeRect.set(padding,
                (getHeight() - lineHeight) * 0.5f,
                getWidth() - padding,
                (getHeight() + lineHeight) * 0.5f
        );
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);

        // draw seek bar active range line

            try{
        // Shades from the min thumb to the playhead. With width 400, minFraction 0.25 and
        // playheadFraction 0.5, the shade runs from x 100 to x 200.
        rangeRect.set(normalizedToScreen(minFraction), 0f, normalizedToScreen(playheadFraction), this.getHeight());
            paint.setColor(RANGE_COLOR);
        canvas.drawRect(rangeRect, paint);

            paint.setColor(WHITE_COLOR);
            // The marker is 10% of the view height wide; height 120 gives 12 px.
            rangeRect.set(normalizedToScreen(playheadFraction), 0f, normalizedToScreen(playheadFraction) + (this.getHeight() * 0.1f), this.getHeight());
            canvas.drawRect(rangeRect, paint);
            }catch (Exception e){e.printStackTrace();}

        // The waveform is built once for each setAudioPath call; that call resets waveformLoading.
        if (!waveformLoading) generateWaveform();

    }

    /**
     * Replaces the waveform bitmap with a new one sized to the view. At zero size createBitmap
     * throws; that is caught and leaves no bitmap.
     */
    public final void generateWaveform() {
        waveformLoading = true;
        try {
            if (waveformBitmap != null) {
                waveformBitmap.recycle();
                waveformBitmap = null;
            }
            if (waveformCanvas != null) {
                waveformCanvas = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            waveformBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            waveformCanvas = new Canvas(waveformBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        waveformThread = new Thread() {
            @Override
            public void run() {
                try {
                    waveformFilePath = OutputPaths.tempFolder + "waveformplay.png";
                    final File waveformFile = new File(waveformFilePath);
                    if (waveformFile.exists()) {
                        // A picture left over from an earlier run is removed, so the existence
                        // test below reflects only this run.
                        waveformFile.delete();
                    }

                    // ffmpeg command that renders the waveform picture of the audio
                    final java.util.ArrayList<String> cmdList = new java.util.ArrayList<String>();
					cmdList.add("-i");cmdList.add(audioPath);
					cmdList.add("-filter_complex");
					// ffmpeg renders an 800x120 picture with white waves. It is scaled to the view
					// later.
					cmdList.add("showwavespic=s=800x120:colors=#FFFFFF");
                    cmdList.add("-frames:v");
                    cmdList.add("1");
                    cmdList.add("-y");
                    cmdList.add(waveformFilePath);
                    // Set before execute, so a callback that fires at once still ends the wait
                    // loop.
                    waveformGenerating = true;
                    final Thread render = Thread.currentThread();
					FfmpegExecutor.execute(MediaUtils.toArray(cmdList), new OnResultCallback() {
						@Override
						public void onResult(boolean success, Object object) {
							// Only the current render's ffmpeg ends the wait, not that of a
							// render a new audio path has replaced.
							if (waveformThread == render)
								waveformGenerating = false;
						}
					});

                    // wait until ffmpeg has finished
                    while (waveformGenerating) {
                        // Polls every 100 ms. The interrupt from setAudioPath makes sleep throw,
                        // which ends this thread before it draws.
                        sleep(100);
                    }
                    // The callback's success flag is not read; only the output file decides
                    // whether to draw.
                    if (new File(waveformFilePath).exists()) {
                        if(waveformMode==1){
                            // With height 120, the shaded strip covers y 80 to 120.
                            RectF drawingRect1 = new RectF(0f, getHeight() - (getHeight() / 3),
                                    getWidth(),  getHeight());
                            paint.setColor(SHADE_COLOR);
                            waveformCanvas.drawRect(drawingRect1, paint);
                            int width3Wav = (int) thumbWidth;
                            {
                            final File fileWave = new File(waveformFilePath);
                            if (fileWave.exists()) {
                                final BitmapFactory.Options dims = new BitmapFactory.Options();
                                final Bitmap waveformBitmap = BitmapFactory.decodeFile(fileWave.getAbsolutePath(), dims);

                                // Inset by half a thumb on each side. With width 400 and thumb 40,
                                // the waveform is 360x40, drawn at x 20, y 80.
                                waveformCanvas.drawBitmap(Bitmap.createScaledBitmap(waveformBitmap, getWidth()-width3Wav, getHeight()/3, true), width3Wav/2, getHeight()-(getHeight()/3), paint);
                                waveformBitmap.recycle();
                            }

                            }
                        } else {
                            final File fileWave = new File(waveformFilePath);
                            if (fileWave.exists()) {
                                final BitmapFactory.Options dims = new BitmapFactory.Options();
                                final Bitmap waveformBitmap = BitmapFactory.decodeFile(fileWave.getAbsolutePath(), dims);

                                waveformCanvas.drawBitmap(Bitmap.createScaledBitmap(waveformBitmap, getWidth(), getHeight(), true), 0, 0, paint);
                                waveformBitmap.recycle();
                            }
                        }
                    }
                    // postInvalidate because this runs off the UI thread.
                    postInvalidate();
                    new File(waveformFilePath).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        waveformThread.start();
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        // Pointer index bits of the action: 0x0106 gives index 1.
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose
            // a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            dragOffset = ev.getX(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // width defaults to 200 when unspecified, height to the thumb image height
        final int w = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
        final int h = thumbLeftBitmap.getHeight();
        // Height never exceeds the thumb image height.
        final int height = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? Math.min(h, MeasureSpec.getSize(heightMeasureSpec)) : h;
        setMeasuredDimension(w, height);
    }

    public void setAudioPath(String audioPath, int type, int mode) {
        try {
        this.rangeRect = new RectF();
        this.srcRect = new Rect();
        this.dstRect = new Rect();

        this.waveformMode = mode;
            // The previous waveform thread is interrupted, which ends its wait loop.
            if (waveformThread != null && !waveformThread.isInterrupted()) {
                waveformThread.interrupt();
            }

            this.audioPath = audioPath;
            // Lets the next onDraw generate the waveform for the new path.
            this.waveformLoading = false;

            getContext();


        } catch(Exception e){e.printStackTrace();}

    }

    public final void updateFromTouch(MotionEvent event) {
        // activePointerId must be in this event. Otherwise findPointerIndex returns -1 and getX
        // throws.
        int pointerIndex = event.findPointerIndex(activePointerId);
        float x = event.getX(pointerIndex);

        if (ThumbType.MIN.equals(pressedThumb)) {
            setMinFraction(screenToNormalized(x));
        } else if (ThumbType.MAX.equals(pressedThumb)) {
            setMaxFraction(screenToNormalized(x));
        } else {
            // With no thumb held, only touchFraction changes; the thumbs stay put.
            touchFraction = Math.max(0d, Math.min(1d, Math.min(screenToNormalized(x), 1d)));
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", minFraction);
        bundle.putDouble("MAX", maxFraction);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        // The parcel must be the Bundle built in onSaveInstanceState, or the cast throws. No
        // invalidate follows.
        final Bundle bundle = (Bundle)parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        minFraction = bundle.getDouble("MIN");
        maxFraction = bundle.getDouble("MAX");
    }

    /**
     * Determines which of the thumbs (if either) is pressed given
     * the touch x-coordinate. If both thumbs match, the one with
     * more room to drag is chosen.
     *
     * @param touchX The x-coordinate in screen space.
     * @return The pressed thumb, or null if none.
     */
    private ThumbType evalPressedThumb(float touchX) {
        final boolean minThumbPressed = isInThumbRange(touchX, minFraction);
        final boolean maxThumbPressed = isInThumbRange(touchX, maxFraction);

        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other),
            // choose the one with more room to drag
            return (touchX / getWidth() > 0.5f) ? ThumbType.MIN
                                                : ThumbType.MAX;

        } else if (minThumbPressed) {
            return ThumbType.MIN;
        } else if (maxThumbPressed) {
            return ThumbType.MAX;
        }
        return null;
    }

    /**
     * Decides if given x-coordinate in screen space needs to be interpreted as "within" the normalized thumb x-coordinate.
     *
     * @param touchX           The x-coordinate in screen space to check.
     * @param normalThumbValue The normalized x-coordinate of the thumb to check.
     * @return true if x-coordinate is in thumb range, false otherwise.
     */
    public final boolean isInThumbRange(float touchX, double normalThumbValue) {
        // With a 40 px thumb, a touch counts within 20 px on either side of the thumb center.
        return Math.abs(touchX - normalizedToScreen(normalThumbValue)) <= halfThumbWidth;
    }

    /**
     * Listener for range change events.
     *
     * @param <T> The Number type the RangeSeekBar has been declared with
     */
    public interface OnRangeChangeListener<T> {
        void onRangeChanged(RangeSeekBar bar, T value);
    }

    /**
     * Thumb constants (min and max).
     */
    public enum ThumbType {MIN, MAX}

    /**
     * Utility enumeration used to convert between Numbers and doubles.
     */
    public enum NumberType {LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;}

}
