/*
 * A two-thumb range seek bar drawn over a filmstrip and/or an audio waveform image. Thumb
 * positions are kept as fractions 0..1 and converted to screen x with edgePadding insets, and to
 * the caller's number type through minimum and maximum. Touches pick a thumb, move it through
 * moveThumb and report to the range or value listener. The first onDraw after setSource calls
 * buildWaveform, which sizes an offscreen buffer to the view and fills it from a background thread
 * that posts invalidations. setSource must run before the first draw, because it creates the
 * rectangles onDraw writes into.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.dralatro.anyvideoconvg.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class WaveformSeekBar<T extends Number> extends AppCompatImageView {

    /**
     * These are the caller's bounds as doubles, and fractions map linearly between them.
     */
    public final double minimum;
    public final double maximum;
    /**
     * Records minValue's boxed class so that fractionToNumber can return values of the same type.
     */
    public final NumberType numberType;
    public static final int COLOR_ACCENT = Color.argb(255, 233, 75, 53);
    public static final int COLOR_DIM = Color.argb(180, 0, 0, 0);
    public static final int COLOR_WAVE_BACKGROUND = Color.argb(160, 0, 0, 0);
    public static final int COLOR_WHITE = Color.argb(255, 255, 255, 255);
    public static final int COLOR_HIGHLIGHT = Color.argb(120, 123, 165, 152);

    static {
        Color.argb(255, 51, 181, 229);
    }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These bitmaps are decoded during field initialisation. thumbHalfWidth and thumbHalfHeight
     * are derived from thumbLeft alone, and every thumb bitmap is placed with them.
     */
    public final Bitmap thumbBackground = BitmapFactory.decodeResource(getResources(),
            R.drawable.backvideothumb);
    public final Bitmap thumbLeft = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_left);
    public final Bitmap thumbLeftPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
    public final Bitmap thumbRight = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal_right);
    public final Bitmap thumbRightPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed_right);
    public final float thumbWidth = thumbLeft.getWidth();
    /**
     * The width of one filmstrip tile; buildWaveform lays tiles side by side at this stride.
     */
    public final float backgroundWidth = thumbBackground.getWidth();
    public final float thumbHalfWidth = 0.5f * thumbWidth;
    public final float thumbHalfHeight = 0.5f * thumbLeft.getHeight();
    public final float barHalfHeight = 0.3f * thumbHalfHeight;
    /**
     * Half a thumb of inset on each side keeps a thumb centred at fraction 0 or 1 fully inside the
     * view.
     */
    public final float edgePadding = thumbHalfWidth;
    public int touchSlop;

    /**
     * The selected range as track fractions. setMinFraction and setMaxFraction keep both values in
     * 0..1 with minFraction <= maxFraction.
     */
    public double minFraction = 0d;
    public double maxFraction = 1d;

    /**
     * The position of a touch away from both thumbs, clamped to 0..maxFraction and reported
     * through valueListener.
     */
    public double pointerFraction = 0d;

    public Thumb pressedThumb = null;
    public boolean notifyWhileDragging = false;
    public OnRangeChangedListener<T> rangeListener;
    public OnValueChangedListener<T> valueListener;
    /**
     * Playback progress fraction. onDraw raises it to at least minFraction, then draws the played
     * region and a white marker there.
     */
    public double highlightFraction = 0d;

    public float lastTouchX;
    /**
     * Replaced by the real pointer id on ACTION_DOWN.
     */
    public int activePointerId = 255;
    /**
     * Set as soon as ACTION_DOWN hits a thumb, and cleared on ACTION_UP or ACTION_CANCEL.
     */
    public boolean dragging;

    public enum Thumb {
        MIN, MAX
    }

    public enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;
    }

    public interface OnRangeChangedListener<T> {
        void onRangeChanged(WaveformSeekBar<?> bar, T minValue, T maxValue);
    }

    public interface OnValueChangedListener<T> {
        void onValueChanged(WaveformSeekBar<?> bar, T value);
    }

    /**
     * Only minValue's class decides numberType; maxValue is read only as a double. Example: (0L,
     * 5000L) gives LONG, so fractionToNumber(0.5) returns Long 2500.
     */
    public WaveformSeekBar(final T minValue, T maxValue, Context context) {
        super(context, null, 0);

        minimum = minValue.doubleValue();
        maximum = maxValue.doubleValue();
        if (minValue instanceof Long) {
            numberType = NumberType.LONG;
        } else if (minValue instanceof Double) {
            numberType = NumberType.DOUBLE;
        } else if (minValue instanceof Integer) {
            numberType = NumberType.INTEGER;
        } else if (minValue instanceof Float) {
            numberType = NumberType.FLOAT;
        } else if (minValue instanceof Short) {
            numberType = NumberType.SHORT;
        } else if (minValue instanceof Byte) {
            numberType = NumberType.BYTE;
        } else if (minValue instanceof BigDecimal) {
            numberType = NumberType.BIG_DECIMAL;
        } else {
            throw new IllegalArgumentException("Number class '" + minValue.getClass().getName() + "' is not supported");
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The system touch slop in pixels, compared against the x distance from lastTouchX in
        // ACTION_MOVE when not yet dragging.
        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
    }


    /**
     * Runs on a worker thread. It waits for ffmpeg to render the waveform PNG and then paints it
     * into bufferCanvas. For sourceType 1, where frames already fill the buffer, it paints into
     * the bottom third over a translucent strip. For any other type it paints at full height.
     * Afterwards it marks the view loaded and deletes the PNG.
     */
    public static void generateWaveform(WaveformSeekBar seekbar) {
        try {
            String SrcPath = seekbar.mediaPath;
            // The file name is fixed in the temp folder. The old file is deleted first, so the
            // exists checks below only find an image written by this run.
            seekbar.waveformPath = OutputPaths.tempFolder + "waveformseekbar" + ".png";
            File f1 = new File(seekbar.waveformPath);
            if (f1.exists()) {
                f1.delete();
            }

            ArrayList<String> l = new ArrayList<>();
            l.add("-i");
            l.add(SrcPath);
            l.add("-filter_complex");
            // showwavespic renders the whole audio track as one 800x120 picture with white waves.
            // -frames:v 1 writes a single image, and -y overwrites the output.
            l.add("showwavespic=s=800x120:colors=#FFFFFF");
            l.add("-frames:v");
            l.add("1");
            l.add("-y");
            l.add(seekbar.waveformPath);
            String mCmd[] = MediaUtils.toArray(l);

            // The flag is set before execute starts. The loop then polls every 100 ms with no
            // timeout until waveformPending becomes false.
            seekbar.waveformPending = true;
            FfmpegExecutor.execute(mCmd, new WaveformCallback(seekbar));
            while (seekbar.waveformPending)
                Thread.sleep(100);

     if (seekbar.sourceType==1) {
         // A translucent strip covers the bottom third. Example: for height 90 the rectangle spans
         // y 60..90.
         RectF r = new RectF(0, seekbar.getHeight()-seekbar.getHeight()/3, seekbar.getWidth(), seekbar.getHeight());
         seekbar.paint.setColor(COLOR_WAVE_BACKGROUND);
         seekbar.bufferCanvas.drawRect(r, seekbar.paint);

         // The image is scaled to the view width minus one thumb width and shifted right by half a
         // thumb, which matches the edgePadding inset used for fractions. Example: width 800 and
         // thumb 40 give a 760-px image from x 20, the same span normalizedToScreen covers from 0
         // to 1.
         int leftMargin = (int) seekbar.thumbWidth;
         File file = new File(seekbar.waveformPath);
         if (file.exists()) {
             Bitmap bmp;
             BitmapFactory.Options option = new BitmapFactory.Options();
             bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
             seekbar.bufferCanvas.drawBitmap(Bitmap.createScaledBitmap(bmp, seekbar.getWidth() - leftMargin, seekbar.getHeight() / 3, true), leftMargin / 2, seekbar.getHeight()-seekbar.getHeight()/3, seekbar.paint);
             bmp.recycle();
         }
     }
     else
     {
         int leftMargin = (int) seekbar.thumbWidth;
         File file = new File(seekbar.waveformPath);
         if (file.exists()) {
             Bitmap bmp;
             BitmapFactory.Options option = new BitmapFactory.Options();
             bmp = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
             seekbar.bufferCanvas.drawBitmap(Bitmap.createScaledBitmap(bmp, seekbar.getWidth() - leftMargin, seekbar.getHeight(), true), leftMargin / 2, 0, seekbar.paint);
             bmp.recycle();
         }
     }

            // Setting loaded stops onDraw from showing the Loading text for non-1 sources.
            if (!f1.exists()) {
                seekbar.loaded = true;
            } else {
                seekbar.loaded = true;
            }


            // postInvalidate is used because this code runs off the UI thread.
            seekbar.postInvalidate();

            // The PNG has already been copied into the buffer, so the file is no longer needed.
            new File(seekbar.waveformPath).delete();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the bitmap by thumb and pressed state, and centres it on screenCoord horizontally
     * and on the view's mid-height vertically.
     */
    public final void drawThumb( float screenCoord, boolean pressed, Thumb thumb, Canvas canvas) {
        if(pressed) {
            if(thumb== Thumb.MAX)
            canvas.drawBitmap(thumbRightPressed, screenCoord - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
            else
                canvas.drawBitmap(thumbLeftPressed, screenCoord - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
        }
            else {
            if(thumb== Thumb.MIN)
            canvas.drawBitmap(thumbLeft, screenCoord - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
            else
                canvas.drawBitmap(thumbRight, screenCoord - thumbHalfWidth, 0.5f * getHeight() - thumbHalfHeight, paint);
        }
    }

    /**
     * A touch counts as hitting a thumb within half a thumb width of its centre. Example: a 40-px
     * thumb centred at 300 accepts x from 280 to 320.
     */
    public final boolean isTouchingThumb( float coordinate, double thumbPos) {
        return Math.abs(coordinate - normalizedToScreen(thumbPos)) <= thumbHalfWidth;
    }

    /**
     * Maps 0..1 onto edgePadding..width-edgePadding. Example: width 800 with padding 20 maps 0.5
     * to 20 + 0.5*760 = 400.
     */
    public final float normalizedToScreen(double normalizedCoord) {
        return (float) (edgePadding + normalizedCoord * (getWidth() - 2 * edgePadding));
    }

    /**
     * The inverse of normalizedToScreen, clamped to 0..1. A view no wider than two paddings, such
     * as width 0 before layout, yields 0 rather than dividing by a zero or negative span.
     */
    public final double screenToNormalized(float screenCoord) {
        int width = getWidth();
        if (width <= 2 * edgePadding) {
            return 0d;
        } else {
            double result = (screenCoord - edgePadding) / (width - 2 * edgePadding);
            return Math.min(1d, Math.max(0d, result));
        }
    }


    public Thread frameThread;
    public boolean waveformBuilt = false;
    public Canvas bufferCanvas;
    public Bitmap buffer;
    public String waveformPath;
    public int duration;
    public Context appContext;
    public int frameCount;
    public String mediaPath;
    public boolean waveformPending=false;
    /**
     * The value 1 selects frames plus a bottom-third waveform in buildWaveform. Any other value
     * draws only a full-height waveform and shows Loading... until it is done.
     */
    public int sourceType=1;
    public Rect srcRect;
    public Rect dstRect;
    public Rect textBounds;
    public RectF rectScratch;
    public boolean loaded=false;
    public Thread waveThread;
    /**
     * Records the media and clears waveformBuilt so the next onDraw rebuilds the buffer. An
     * interrupt ends a worker sleeping in generateWaveform's poll, because the
     * InterruptedException is caught there and the method returns.
     */
    public void setSource(String mediaPath,int duration,int sourceType)
    {
        try {
            srcRect=new Rect();
           dstRect=new Rect();
            textBounds=new Rect();
            rectScratch=new RectF();
            this.sourceType=sourceType;
            this.duration = 0;
            if (frameThread!=null&&!frameThread.isInterrupted())
                frameThread.interrupt();
   if (waveThread!=null&&!waveThread.isInterrupted())
       waveThread.interrupt();
       this.duration = duration;
            this.mediaPath = mediaPath;
            waveformBuilt = false;
        appContext = getContext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called from onDraw, so the buffer takes the laid-out size. waveformBuilt is set first so
     * that later draws do not start another worker. If width or height is 0, createBitmap throws,
     * the exception is printed and buffer stays null.
     */
    public final void buildWaveform() {
        waveformBuilt = true;

        try {
            if (buffer != null) {
                buffer.recycle();
                buffer = null;
            }
            if (bufferCanvas != null) {
                bufferCanvas = null;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            buffer = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Non-1 sources only need the waveform. Type 1 paints frames first, then calls
        // generateWaveform on the same thread, so the waveform lands on top of the frames.
        if (sourceType!=1)
        {
           waveThread= new Thread() {
            public void run() {
                this.setPriority(MAX_PRIORITY);
                generateWaveform(WaveformSeekBar.this);
            }
        };
           waveThread.start();
        }
        else
        {
            frameThread = new Thread() {
                public void run() {
                    try {
                        File videoFile = new File(mediaPath);
                        MediaMetadataRetriever retriever = null;
                   int frameWidth=    (int)backgroundWidth;
                   retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(videoFile.getAbsolutePath());
                        // framesize is the tile count needed to span the width. Example: width
                        // 1000 with tile 128 gives 7.8125, so the loops run i = 0..7 (eight tiles,
                        // the last clipped at the edge) while frameCount stores 7.
                        float framesize = getWidth() / backgroundWidth;
                        if (getWidth() > (backgroundWidth * framesize)) {
                            framesize++;
                        }
                        frameCount = (int) framesize;
                        int totalDuration = duration;

                        try {

                          // Placeholder tiles are drawn first, so any slot whose frame cannot be
                          // fetched still shows the background tile.
                          Bitmap thumb=  BitmapFactory.decodeResource(
                                  WaveformSeekBar.this.appContext.getResources(),
                                  R.drawable.backvideothumb);
                            if(thumb!=null) {
                                thumb = Bitmap.createScaledBitmap(thumb, (int) frameWidth, getHeight(), true);
                            }

                                for (int i = 0; i < framesize; i++) {


                                    if (thumb != null)
                                        bufferCanvas.drawBitmap(thumb, (int) frameWidth * i, 0, paint);


                                }
                                thumb.recycle();


                        }catch (Exception e){e.printStackTrace();}


                        for (int i = 0; i < framesize; i++) {
                            Bitmap bitmap = null;
                              // Timestamps are spaced evenly: duration divided by the truncated
                              // tile count, times i, in milliseconds, then multiplied by 1000 to
                              // get the microseconds getFrameAtTime takes. Example: duration 60000
                              // and framesize 7.8125 give a step of 60000/7 = 8571, so tile 3 asks
                              // for 25713 ms.
                              long framePosition = (long) totalDuration / (long) framesize;
                                framePosition = framePosition * i;
                            bitmap = retriever.getFrameAtTime(framePosition * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            if (bitmap != null) {
                                bufferCanvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, (int) frameWidth, getHeight(), true), (int) frameWidth * i, 0, paint);
                            } else {

                                // When the retriever returns no frame, FrameExtractor supplies an
                                // image file instead. An empty path skips the tile and leaves the
                                // placeholder. The temporary image is deleted after drawing.
                                String parsedPath = FrameExtractor.extractFrame(mediaPath, framePosition, "80x80", "", false);
                                if (parsedPath.length() > 0) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    bitmap = BitmapFactory.decodeFile(parsedPath, options);
                                    if (bitmap != null) {
                                        bufferCanvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, (int) frameWidth, getHeight(), true), (int) frameWidth * i, 0, paint);
                                    }
                                    try {
                                        File f = new File(parsedPath);
                                        f.delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Redrawing after every tile makes the filmstrip appear progressively.
                            postInvalidate();
                        }


                        // The retriever is released before the waveform pass, which overlays the
                        // same buffer.
                        retriever.release();

                        generateWaveform(WaveformSeekBar.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            frameThread.start();
        }

    }
    /**
     * Example: a position of 15 s out of 60 s gives 0.25, and a total of 0 or less gives 0. The
     * result is not clamped here.
     */
    public void setProgressRatio(double currentPosition, double total) {
        try {
            if (total > 0) {
                highlightFraction = currentPosition / total;
            } else {
                highlightFraction = 0;
            }
        } catch (Exception e) {
            highlightFraction = 0;
        }
        this.invalidate();
    }



    /**
     * Held at or above minFraction and within 0..1. Example: with min 0.3, a request of 0.2
     * becomes 0.3 and a request of 1.4 becomes 1.
     */
    public void setMaxFraction(double maxFraction) {
        this.maxFraction = Math.max(0d, Math.min(1d, Math.max(maxFraction, this.minFraction)));
        invalidate();
    }

    /**
     * Held at or below maxFraction and within 0..1. Example: with max 0.6, a request of 0.8
     * becomes 0.6 and a request of -0.1 becomes 0.
     */
    public void setMinFraction(double minFraction) {
        this.minFraction = Math.max(0d, Math.min(1d, Math.min(minFraction, this.maxFraction)));
        invalidate();
    }

    /**
     * Equal bounds map every value to one point, so the max thumb is pinned to the end. Any new
     * range also clears the progress highlight.
     */
    public void setMaxValue(T maxValue) {
        if (0d == maximum - minimum) {
            setMaxFraction(1);
        }
        else {
            setMaxFraction(numberToFraction(maxValue));
        }
        highlightFraction=0;
    }

    /**
     * Equal bounds pin the min thumb to the start. Setting the min also clears the progress
     * highlight.
     */
    public void setMinValue(T minValue) {
        if (0d == maximum - minimum)
            setMinFraction(0);
        else
            setMinFraction(numberToFraction(minValue));

        highlightFraction=0;
    }

    /**
     * Reads x for activePointerId, so that pointer must be present in the event. It moves
     * whichever thumb is pressed; with no thumb pressed, it only updates pointerFraction, capped
     * at maxFraction.
     */
    public final void moveThumb(MotionEvent event) {
        final float coordinate = event.getX(event.findPointerIndex(activePointerId));
        if (Thumb.MIN.equals(pressedThumb)) {
            setMinFraction(screenToNormalized(coordinate));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setMaxFraction(screenToNormalized(coordinate));
        } else {
            pointerFraction = Math.max(0d, Math.min(1d, Math.min(screenToNormalized(coordinate), maxFraction)));
        }
    }

    /**
     * Draws in layers: the buffer stretched to the view, the optional Loading text, accent bars
     * between the thumbs, dimmed areas outside the range, the progress highlight and marker, and
     * finally both thumbs.
     */
    @Override
    public synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        try {
            if(buffer!=null) {
                srcRect.set(0,0,buffer.getWidth()-1,buffer.getHeight()-1);
                dstRect.set(0,0,getWidth(),getHeight());
                canvas.drawBitmap(buffer, srcRect,dstRect,null);
            }

 }catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
        if (!loaded && sourceType!=1) {
            paint.setTextSize(48f);
            paint.getTextBounds("Loading...",0,10,textBounds);
            // Sizes the text so that Loading... is about 48 dp wide. It measures at 48 px and sets
            // size = 48 * (48 dp in px) / measured width. Example: a measured width of 200 at
            // density 2 (96 px) gives size 23.04, about 96 px wide.
            float textSize = 48f * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,this.getResources().getDisplayMetrics())/textBounds.width();
            paint.setTextSize(textSize);
            paint.setColor(Color.GRAY);
            paint.setAntiAlias(true);
            canvas.drawText("Loading...", 100, getHeight() / 2, paint);
        }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


            rectScratch.set(edgePadding, (getHeight()-barHalfHeight )* 0.5f, getWidth()-edgePadding, (getHeight() + barHalfHeight) * 0.5f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
               paint.setAntiAlias(true);
        // Each accent bar is 4% of the height. Example: for height 100 the top bar spans y 0..4
        // and the bottom bar y 96..100, both running from the min thumb to the max thumb.
        rectScratch.set(normalizedToScreen(minFraction), 0, normalizedToScreen(maxFraction), getHeight()*0.04f);
        paint.setColor(COLOR_ACCENT);
            canvas.drawRect(rectScratch, paint);
        rectScratch.set(normalizedToScreen(minFraction), getHeight() -getHeight()*0.04f, normalizedToScreen(maxFraction), getHeight());
        paint.setColor(COLOR_ACCENT);
        canvas.drawRect(rectScratch, paint);


        // Dims everything left of the min thumb and right of the max thumb, so only the selected
        // range shows at full brightness.
        rectScratch.set(0, 0, normalizedToScreen(minFraction), getHeight());
        paint.setColor(COLOR_DIM);
        canvas.drawRect(rectScratch, paint);


        rectScratch.set(normalizedToScreen(maxFraction), 0, getWidth(), getHeight());
        paint.setColor(COLOR_DIM);
        canvas.drawRect(rectScratch, paint);

        canvas.drawLine(normalizedToScreen(minFraction), getHeight(), normalizedToScreen(maxFraction), getHeight(), paint);
try{

    // Progress before the range start is drawn from the range start. This writes back into the
    // stored highlightFraction itself.
    if (minFraction > highlightFraction)
        highlightFraction = minFraction;
    rectScratch.set(normalizedToScreen(minFraction),getHeight()*0.04f, normalizedToScreen(highlightFraction), getHeight()-getHeight()*0.04f);
paint.setColor(COLOR_HIGHLIGHT);
canvas.drawRect(rectScratch, paint);
    paint.setColor(COLOR_WHITE);
    // The white progress marker is 6% of the height wide; for example, 6 px at height 100.
    rectScratch.set(normalizedToScreen(highlightFraction),getHeight()*0.04f, normalizedToScreen(highlightFraction)+getHeight()*0.06f, getHeight()-getHeight()*0.04f);
    canvas.drawRect(rectScratch, paint);
}catch (Exception e)
{
    e.printStackTrace();
}

        paint.setColor(       COLOR_ACCENT);
        drawThumb( normalizedToScreen( minFraction), Thumb.MIN.equals(pressedThumb), Thumb.MIN, canvas);

        drawThumb( normalizedToScreen( maxFraction), Thumb.MAX.equals(pressedThumb), Thumb.MAX, canvas);


        // Starts the buffer worker on the first draw after setSource, when the view size is known.
        if (!waveformBuilt)
            buildWaveform();


    }

    /**
     * Width takes the spec size, or 200 px when unspecified. Height is the thumb bitmap's height,
     * capped by the spec size when one is given. Example: with a 90-px thumb, AT_MOST 300 gives 90
     * and EXACTLY 60 gives 60.
     */
    @Override
    public synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int measureWidth;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                measureWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                measureWidth = 200;
        }

        int measureHeight;
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.UNSPECIFIED:
                measureHeight = thumbLeft.getHeight();
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                measureHeight = Math.min(thumbLeft.getHeight(), MeasureSpec.getSize(heightMeasureSpec));
                break;
            default:
                measureHeight = thumbLeft.getHeight();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Expects the Bundle written by onSaveInstanceState; any other Parcelable fails the cast. The
     * fractions are assigned directly, without passing through the setters' clamping.
     */
    @Override
    public void onRestoreInstanceState(Parcelable parcel) {
        Bundle savedState = (Bundle) parcel;
        super.onRestoreInstanceState(savedState.getParcelable("SUPER"));
        minFraction = savedState.getDouble("MIN");
        maxFraction = savedState.getDouble("MAX");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        // The superclass state is nested under SUPER so that restore can hand it back unchanged.
        bundle.putParcelable("SUPER", superState);
        bundle.putDouble("MIN", minFraction);
        bundle.putDouble("MAX", maxFraction);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While enabled, every event returns true, so the view keeps receiving the later events of
        // the gesture.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // The last pointer in the event becomes the active one.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                final float coordinate = event.getX(event.findPointerIndex(activePointerId));
                lastTouchX = coordinate;

                Thumb pressedThumb = null;
                final boolean minThumbPressed = isTouchingThumb( coordinate, minFraction);
                final boolean maxThumbPressed = isTouchingThumb( coordinate, maxFraction);
                if (minThumbPressed && maxThumbPressed) {
                    // if both thumbs are pressed (they lie on top of each other), choose the one with
                    // more room to drag. this avoids "stalling" the thumbs in a corner, not being
                    // able to drag them apart anymore.
                    pressedThumb = (coordinate / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
                } else if (minThumbPressed) {
                    pressedThumb = Thumb.MIN;
                } else if (maxThumbPressed) {
                    pressedThumb = Thumb.MAX;
                }
                this.pressedThumb = pressedThumb;

                // A touch away from both thumbs reports a single value.
                if (pressedThumb == null)
                {
                    // A touch away from the thumbs only does something when a valueListener is
                    // set.
                    if (valueListener != null) {
                        moveThumb(event);
                        valueListener.onValueChanged(this, fractionToNumber(pointerFraction));
                    }

                } else {
                    // Grabbing a thumb clears the progress highlight and stops the parent from
                    // intercepting, so an enclosing scroll container cannot take over the drag.
                    setPressed(true);
                    highlightFraction = 0d;
                    invalidate();
                    dragging = true;
                    moveThumb(event);
                    if(getParent()!=null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                lastTouchX = event.getX(index);
                // The newly added finger becomes the active pointer, and the thumb follows it from
                // then on.
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The index of the finger that lifted, taken from the pointer-index bits of the
                // action.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Switches to index 1 or 0; only the first two pointers are considered.
                    lastTouchX = event.getX( newPointerIndex);
                    activePointerId = event.getPointerId( newPointerIndex);
                }
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // Each move repositions the held thumb. The range listener is called on every move
                // only when notifyWhileDragging is set; otherwise it is called once on ACTION_UP.
                if (pressedThumb != null) {
                    highlightFraction = 0d;
                    if (dragging) {
                        moveThumb(event);
                    } else {
                        final int pointerIndex =  event.findPointerIndex( activePointerId);
                        final float x = event.getX(pointerIndex);
                        // Starts dragging only after the finger travels more than touchSlop along
                        // x from where it went down.
                        if (Math.abs(x - lastTouchX) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            dragging = true;
                            moveThumb(event);
                            if(getParent()!=null)
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    if (notifyWhileDragging && rangeListener != null) {
                        rangeListener.onRangeChanged(this, fractionToNumber(minFraction), fractionToNumber(maxFraction));
                    }
                } else
                if (valueListener != null) {

                        moveThumb(event);
                         valueListener.onValueChanged(this, fractionToNumber(pointerFraction));
                   }
                break;

            case MotionEvent.ACTION_UP:
                // Moves the released thumb to the final position, setting dragging briefly if it
                // was not set, then clears the selection and reports the final range.
                if (pressedThumb != null) {
                    highlightFraction = 0d;
                    if (dragging) {
                        moveThumb(event);
                           dragging = false;
                        setPressed(false);
                    } else {
                        dragging = true;
                        moveThumb(event);
                        dragging = false;
                    }
                    this.pressedThumb = null;
                    invalidate();
                    if (rangeListener != null) {
                        rangeListener.onRangeChanged(this, fractionToNumber(minFraction), fractionToNumber(maxFraction));
                    }


                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without reporting a range.
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Example: bounds 0..5000 map the value 1250 to 0.25. Equal bounds return 0 instead of
     * dividing by zero. The result is not clamped; the setters clamp it.
     */
    public final double numberToFraction(T value) {
        if (0d == maximum - minimum) {
            return 0d;
        }
        return (value.doubleValue() - minimum) / (maximum - minimum);
    }

    /**
     * The inverse mapping, narrowed to numberType. Integer types truncate toward zero. Example:
     * LONG bounds 0..5000 with fraction 0.33333 give 1666.65, which becomes 1666.
     */
    public final T fractionToNumber(double fraction) {
        double number = fraction * (maximum - minimum) + minimum;
        switch (numberType) {
            case LONG:
                return (T) new Long((long) number);
            case DOUBLE:
                return (T) new Double(number);
            case INTEGER:
                return (T) new Integer((int) number);
            case FLOAT:
                return (T) new Float(number);
            case SHORT:
                return (T) new Short((short) number);
            case BYTE:
                return (T) new Byte((byte) number);
            case BIG_DECIMAL:
                // BigDecimal(double) keeps the exact binary value of the double, so the result can
                // carry a long tail of digits.
                return (T) new BigDecimal(number);
            default:
                // Every NumberType constant is handled above, so this branch is reached only if a
                // new constant is added without a case here.
                throw new InstantiationError("can't convert " + numberType + " to a Number object");
        }
    }
}
