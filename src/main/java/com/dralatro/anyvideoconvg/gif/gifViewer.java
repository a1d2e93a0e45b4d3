/*
 * Shows a GIF whose path arrives in the launching intent's "FileToAdd" extra, and offers three
 * buttons that act on that same file. Save registers it in the MediaStore image collection, share
 * hands it to a chooser through a FileProvider content URI, and delete removes it from disk.
 * onCreate stores the path in filePath and each click listener reads it later, so the listeners
 * rely on onCreate having run first. Save and delete close the activity after acting, while share
 * leaves it open.
 */
package com.dralatro.anyvideoconvg.gif;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.dralatro.anyvideoconvg.R;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.MediaUtils;

public class gifViewer extends AppCompatActivity{
    /**
     * Set in onCreate from the "FileToAdd" extra, and every button listener reads this field
     * rather than keeping its own copy.
     */
    public String filePath;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits inside one catch. A failure part way, such as missing extras making b
        // null, leaves the later buttons without listeners.
        try {

            setContentView(R.layout.gif_viewer);

            Bundle b = getIntent().getExtras();
            filePath = b.getString("FileToAdd");

            GifImageView gifImage = findViewById(R.id.gifImageView);

            GifDrawable gifDrawable = null;
            // If the GIF cannot be decoded, gifDrawable stays null and the view gets no image, but
            // the buttons below are still wired.
            try {
                gifDrawable = new GifDrawable( filePath );
            } catch (Exception e) {
                e.printStackTrace();
            }


            gifImage.setImageDrawable(gifDrawable);


            ImageButton toolsSaveBtn = findViewById(R.id.save);
            toolsSaveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean res = saveImageToFile(filePath);

                    // Both outcomes show a toast and then close the viewer, so the user returns to
                    // the previous screen either way.
                    if (res) {
                        Toast toast = Toast.makeText(getBaseContext(), getString(R.string.gif_added), Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getBaseContext(), getString(R.string.error_gif_added), Toast.LENGTH_SHORT);
                        toast.show();
                    }


                    finish();

                }
            });

            ImageButton toolsShareBtn = findViewById(R.id.share);
            toolsShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // A 20 ms vibration acknowledges the tap.
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(20);

                        StringBuffer body = new StringBuffer(getString(R.string.hi));

                        body.append(getString(R.string.sharetext));

                        body.append(getString(R.string.sharetext2));

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");


                        MediaUtils.getFileExtension( filePath );

                        // This second setType replaces the earlier text/plain, so the intent is
                        // sent with type image/gif.
                        shareIntent.setType("image/gif");



                        File file = new File(filePath);
                        // The authority must match a FileProvider declared for this app, and the
                        // file must lie under one of its configured paths. Otherwise getUriForFile
                        // throws, the catch below prints it, and no chooser appears.
                        Uri contentUri = FileProvider.getUriForFile(gifViewer.this, "com.dralatro.anyvideoconvg.provider", file);
                        // Lets whichever app receives the share read the content URI.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);


                        startActivity(Intent.createChooser(shareIntent, getString(R.string.sendmail)));
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });


            ImageButton toolsDeleteBtn = findViewById(R.id.delete);
            toolsDeleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is closed after the delete attempt whatever its outcome.
                    try {

                        (new File( filePath )).delete();

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    finish();
                }
            });

        }catch( Exception e ){ e.printStackTrace(); }
    }


    // adds the image file to the gallery
    public boolean saveImageToFile( String imagePath ) {
        boolean success = false;


        //insert to gallery
        File f = null;
        try {

            f = new File(imagePath);

            // File.length is 0 both for an empty file and for one that does not exist, so either
            // case returns false without touching the MediaStore.
            if (f.length() > 0) {

                ContentValues values = new ContentValues(5);

                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, f.getName());
                values.put(MediaStore.Images.ImageColumns.TITLE, f.getName());
                // DATA records the file's existing location on disk for the new row.
                values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
                values.put(MediaStore.Images.ImageColumns.SIZE, f.length());
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif");

                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);


                // success becomes true as soon as insert returns without an exception.
                success = true;

            }else{ success = false; }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            success = false;
        }



        return success;
    }
}
