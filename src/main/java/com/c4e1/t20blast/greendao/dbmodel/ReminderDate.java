/*
 * Stores a reminder as an id plus a date and manages its alarm. Setting the date moves it to
 * 16:30:00 on the same day, and addLocalNotification schedules a broadcast to AlarmReceiver one
 * day before that time. The id serves as the PendingIntent request code, so
 * deleteLocalNotification can rebuild the same intent and cancel it. Both need a non-null id,
 * which exists only once the reminder is stored.
 */
package com.c4e1.t20blast.greendao.dbmodel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.c4e1.t20blast.notification.AlarmReceiver;

import java.util.Calendar;
import java.util.Date;

public class ReminderDate {

    private Long id;
    private Date reminderDate;

    public ReminderDate() {
    }

    public ReminderDate(Long id) {
        this.id = id;
    }

    public ReminderDate(Long id, Date reminderDate) {
        this.id = id;
        this.reminderDate = reminderDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(Date reminderDate) {
        this.reminderDate = reminderDate;
        // Only this setter normalizes the time; the two-argument constructor keeps the date as
        // given.
        setupDate();
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, so two reminders with the same id are equal even if their dates
        // differ.
        if (!(o instanceof ReminderDate)) return false;

        // A reminder not inserted yet has no id and equals no other.
        return ((ReminderDate) o).getId() != null && ((ReminderDate) o).getId().equals(this.getId());
    }

    /**
     * Keeps the day and replaces the time of day, so 08:05:40 on any day becomes 16:30:00 that
     * day. reminderDate must not be null, since Calendar.setTime reads it.
     */
    public void setupDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(reminderDate);
        calendar.set(Calendar.HOUR_OF_DAY, 16);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);

        reminderDate = calendar.getTime();
        System.out.println("Set up date " + calendar.getTime());
    }

    public void addLocalNotification(Context context) {
        // A null id throws here when it is unboxed.
        int requestCode = Math.round(getId());
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar tempDate = Calendar.getInstance();
        tempDate.setTime(reminderDate);
        // One day earlier: a reminder at 16:30 on one day fires at 16:30 on the day before.
        tempDate.add(Calendar.DATE, -1);

        Calendar currentDate = Calendar.getInstance();
        // If that moment has already passed, no alarm is set.
        if (tempDate.before(currentDate)) return;

        alarmManager.set(AlarmManager.RTC_WAKEUP, tempDate.getTimeInMillis(), pendingIntent);
    }

    public void deleteLocalNotification(Context context) {
        // Uses the same intent and request code as addLocalNotification, so cancel matches the
        // alarm set there.
        int requestCode = Math.round(getId());
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intentAlarm, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

}
