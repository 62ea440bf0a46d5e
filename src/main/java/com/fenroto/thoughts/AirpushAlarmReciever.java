/*
 * Posts a recurring notification that shows a random quote with a downloaded picture, and keeps
 * itself running by re-arming one alarm. Each broadcast picks an index into ImagesList, builds the
 * tap intent, then checks PREV_TIME in the APPTRACKER preferences. If four hours have passed and a
 * network is up, LongOperation downloads the image off the main thread, and its onPostExecute
 * calls showNotification. Every path through onReceive arms an alarm through the same
 * PendingIntent, so each new set replaces the pending one. The fields filled in onReceive are read
 * later by showNotification, so that method must run only after onReceive on the same instance.
 */
package com.fenroto.thoughts;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.Random;

public class AirpushAlarmReciever extends BroadcastReceiver {

    /**
     * Static, so every broadcast overwrites it and all instances share it; showNotification still
     * reads it after onReceive has returned, from the task's post step.
     */
    static Context mContext;
    SharedPreferences shfObject;
    SharedPreferences.Editor shfEditorObject;

    Intent notifiyIntent;

    String error;
    /**
     * Title and body of the notification, set in onReceive before the download starts and read by
     * showNotification.
     */
    String notificationHeading="";
    String notificationDetail="";

    String pageURL = "https://blog.example/app-page.html";
    /**
     * Default image address; onReceive overwrites it with an ImagesList entry before any download
     * starts.
     */
    String bitmapURL = "http://images.example/latest161.jpeg";
    /**
     * Written by LongOperation on the background thread and read by showNotification on the main
     * thread; it is null when the download fails.
     */
    Bitmap bitmapIcon;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;
        shfObject=mContext.getSharedPreferences("APPTRACKER",Context.MODE_PRIVATE);
        shfEditorObject = shfObject.edit();

        long presentTime = System.currentTimeMillis();
        // Defaults to 0 when nothing has been posted yet, so the first broadcast always passes the
        // four-hour test. Example: a last post at T and a broadcast at T+3h give 10,800,000 ms,
        // which is not above 14,400,000, so the 30-minute branch runs; at T+4h01m the test passes.
        long prevTime = shfObject.getLong("PREV_TIME",0);


            notificationHeading="Quotes By Legends";
        // The index ranges over status, and the image index wraps with modulo: with 10 statuses
        // and 4 images, index 7 gives detail status[7] and image imagesArray[3].
        int index = new Random().nextInt(ImagesList.status.length);
        Log.i("APPLOG","INdex Put thoughts Delhi : "+index);

        bitmapURL = ImagesList.imagesArray[index%ImagesList.imagesArray.length];
        notificationDetail = ImagesList.status[index];

        notifiyIntent=new Intent(mContext,MainActivityThoughts.class);
        // When the notification is tapped, MainActivityThoughts receives the picked index as the
        // INDEX extra.
        notifiyIntent.putExtra("INDEX",index);


        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo wimaxNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

            if (mobileNetworkInfo != null)mobileNetworkInfo.isConnectedOrConnecting();
            if(wifiNetworkInfo != null)wifiNetworkInfo.isConnectedOrConnecting();
            if(wimaxNetworkInfo != null)wimaxNetworkInfo.isConnectedOrConnecting();

            // Notify at most every four hours; otherwise reschedule a later check
            if(presentTime-prevTime>4*3600*1000L){

                // Check again in 5 minutes (300,000 ms) without touching PREV_TIME: offline, or
                // should the download never end. A posted notification replaces this alarm with
                // the four-hour one.
                long futureTime=new GregorianCalendar().getTimeInMillis() + 5 * 60 * 1000;
                Intent intentAlarm = new Intent(context, AirpushAlarmReciever.class);
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // Request code 1 and an intent for this receiver match the other three set calls,
                // so the system treats them as one alarm and this call replaces whichever was
                // pending.
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, PendingIntent.getBroadcast(context,1, intentAlarm, PendingIntent.FLAG_IMMUTABLE));

                if(isInternetConnected(mContext)){
                    Log.i("APPLOG","Airpush Alarm Reciever Executed in Thoughts Delhi App");
                    // doInBackground does not read this URL argument; it downloads bitmapURL, set
                    // above. onReceive returns at once while the task runs.
                    new LongOperation().execute(pageURL);
                }
                else{
                    Log.i("APPLOG","Internet not Connected Thoughts Delhi App");
                }
            }
            else{
                Log.i("APPLOG","Time Not Completed in Thoughts Delhi App ");
                // Too soon: check again in 30 minutes (1,800,000 ms), leaving PREV_TIME unchanged.
                long futureTime=new GregorianCalendar().getTimeInMillis() + 30*60*1000;
                Intent intentAlarm = new Intent(context, AirpushAlarmReciever.class);
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, PendingIntent.getBroadcast(context, 1,intentAlarm, PendingIntent.FLAG_IMMUTABLE));
            }
        }catch(Exception e){

            // Any exception in the checks above falls back to the same 5-minute retry, replacing
            // whatever alarm was pending.
            long futureTime=new GregorianCalendar().getTimeInMillis() + 5 * 60 * 1000;
            Intent intentAlarm = new Intent(context, AirpushAlarmReciever.class);
            AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, PendingIntent.getBroadcast(context, 1,intentAlarm, PendingIntent.FLAG_IMMUTABLE));
        }
    }




    /**
     * Runs on the main thread from onPostExecute. It posts the notification, records the time in
     * PREV_TIME and arms the next alarm 4 hours (14,400,000 ms) ahead. Any exception is only
     * logged and skips the steps after it, so PREV_TIME keeps its old value and the 5-minute alarm
     * from onReceive remains the next wake-up.
     */
    void showNotification(){

        try{

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                String CHANNEL_ID = "0000000123";
                // From Android O a notification needs a channel; creating one whose ID already
                // exists does not add a second, so repeating this on every post keeps a single
                // channel.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "channel", NotificationManager.IMPORTANCE_HIGH);
                // FLAG_UPDATE_CURRENT with request code 0 makes each post refresh the extras of
                // the existing tap PendingIntent, so a tap opens the latest INDEX rather than an
                // earlier one.
                NotificationCompat.Builder notificationBuilder = new  NotificationCompat.Builder(mContext, CHANNEL_ID)
                        .setContentTitle(notificationHeading)
                        .setAutoCancel(false)
                        .setContentText(notificationDetail)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, notifiyIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmapIcon)
                                .bigLargeIcon(null))
                        .setSmallIcon(R.drawable.icon);
                NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(notificationChannel);
                // ID 10001 is shared with the pre-O branch, so each post replaces the previous
                // notification instead of stacking.
                notificationManager.notify(10001, notificationBuilder.build());

            }
            else{


                // Before O there are no channels; the priority set on the builder decides how
                // prominently the notification appears.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                        .setContentTitle(notificationHeading)
                        .setAutoCancel(false)
                        .setContentText(notificationDetail)
                        .setContentIntent(PendingIntent.getActivity(mContext, 0, notifiyIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE))
                        .setLargeIcon(bitmapIcon)
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .bigPicture(bitmapIcon)
                                .bigLargeIcon(null))
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setSmallIcon(R.drawable.icon);


                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(10001, mBuilder.build());
            }

            // Written only after notify succeeds, so the four-hour window counts from the last
            // post actually shown; commit writes synchronously before the alarm is armed.
            shfEditorObject.putLong("PREV_TIME", System.currentTimeMillis());
            shfEditorObject.commit();

            long futureTime=new GregorianCalendar().getTimeInMillis() + 4 * 3600*1000;
            Intent intentAlarm = new Intent(mContext, AirpushAlarmReciever.class);
            AlarmManager alarmManager = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, PendingIntent.getBroadcast(mContext, 1,intentAlarm, PendingIntent.FLAG_IMMUTABLE));

        }
        catch (Exception e) {
            Log.i("APPLOG3","Ecxeption in ShowNotification"+e.getMessage());
        }
    }

    /**
     * Returns true when the active network carries Wi-Fi, cellular or VPN transport, using
     * NetworkCapabilities on Android M and later and the active NetworkInfo type before that. Any
     * other transport, such as Ethernet, a null manager or no active network, gives false. It
     * reports that such a network exists, not that it actually reaches the internet.
     */
    public boolean isInternetConnected(Context context)
    {
        android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (connectivityManager != null)
            {
                android.net.Network activeNetwork = connectivityManager.getActiveNetwork();
                android.net.NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null)
                {
                    if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI))
                    {
                        return true;
                    }
                    else if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR))
                    {
                        return true;
                    }
                    else if (networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_VPN))
                    {
                        return true;
                    }
                }
            }
        }
        else
        {
            if (connectivityManager != null)
            {
                android.net.NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null)
                {
                    if (activeNetworkInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI)
                    {
                        return true;
                    }
                    else if (activeNetworkInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE)
                    {
                        return true;
                    }
                    else if (activeNetworkInfo.getType() == android.net.ConnectivityManager.TYPE_VPN)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    class LongOperation extends AsyncTask<String,Void,Void>
    {
        @Override
        protected void onPreExecute()
        {
        }

        @Override
        protected Void doInBackground(String... params)
        {

            try
            {
                // Downloads the notification image
                URL url = new URL(bitmapURL);
                // On any failure bitmapIcon stays null and the message goes to error.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // Connect and read each get 15,000 ms, so a server that never answers ends in an
                // exception after about 15 s per phase instead of stalling the task.
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, so bitmapIcon can be null
                // without any exception.
                bitmapIcon = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();
                Log.i("APPLOG","Do In Background");
            }catch(Exception e)
            {
                error=e.getMessage();
                Log.i("APPLOG","Do In Background Exception "+e.getMessage());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            Log.i("APPLOG","Post Execute");

            // showNotification is called whether or not the download produced a bitmap.
            showNotification();
        }
    }
}
