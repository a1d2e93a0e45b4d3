/*
 * Previews an image overlay on one video frame. extractFrame pulls a frame on a background thread,
 * then on the UI thread keeps the clean frame in original and draws onto a mutable copy in result.
 * setPosition later redraws from original. drawWatermark reads the overlay from watermarkUri,
 * sizes it through the scale field and draws it in one of four corners with a 20 pixel margin.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.InputStream;

import unnamed.FrameExtractor;

public class watermarkAddActivity extends AppCompatActivity {

    public ImageView previewImage;
    public Context context;
    public String sourcePath;
    public int frameSecond;
    /**
     * Overlay size factor: at 1 or above the overlay keeps its size unless it exceeds the frame;
     * below 1 it is used directly as a multiplier. drawWatermark may overwrite it.
     */
    public float scale;
    public Uri watermarkUri;
    public boolean ready;

    public Bitmap watermark;
    public Bitmap result;
    /**
     * Frame without any overlay, the source for every redraw; null until the first frame has been
     * decoded.
     */
    public Bitmap original;
    public View rootView;

    /**
     * Corner for the overlay: 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right; any other
     * value draws nothing.
     */
    public int position;
    public String watermarkPath;

    public watermarkAddActivity() {
        watermarkPath = "";
        position = 1;
    }

    /**
     * Decodes the overlay from watermarkUri and draws it onto the given bitmap in place, so bitmap
     * must be mutable. The preview then shows the field result, which is what callers pass in.
     */
    public final void drawWatermark(Bitmap bitmap) {
        try {
            InputStream is = context.getContentResolver().openInputStream(watermarkUri);
            watermark = BitmapFactory.decodeStream(is);
            is.close();

            if( scale >= 1 ) {

                float watermarkWidth = watermark.getWidth();
                float watermarkHeight = watermark.getHeight();

                // Too wide: shrink to half the frame width, e.g. frame 1280 and overlay 2000 give
                // scale = 640 / 2000 = 0.32 and a 640 wide overlay. Since scale is stored in the
                // field and is now below 1, later calls take the else branch with this factor.
                if( watermark.getWidth() > bitmap.getWidth() ) {
                    scale = (float) (bitmap.getWidth()/2) / (float) (watermark.getWidth() );
                    watermarkWidth = watermark.getWidth() * scale;
                    watermarkHeight = watermark.getHeight() * scale;
                    watermark = Bitmap.createScaledBitmap( watermark, (int) watermarkWidth, (int) watermarkHeight, false);
                }

                // Compared against the possibly already shrunk overlay; only the target size is
                // computed here, and the resize happens below.
                if( watermark.getHeight() > bitmap.getHeight() ) {
                    scale = (float) (bitmap.getHeight()/2) / (float) (watermark.getHeight() );
                    watermarkWidth = watermark.getWidth() * scale;
                    watermarkHeight = watermark.getHeight() * scale;
                }

                watermark = Bitmap.createScaledBitmap( watermark, (int) watermarkWidth, (int) watermarkHeight, false);

            } else {
                // The factor applies directly, e.g. 0.5 turns a 400x200 overlay into 200x100; the
                // int casts drop fractions.
                float watermarkWidth = watermark.getWidth() * scale;
                float watermarkHeight = watermark.getHeight() * scale;
                watermark = Bitmap.createScaledBitmap( watermark, (int) watermarkWidth, (int) watermarkHeight, false);
            }

            Canvas c = new Canvas( bitmap );

            Paint rectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

            if( position==1 ) {
                c.drawBitmap(watermark, 20, 20, rectPaint);
            } else if( position==2 ) {
                // Right and bottom corners subtract the overlay size, e.g. frame width 1280 and
                // overlay width 300 give x = 1280 - 300 - 20 = 960.
                c.drawBitmap(watermark, bitmap.getWidth() - watermark.getWidth() - 20, 20, rectPaint);
            } else if( position==3 ) {
                c.drawBitmap(watermark, 20, bitmap.getHeight() - watermark.getHeight() - 20, rectPaint);
            } else if( position==4 ) {
                c.drawBitmap(watermark, bitmap.getWidth() -  watermark.getWidth() - 20, bitmap.getHeight() - watermark.getHeight() - 20, rectPaint);
            }

        }
        catch( Exception e) {
            e.printStackTrace();
        }

        // Runs even if decoding or drawing threw, so the preview then shows result without the
        // overlay.
        previewImage.setImageBitmap( result );
    }

    public void extractFrame(final String path,int seconds) {
        try {

            File videoFile = new File(path);

            Uri.parse(videoFile.toString());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // If the file cannot be opened this throws, the thread never starts and the preview
            // stays unchanged.
            retriever.setDataSource(videoFile.getAbsolutePath());

            retriever.getFrameAtTime(1000000L*seconds, MediaMetadataRetriever.OPTION_CLOSEST);

            Thread thread = new Thread() {
                @Override
                public void run() {

                    final String cutPath = FrameExtractor.extractFrame(path, seconds * 1000, "", "", true );

                    if( cutPath.length() > 0 ) {
                        try {

                            // Decoding, drawing and setting the preview happen on the UI thread
                            // because result is shown in previewImage.
                            watermarkAddActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    BitmapFactory.Options options = new BitmapFactory.Options();

                                    result = BitmapFactory.decodeFile( cutPath, options);

                                    // copy with true yields mutable bitmaps, which Canvas needs;
                                    // original itself is never drawn on.
                                    original = result.copy( result.getConfig(), true);

                                    // Each newly extracted frame starts with the overlay in the
                                    // top-left corner.
                                    position = 1;
                                    result = original.copy(original.getConfig(), true);

                                    drawWatermark( result );

                                    new File( cutPath ).delete();

                                }
                            });

                        }
                        catch( Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };

            thread.start();

            retriever.release();

        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * The redraw starts from a fresh copy so only one overlay is visible. Before extractFrame has
     * set original there is nothing to redraw yet.
     */
    public void setPosition( int value ) {
        position = value;
        if( original == null ) return;

        result = original.copy(original.getConfig(), true);

        drawWatermark( result );
    }
}
