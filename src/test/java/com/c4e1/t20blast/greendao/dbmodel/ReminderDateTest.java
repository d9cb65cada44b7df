/*
 * Checks ReminderDate under Robolectric in two ways. First, a picked date must be stored with its
 * time moved to 16:30:00 on the same day. Second, addLocalNotification must schedule an alarm one
 * day before the reminder only while that moment is still ahead. deleteLocalNotification must
 * remove just the alarm whose pending intent carries the reminder's id as its request code. Alarms
 * are read back through the ShadowAlarmManager of the application context.
 */
package com.c4e1.t20blast.greendao.dbmodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderDateTest {

    /**
     * One hour in milliseconds, so 72 * HOUR is three days and 240 * HOUR is ten days.
     */
    private static final long HOUR = 60L * 60 * 1000;

    @Test
    public void setReminderDateMovesTheTimeTo1630OnTheSameDay() {
        // Each pair is an hour and a minute: morning, late evening and midnight, lying before and
        // after 16:30. None of them may move the stored date to another day, and the 45 seconds
        // must come back as 0.
        for (int[] time : new int[][]{{9, 15}, {23, 50}, {0, 0}}) {
            Calendar picked = Calendar.getInstance();
            picked.set(2031, Calendar.JANUARY, 2, time[0], time[1], 45);

            ReminderDate reminder = new ReminderDate();
            reminder.setReminderDate(picked.getTime());

            Calendar stored = Calendar.getInstance();
            stored.setTime(reminder.getReminderDate());
            assertEquals(2, stored.get(Calendar.DAY_OF_MONTH));
            assertEquals(Calendar.JANUARY, stored.get(Calendar.MONTH));
            assertEquals(16, stored.get(Calendar.HOUR_OF_DAY));
            assertEquals(30, stored.get(Calendar.MINUTE));
            assertEquals(0, stored.get(Calendar.SECOND));
        }
    }

    @Test
    public void alarmIsSetADayBeforeOnlyWhileThatMomentIsAheadAndCancelledByItsId() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // One reading of the real clock anchors every offset. A reminder 20 hours ahead therefore
        // has its day-before moment 4 hours in the past.
        long now = System.currentTimeMillis();

        // The ids 7 and 10 later reappear as the alarms' request codes.
        ReminderDate inThreeDays = new ReminderDate(7L, new Date(now + 72 * HOUR));
        ReminderDate inTenDays = new ReminderDate(10L, new Date(now + 240 * HOUR));
        inThreeDays.addLocalNotification(context);
        inTenDays.addLocalNotification(context);
        // within a day: the day-before moment has already passed; a past date likewise
        new ReminderDate(8L, new Date(now + 20 * HOUR)).addLocalNotification(context);
        new ReminderDate(9L, new Date(now - 72 * HOUR)).addLocalNotification(context);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Only the three-day and ten-day reminders count here; the 20-hour and past reminders add
        // no alarm.
        assertEquals(2, scheduled.size());
        Calendar dayBefore = Calendar.getInstance();
        // The expected trigger is built from the stored date, already moved to 16:30, not from now
        // + 72 hours, and then stepped back one calendar day.
        dayBefore.setTime(inThreeDays.getReminderDate());
        dayBefore.add(Calendar.DATE, -1);
        assertEquals(dayBefore.getTimeInMillis(), scheduled.get(0).getTriggerAtMs());
        // The three-day alarm is expected first in the shadow's list, with request code 7.
        assertEquals(7, shadowOf(scheduled.get(0).operation).getRequestCode());

        inThreeDays.deleteLocalNotification(context);
        scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // After deleting reminder 7, only the alarm with request code 10 is left, so deletion
        // matched the one id and spared the other.
        assertEquals(10, shadowOf(scheduled.get(0).operation).getRequestCode());
    }
}
