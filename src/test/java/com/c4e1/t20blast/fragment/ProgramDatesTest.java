/*
 * Robolectric tests of the Program menu's program dates: the first pick, later edits to the
 * session list, and the reminders the stored dates schedule. Each test opens MainActivity, taps
 * the button labelled Set Program Date, and works through the dialogs that follow, from the date
 * picker and the reminder list to the confirmation for an edit. Dates are built as today plus a
 * number of days, and stored values are compared as the same day at 16:30 to the second. The alarm
 * test then fires the first scheduled alarm and checks the notification it posts. Clearing the
 * dates removes the alarms too.
 */
package com.c4e1.t20blast.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.c4e1.t20blast.activities.MainActivity;
import com.c4e1.t20blast.greendao.dbmodel.worker.ReminderDateWorker;
import com.c4e1.t20blast.notification.AlarmReceiver;
import com.callavia.library.R;
import com.callavia.library.ZCADatePicker.ZCADatePickerDialog;
import com.callavia.library.ZCADateReminder.ZCADateReminderViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The Program menu's "Set Program Date": first use, later edits, and the reminders they schedule.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramDatesTest {

    /**
     * With no dates stored, the first tap opens the date picker for the start date.
     */
    @Test
    public void firstUsePicksStartDateAndStoresTenWeeklySessions() {
        tapSetProgramDate(openProgramMenu());
        // Ten days from today, at noon.
        Calendar start = day(10);
        pickDate(start);

        // The picked date becomes session 1, and nine more follow a week apart, every one at
        // 16:30.
        List<Date> stored = ReminderDateWorker.fetchAllDates();
        assertEquals(10, stored.size());
        for (int i = 0; i < 10; i++) {
            assertSameSecond(at1630(day(10 + 7 * i)), stored.get(i));
        }

        // Once the dates are stored, the reminder dialog lists the sessions.
        ZCADateReminderViewController reminder = (ZCADateReminderViewController) ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        ListView list = (ListView) reminder.findViewById(R.id.list_view);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Session 1: " + shownDate(day(10)), row(list, 0));
        // Session 10 falls 9 × 7 = 63 days after session 1, on day 73.
        assertEquals("Session 10: " + shownDate(day(10 + 63)), row(list, 9));
    }

    @Test
    public void laterUseEditsOneOrAllLaterSessionsAndDoneStoresTheList() {
        // Storing dates before the menu opens means the tap shows the reminder list directly.
        // These dates are at noon, not 16:30.
        List<Date> weekly = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            weekly.add(day(5 + 7 * i).getTime());
        }
        ReminderDateWorker.insertDates(weekly);

        tapSetProgramDate(openProgramMenu());
        ZCADateReminderViewController reminder = (ZCADateReminderViewController) ShadowDialog.getLatestDialog();
        ListView list = (ListView) reminder.findViewById(R.id.list_view);
        // Row index 2 is session 3: 5 + 2 × 7 = day 19.
        assertEquals("Session 3: " + shownDate(day(19)), row(list, 2));

        // "current": row 3 only
        tapRow(list, 2);
        // The picker opens on the date of the tapped session.
        DatePicker picker = (DatePicker) ShadowDialog.getLatestDialog().findViewById(R.id.date_picker);
        assertEquals(day(19).get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        pickDate(day(21));
        // Current moves only this session: session 3 goes to day 21, and session 4 stays on day 26
        // (5 + 21).
        confirm(R.id.tv_current);
        assertEquals("Session 3: " + shownDate(day(21)), row(list, 2));
        assertEquals("Session 4: " + shownDate(day(26)), row(list, 3));

        // "future": row 5 and every later row, a week apart
        tapRow(list, 4);
        pickDate(day(36));
        confirm(R.id.tv_future);
        assertEquals("Session 4: " + shownDate(day(26)), row(list, 3));
        for (int i = 4; i < 10; i++) {
            assertEquals("Session " + (i + 1) + ": " + shownDate(day(36 + 7 * (i - 4))), row(list, i));
        }

        // Done closes the dialog and stores the list as it now stands.
        reminder.findViewById(R.id.tv_done).performClick();
        idle();
        assertFalse(reminder.isShowing());
        List<Date> stored = ReminderDateWorker.fetchAllDates();
        assertEquals(10, stored.size());
        // Every stored time is now 16:30, including the sessions left unchanged, which were
        // inserted at noon.
        int[] days = {5, 12, 21, 26, 36, 43, 50, 57, 64, 71};
        for (int i = 0; i < 10; i++) {
            assertSameSecond(at1630(day(days[i])), stored.get(i));
        }
    }

    @Test
    public void storedDatesScheduleRemindersThatPostTheNotification() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow keeps the alarms scheduled through the system AlarmManager so they can be
        // listed and fired.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        tapSetProgramDate(openProgramMenu());
        // Day 0 puts session 1 on today.
        pickDate(day(0));

        // session 1 is today: its day-before moment has passed, so only sessions 2..10 get one
        List<Date> stored = ReminderDateWorker.fetchAllDates();
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Nine alarms, one for each of sessions 2 to 10, in session order.
        assertEquals(9, scheduled.size());
        for (int i = 1; i < 10; i++) {
            ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(i - 1);
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            Calendar dayBefore = Calendar.getInstance();
            dayBefore.setTime(stored.get(i));
            dayBefore.add(Calendar.DATE, -1);
            // Each alarm is set for exactly one day before its session's stored time, so at 16:30
            // on the previous day.
            assertEquals(dayBefore.getTimeInMillis(), alarm.getTriggerAtMs());
            // The alarm's pending intent is aimed at AlarmReceiver.
            assertEquals(AlarmReceiver.class.getName(),
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }

        // Firing the first alarm delivers it to AlarmReceiver; the idle lets the receiver post its
        // notification.
        alarms.fireAlarm(scheduled.get(0));
        idle();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("1 day until session training", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // A tap on the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Deleting the dates also cancels every scheduled alarm.
        ReminderDateWorker.deleteAllDates();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(ReminderDateWorker.fetchAllDates().isEmpty());
    }

    /**
     * Builds MainActivity and drains the looper so its first screen, with the Program menu, is in
     * place.
     */
    private static MainActivity openProgramMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void tapSetProgramDate(MainActivity activity) {
        // The button is found by its label anywhere in the window.
        View button = findByText(activity.getWindow().getDecorView(), "Set Program Date");
        assertNotNull("Set Program Date button", button);
        button.performClick();
        idle();
    }

    /** Sets the latest dialog's picker to the day and taps "set date". */
    private static void pickDate(Calendar day) {
        // The dialog shown last must be the date picker dialog, or the cast fails.
        ZCADatePickerDialog dialog = (ZCADatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        DatePicker picker = (DatePicker) dialog.findViewById(R.id.date_picker);
        // Calendar months start at 0, as DatePicker's do, so the values pass over unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.tv_set_date).performClick();
        idle();
        // Set date must close the picker.
        assertFalse(dialog.isShowing());
    }

    private static void confirm(int buttonId) {
        // The confirmation offering current and future is the dialog shown last after a date is
        // picked for an existing session.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(buttonId).performClick();
        idle();
        assertFalse(confirm.isShowing());
    }

    private static void tapRow(ListView list, int position) {
        // Clicks with a freshly built row view and id 0; the list only needs the position to pick
        // the session.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The title holds "Session n:" and the content holds the shown date, so the result reads
        // like "Session 3: " plus the date.
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_content)).getText();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly; returns
     * null when none does.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Today plus the given days, at noon. */
    private static Calendar day(int offset) {
        // Only the hour is set, so minutes, seconds and milliseconds keep the current time's
        // values.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.add(Calendar.DATE, offset);
        return day;
    }

    private static Calendar at1630(Calendar day) {
        // Works on a clone so the caller's day is not changed; milliseconds are left as they were,
        // which is why comparisons go by the second.
        Calendar time = (Calendar) day.clone();
        time.set(Calendar.HOUR_OF_DAY, 16);
        time.set(Calendar.MINUTE, 30);
        time.set(Calendar.SECOND, 0);
        return time;
    }

    private static void assertSameSecond(Calendar expected, Date actual) {
        // Whole seconds are compared, so leftover milliseconds do not matter: 1234 ms and 1999 ms
        // both give 1.
        assertEquals(expected.getTime().getTime() / 1000, actual.getTime() / 1000);
    }

    private static String shownDate(Calendar day) {
        // Weekday, short month, two-digit day and year in the default locale, the form the
        // reminder rows show.
        return new SimpleDateFormat("EEE, MMM dd, yyyy").format(day.getTime());
    }

    private static void idle() {
        // Runs every task queued on the main looper, so dialogs and stores posted by a click are
        // done before the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
