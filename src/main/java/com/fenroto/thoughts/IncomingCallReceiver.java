/*
 * Listens for phone-state broadcasts and, when the call state becomes idle, schedules a one-shot
 * wakeup alarm fifteen seconds later that broadcasts to AirpushAlarmReciever. The ringing and
 * off-hook states do nothing except the log line that follows the state checks.
 */
package com.fenroto.thoughts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.GregorianCalendar;

public class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING))
        {
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
        {
        }
        else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE))
        {
            GregorianCalendar calendar = new GregorianCalendar();
            // Current wall-clock time plus 15 * 1000 ms, that is, 15 seconds from now.
            calendar.setTimeInMillis(calendar.getTimeInMillis() + 15 * 1000);
            Intent intentAlarm = new Intent(context, AirpushAlarmReciever.class);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The request code and intent are the same each time, so a later idle event produces
            // an equal PendingIntent and set replaces the pending alarm rather than adding a
            // second one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), PendingIntent.getBroadcast(context, 1,intentAlarm, PendingIntent.FLAG_IMMUTABLE ));

            Log.i("KAMLESH", "Call Ended Alarm Scheduled in Thoughts Delhi App");

        }
        Log.i("KAMLESH", "Call Receiver Thoughts Delhi App");

    }
}
