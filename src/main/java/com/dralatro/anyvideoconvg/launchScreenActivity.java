/*
 * Shows a splash screen and, once its opening animation ends, prepares storage and opens the
 * mainList screen. onCreate picks one of two images at random and starts a 2-second scale-in
 * animation. When that animation ends, a LaunchTask is started; it checks permissions and calls
 * prepareStorage on a worker thread. If permissions have to be requested, it polls setupDone until
 * onRequestPermissionsResult handles request 101 on the main thread. The permissionGranted flag
 * then decides in onPostExecute whether mainList is started. prepareStorage publishes the output
 * folder paths in static fields of OutputPaths for other code to read.
 */
package com.dralatro.anyvideoconvg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import unnamed.OutputPaths;

public class launchScreenActivity extends AppCompatActivity {

    public ImageView imageView;
    public Animation fadeInAnimation;
    public Animation fadeInScaleAnimation;
    public Animation fadeOutAnimation;

    /**
     * Both flags are volatile because they are written on the main thread
     * (onRequestPermissionsResult) and on the LaunchTask worker thread, and read across the two;
     * without it the polling loop in doInBackground might never see setupDone change.
     */
    public volatile boolean permissionGranted = false;
    public volatile boolean setupDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        View decorView = getWindow().getDecorView();
        // draw the layout behind the transparent status bar
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);

        // Together with the layout flags above, the splash image shows under the status bar.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_splash);

        String versionName ="";

        // If the package lookup fails, the version label is hidden rather than showing a bare "V".
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;

            ((TextView)findViewById(R.id.version)).setText("V" + versionName);

        } catch (Exception e) {
            e.printStackTrace();
            findViewById(R.id.version).setVisibility(View.GONE);

        }

        imageView = findViewById(R.id.image);
        // nextInt(2) returns 0 or 1, so each splash image is picked with equal odds.
        if( new Random().nextInt(2) == 1) {
            imageView.setImageResource(R.drawable.entrance1);
        }
        else
            imageView.setImageResource(R.drawable.entrance2);

        fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in);
        // These durations override whatever the animation resources set, and setFillAfter keeps
        // the final frame so the image does not snap back when the animation ends.
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);

        fadeInScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_in_scale);
        fadeInScaleAnimation.setDuration(2000);
        fadeInScaleAnimation.setFillAfter(true);


        fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.welcome_fade_out);
        fadeOutAnimation.setDuration(5000);

        // This is the animation that drives startup: its end listener below launches LaunchTask,
        // so the launch work begins about 2 seconds after onCreate.
        imageView.startAnimation(fadeInScaleAnimation);


        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

            }
        });

        fadeInScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                // A new task is created here because an AsyncTask instance can run only once; the
                // "" argument is not read by doInBackground.
                LaunchTask task = new LaunchTask();
                task.execute("");

            }
        });

        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {

                // Hides the image once the fade-out finishes, since this animation does not fill
                // after.
                imageView.setVisibility(View.GONE);

            }
        });


    }


    /**
     * Returns true only when the needed permissions are already held. Otherwise it fires an
     * asynchronous request with code 101 and returns false at once; the answer arrives later in
     * onRequestPermissionsResult. On API 33 and up, READ_MEDIA_VIDEO and READ_MEDIA_AUDIO decide
     * the result, even though images and notifications are requested as well. Below that,
     * WRITE_EXTERNAL_STORAGE decides it.
     */
    public boolean checkPermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_VIDEO)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_MEDIA_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Video Factory", "Permission READ_MEDIA_VIDEO is granted");
                return true;
            } else {

                    // The order of this array fixes the indices of the grant results read for code
                    // 101, so reordering it changes which permissions that check tests.
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.POST_NOTIFICATIONS},
                            101);

                return false;
            }
        } else {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("MP3 Converter", "Permission is granted");
                return true;
            } else {

                Log.v("MP3 Converter", "Permission is revoked");
                // A single permission here, so the result for code 101 below reads only index 0.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return false;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                    // Given the request order, results 1 and 2 are READ_MEDIA_VIDEO and
                    // READ_MEDIA_AUDIO, the two that checkPermissions needs. An empty result
                    // array, as when the request is interrupted, counts as a denial.
                    if (grantResults.length > 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        // prepareStorage runs here on the main thread and sets setupDone itself,
                        // which releases the waiting LaunchTask with permissionGranted already
                        // true.
                        permissionGranted = true;

                        prepareStorage();
                        Log.i("permission", "REQUEST_STORAGE: Permission has been granted by user");

                    } else {
                        Log.i("permission", "REQUEST_STORAGE: Permission has been denied by user");
                        // On denial the app cannot go on; the dialog's Close button finishes the
                        // activity.
                        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.permission_refused))
                                .setContentText(getString(R.string.permission_refused_ex))
                                .setConfirmText(getString(R.string.close))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                })
                                .show();

                    }
                }
                else
                {
                    if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                        prepareStorage();

                        Log.i("permission", "REQUEST_STORAGE: Permission has been granted by user");

                    } else {
                        Log.i("permission", "REQUEST_STORAGE: Permission has been denied by user");
                        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getString(R.string.permission_refused))
                                .setContentText(getString(R.string.permission_refused_ex))
                                .setConfirmText(getString(R.string.close))
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                })
                                .show();

                    }
                }

                // Set on both grant and denial, so the polling loop in doInBackground ends either
                // way and onPostExecute can run.
                setupDone = true;
                break;
            case 102:

                // Request codes 102 to 104 only log the outcome and leave both flags unchanged.
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("permission", "REQUEST_SETTINGS: Permission has been granted by user");
                } else {
                    Log.i("permission", "REQUEST_SETTINGS: Permission has been denied by user");
                }

                break;


            case 103:

                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("permission", "REQUEST_VIEW: Permission has been granted by user");
                } else {
                    Log.i("permission", "REQUEST_VIEW: Permission has been denied by user");
                }

                break;


            case 104:

                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("permission", "REQUEST_AUDIO: Permission has been granted by user");
                } else {
                    Log.i("permission", "REQUEST_AUDIO: Permission has been denied by user");
                }

                break;


        }

    }

    /**
     * Creates the app-private and public output folders, records their paths in OutputPaths, and
     * copies the fonts.conf raw resource into private storage. Every path stored in OutputPaths ends
     * with "/". A public subfolder that cannot be created falls back to its parent directory, e.g.
     * "<Documents>/" instead of "<Documents>/AVSAnyVideoConverter/".
     */
    @SuppressLint({"NewApi", "SdCardPath"})
    public final void prepareStorage() {

        try {
            Log.d("FormatFactory", "***********************************");
            // getExternalFilesDir returns null when shared storage is unavailable; the resulting
            // exception is caught below, and none of the OutputPaths fields are set.
            String extStorageDirectory = this.getExternalFilesDir(null).toString();
            Log.d("FormatFactory", extStorageDirectory);
            Log.d("FormatFactory", "***********************************");
            File filesFolder = new File(extStorageDirectory);
            if (!filesFolder.exists()) {
                if (!filesFolder.mkdirs()) {
                    Log.d("FormatFactory :: ","Problem creating  folder");
                }
            }

            // OutputPaths.tempFolder points here, so this folder is created before that path is
            // published.
            File tempFolder = new File(extStorageDirectory + "/tmp/");
            if (!tempFolder.exists()) {
                new File(extStorageDirectory + "/tmp/").mkdir();
            }

            // Called for its side effect: getExternalFilesDir creates the app-specific Movies
            // directory if it is missing.
            this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);

            PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
            // Documents root is assigned first, so the field holds a usable value even before the
            // subfolder check below.
            OutputPaths.videoOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/";
            File documentsFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "AVSAnyVideoConverter");
            if (!documentsFolder.exists()) {
                if (documentsFolder.mkdirs()) {
                    OutputPaths.videoOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "AVSAnyVideoConverter/";
                } else {
                    Log.d("FormatFactory :: ", "Problem creating  folder");
                    OutputPaths.videoOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/";
                }
            }else {
                OutputPaths.videoOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + "/" + "AVSAnyVideoConverter/";
            }

            // Same scheme as the video folder: Music root by default, the subfolder once it exists
            // or is created.
            OutputPaths.audioOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC )+ "/";
            File musicFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)  + "/" + "AVSAnyVideoConverter/");
            if (!musicFolder.exists()) {
                if (musicFolder.mkdirs()) {
                    OutputPaths.audioOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)  + "/" + "AVSAnyVideoConverter/";

                } else {
                    Log.d("FormatFactory :: ","Problem creating  folder");
                    OutputPaths.audioOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + "/";
                }
            }else {
                OutputPaths.audioOutputFolder =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)  + "/" + "AVSAnyVideoConverter/";
            }

            // Assigned last, so an exception in any step above leaves tempFolder unset while
            // earlier fields may already be updated.
            OutputPaths.tempFolder = extStorageDirectory + "/tmp/";

        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            // Copies the raw resource in a single read, into a buffer sized by available(), then
            // writes it as fonts.conf in the app's internal files directory; MODE_PRIVATE replaces
            // any earlier copy.
            InputStream inputStream = this.getResources().openRawResource (R.raw.fonts);
            byte inputBuffer[] = new byte [inputStream.available()];
            inputStream.read(inputBuffer);
            inputStream.close();

            FileOutputStream outputStream = openFileOutput ("fonts.conf", Context.MODE_PRIVATE);
            outputStream.write(inputBuffer);
            outputStream.close();
        } catch(FileNotFoundException exception) {
            exception.printStackTrace();
        }catch(IOException exception) {
            exception.printStackTrace();
        }

        // Reached even when the steps above failed, because their exceptions are caught; this is
        // what lets the polling loop in doInBackground finish on the grant path.
        setupDone = true;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread, so prepareStorage can run on either thread depending on whether permissions were
     * already held.
     */
    public class LaunchTask extends AsyncTask {

        public Intent nextIntent;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            nextIntent = new Intent(launchScreenActivity.this, mainList.class);
        }

        @Override
        public Object doInBackground(Object[] objects) {

            try {

                // When permissions are already held, storage is prepared here on the worker
                // thread; otherwise the thread waits for the permission callback to finish its
                // work.
                if (checkPermissions()) {
                    permissionGranted = true;
                    prepareStorage();
                } else {

                    // wait until the permission result has been handled
                    while(!setupDone) {
                        Thread.sleep(100);
                    }
                }

                // Keeps the splash visible for another 1.5 seconds after setup before switching
                // screens.
                Thread.sleep(1500);

            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Without permission the main list is never started, and the splash stays behind the
            // refusal dialog until its Close button finishes it.
            if(permissionGranted) {
                    startActivity(nextIntent);
                    // Finishing removes the splash from the back stack, so pressing Back in
                    // mainList does not return here.
                    finish();
            }
        }
    }
}
