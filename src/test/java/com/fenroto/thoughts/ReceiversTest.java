/*
 * Robolectric checks of the alarm-driven quote notification and of the alarm set when a phone call
 * ends. Before each check a local HTTP server serves the app icon as the only picture, AsyncTasks
 * run inline, and the active network reports wifi. A ring therefore downloads and posts at once.
 * Each check then changes one condition (time since PREV_TIME, connectivity, download result, SDK
 * level) and asserts the notifications and the single alarm left scheduled. The static picture
 * list is restored afterwards.
 */
package com.fenroto.thoughts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** The quote notification on its alarm, and the alarm set when a call ends. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Also used as the tolerance when comparing alarm times.
     */
    static final long MINUTE = 60 * 1000L;

    Application context = RuntimeEnvironment.getApplication();
    HttpServer server;
    /**
     * Kept so that stopServer can put back the static array that pictureAt replaces.
     */
    String[] imagesArray = ImagesList.imagesArray;

    @Before
    public void servePictureAndGoOnline() throws IOException {
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"));
        // Port 0 lets the system choose a free port, which pictureAt reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/picture.png", exchange -> {
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        server.start();
        pictureAt("/picture.png");
        // Runs AsyncTask work on the calling thread, so a download finishes inside the broadcast.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Reports the active network as wifi, which is the online case. The offline check clears
        // the network info instead.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    @After
    public void stopServer() {
        server.stop(0);
        ImagesList.imagesArray = imagesArray;
    }

    void pictureAt(String path) {
        // A one-entry array makes every text index modulo 1 = 0 pick this address.
        ImagesList.imagesArray = new String[]{"http://127.0.0.1:" + server.getAddress().getPort() + path};
    }

    void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        // Idling the main looper runs the receiver before the assertions look at its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void alarmRings() {
        broadcast(new Intent(context, AirpushAlarmReciever.class));
    }

    List<Notification> notifications() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Asserts that the one alarm set rings AirpushAlarmReciever about that long from now. */
    void assertNextAlarmIn(long millis) {
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must be within one minute of now plus millis, which absorbs the time between
        // scheduling and checking.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - millis) < MINUTE);
        assertEquals(AirpushAlarmReciever.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void postsAQuoteWithItsPictureThenWaitsFourHours() {
        alarmRings();
        Notification notification = notifications().get(0);
        String text = notification.extras.getString(Notification.EXTRA_TEXT);
        assertEquals("Quotes By Legends", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.getLargeIcon());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivityThoughts.class.getName(), open.getComponent().getClassName());
        assertEquals(ImagesList.status[open.getIntExtra("INDEX", -1)], text);
        // PREV_TIME in APPTRACKER records when a quote was posted. Here it must have been stamped
        // within the last minute.
        long prevTime = context.getSharedPreferences("APPTRACKER", Context.MODE_PRIVATE).getLong("PREV_TIME", 0);
        assertTrue(System.currentTimeMillis() - prevTime < MINUTE);
        assertNextAlarmIn(4 * 60 * MINUTE);
    }

    @Test
    public void belowAndroid8ATapOpensTheLatestQuoteNotTheFirst() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT to 25, below Android 8 (26). The finally block restores it, because the
        // static field is shared by every check in the run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            alarmRings();
            String first = notifications().get(0).extras.getString(Notification.EXTRA_TEXT);
            String latest;
            do {
                // Setting PREV_TIME to 0 lets each ring post again instead of taking the too-soon
                // branch. The loop goes on until a ring shows a text other than the first one.
                context.getSharedPreferences("APPTRACKER", Context.MODE_PRIVATE).edit().putLong("PREV_TIME", 0).commit();
                alarmRings();
                latest = notifications().get(0).extras.getString(Notification.EXTRA_TEXT);
            } while (latest.equals(first));
            Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
            assertEquals(latest, ImagesList.status[open.getIntExtra("INDEX", -1)]);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void aCheckInFiveMinutesIsSetBeforeThePictureDownloads() {
        // This executor drops the download, so it never completes. Nothing is posted, but the
        // 5-minute alarm must already be set.
        ShadowPausedAsyncTask.overrideExecutor(download -> { });
        alarmRings();
        assertTrue(notifications().isEmpty());
        assertNextAlarmIn(5 * MINUTE);
    }

    @Test
    public void postsWithoutAPictureWhenTheDownloadFails() {
        // An unserved path gets a 404 from the server. The quote is still posted, without a large
        // icon, and the next alarm is 4 hours away.
        pictureAt("/missing.png");
        alarmRings();
        assertNull(notifications().get(0).getLargeIcon());
        assertNextAlarmIn(4 * 60 * MINUTE);
    }

    @Test
    public void tooSoonAfterTheLastPostsNothingAndChecksInHalfAnHour() {
        // A last post 3 hours ago counts as too soon. Nothing is posted, and the next check is 30
        // minutes away.
        context.getSharedPreferences("APPTRACKER", Context.MODE_PRIVATE).edit()
                .putLong("PREV_TIME", System.currentTimeMillis() - 3 * 60 * MINUTE).commit();
        alarmRings();
        assertTrue(notifications().isEmpty());
        assertNextAlarmIn(30 * MINUTE);
    }

    @Test
    public void offlinePostsNothingAndChecksInFiveMinutes() {
        // A null active network info counts as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        alarmRings();
        assertTrue(notifications().isEmpty());
        assertNextAlarmIn(5 * MINUTE);
    }

    @Test
    public void aCallEndingSetsTheQuoteAlarmFifteenSecondsLater() {
        // The same intent is reused, and each putExtra replaces the state extra.
        Intent phoneState = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        // Ringing and then off-hook set no alarm. Only the idle state after them sets one, MINUTE
        // / 4 = 15 seconds away.
        assertNull(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        broadcast(phoneState.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        assertNextAlarmIn(MINUTE / 4);
    }
}
