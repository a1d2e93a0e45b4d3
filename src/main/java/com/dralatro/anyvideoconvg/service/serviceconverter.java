/*
 * Bound Android service that runs conversions in the background. The binder's pause call does the
 * real startup: it posts a foreground notification, resets the shared stopped flag and progress,
 * and launches ConverterTask on a new thread. stop sets stopped and drops the foreground state.
 * updateNotification later rewrites that same notification and depends on the builder and manager
 * that pause created. isRunning reports whether any entry in OutputPaths.conversionList is
 * converting.
 */
package com.dralatro.anyvideoconvg.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.mainList;

import java.lang.ref.WeakReference;

import unnamed.ConverterTask;
import unnamed.IServiceConverter;
import unnamed.OutputPaths;

public class serviceconverter extends Service {

    public NotificationCompat.Builder notificationBuilder;
    public NotificationManager notificationManager;
    public Notification notification;
    /**
     * Static handle to the most recently created instance, set in onCreate and never cleared in
     * this class.
     */
    public static Context appContext = null;

    public PowerManager.WakeLock wakeLock;
    public boolean active;

    /**
     * Created once per service instance, and onBind returns this same binder to every client.
     */
    public final IBinder binder = new ServiceBinder(this);

    /**
     * Static, so it is shared by every instance; pause clears it before a task starts and stop
     * sets it.
     */
    public static boolean stopped = false;
    public int retryCount = 0;
    public int iconState = 0;
    public int progress = 0;


    /**
     * While true, pause does nothing, so a second call cannot start another task; onDestroy resets
     * it.
     */
    public boolean foreground = false;
    public boolean finished = false;


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

    }


    /**
     * Works only after pause has created notificationBuilder and notificationManager; before that,
     * the null access is caught and printed. The passed title is shown as the content text under
     * the app name.
     */
    public void updateNotification( String title, String message, boolean update ) {

        try {
            Intent intent = new Intent( this, mainList.class);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
            // passed there and no flags are passed on older versions.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S )
                pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE );
            else pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


            int icon;

            // When update is true the icon is always anim_back. Otherwise iconState 0 selects
            // notificon and any other value selects anim_back.
            if ( !update ) {
                if ( iconState == 0 ) {
                    icon = R.drawable.notificon;
                } else {
                    icon = R.drawable.anim_back;
                }
            } else {
                icon = R.drawable.anim_back;
            }

            notificationBuilder.setContentTitle( getString(R.string.app_name) );
            notificationBuilder.setContentText( title );
            notificationBuilder.setSmallIcon(icon);
            notificationBuilder.setContentIntent(pendingIntent);


            // Reuses the id given to startForeground, so this replaces the foreground notification
            // instead of adding a second one.
            notificationManager.notify( 654254627 , notificationBuilder.build());
        }catch(Exception e){ e.printStackTrace();}

    }


    public void acquireWakeLock(){
        try {
            Log.d("LocalService", "Audio Video Factory - Acquire WakeLock");

            // Releasing any earlier lock first keeps at most one lock in this field, so repeated
            // calls do not stack holds.
            if(wakeLock != null){
                wakeLock.release();
                wakeLock=null;
            }

            PowerManager mgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "conversionTask");

            // A partial lock keeps the CPU running with the screen off. It is acquired without a
            // timeout, so it stays held until release is called on it.
            wakeLock.acquire();
        }catch( Exception e ){ e.printStackTrace(); }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.

        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent arg0) {
        Log.v("TAG", "onBind-> serviceconverter");

        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        foreground = false;
    }


    // sends a sticky broadcast with the given action
    public static void broadcastAction(serviceconverter ctx, String action) {
        // The system keeps a sticky broadcast and also delivers it to receivers that register
        // later; the id extra is always 0.
        Intent intent = new Intent(action);
        intent.putExtra("id", 0);
        ctx.sendStickyBroadcast(intent);
    }





    // binder interface giving IPC access to the service
    public static class ServiceBinder extends IServiceConverter.Stub {

        /**
         * A weak reference, so the binder that clients hold does not by itself keep the service
         * object reachable.
         */
        public WeakReference<serviceconverter> serviceRef;

        public ServiceBinder(final serviceconverter service) {

            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        public void pause() {

            serviceconverter service = serviceRef.get();
            // Runs only when the service is not already in the foreground, and the flag is set
            // first so that a repeated call returns at once.
            if ( !service.foreground ) {
                Log.d("DEBUGGGG!!!", "startserviceForeground()");



                service.foreground = true;

                Intent notificationIntent = new Intent(service, mainList.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
                else
                    pendingIntent = PendingIntent.getActivity(service, 0, notificationIntent, 0);


                // The channel id matches the one given to the builder below. Creating a channel
                // that already exists with the same id leaves it unchanged, so repeated pause
                // calls reuse it.
                NotificationChannel channel = new NotificationChannel("com.dralatro.anyvideoconvg", "Converter Service", NotificationManager.IMPORTANCE_NONE);
                channel.setLightColor(Color.BLUE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);

                service.notificationBuilder = new NotificationCompat.Builder(service,  "com.dralatro.anyvideoconvg");
                service.notificationBuilder.setOngoing(true);
                service.notificationBuilder.setSmallIcon(R.drawable.convert_anim01);
                service.notificationBuilder.setContentTitle( service.getString(R.string.app_name) );
                service.notificationBuilder.setContentText( service.getString(R.string.service_running) );
                service.notificationBuilder.setPriority(Notification.PRIORITY_HIGH);
                service.notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
                service.notification = service.notificationBuilder.build();


                // Set the action intent
                service.notification.contentIntent = pendingIntent;


                // startForeground needs the notification built above, and updateNotification uses
                // the same id, 654254627, to update it.
                service.startForeground(654254627, service.notification);

                service.notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                service.notificationManager.notify( 654254627 , service.notification);



                // stopped and progress are reset before the thread starts, so the new task does
                // not begin with values from a previous run.
                stopped = false;
                service.progress = 0;

                Thread thread = new Thread(new ConverterTask( service ));
                thread.start();

            }

        }



        @Override
        public void start() {
        }


        @Override
        public void stop() {

            serviceconverter service = serviceRef.get();


            // stopped is static and shared across instances. foreground stays true until the
            // queue loop sees stopped and ends; ConverterTask then clears it, so a later pause()
            // starts the loop again.
            stopped = true;
            service.stopForeground(true);
        }


        @Override
        public boolean isRunning() {

            serviceconverter service = serviceRef.get();

            boolean running = false;

            try
            {

                // Reads the shared static list. Any exception during the scan, such as the list
                // shrinking mid-loop, is reported as not running.
                for ( int i=0; i<OutputPaths.conversionList.size(); i++ ) {
                    if ( OutputPaths.conversionList.get(i).converting ) {
                        running = true;
                        break;
                    }
                }

            }
            catch( Exception e )
            {
                e.printStackTrace();
                running = false;
            }


            return running;
        }


        @Override
        public void setFinished( boolean finished ) {

            serviceRef.get().finished = finished;

        }

    }


}
