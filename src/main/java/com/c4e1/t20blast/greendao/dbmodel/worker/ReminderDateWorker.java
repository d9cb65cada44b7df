/*
 * Static helpers for reminder rows. They get the session from UtilSQLHelper and read all reminders
 * or just their dates. They insert dates with one alarm each, and delete all rows after cancelling
 * their alarms.
 */
package com.c4e1.t20blast.greendao.dbmodel.worker;

import com.c4e1.t20blast.greendao.dbmodel.DaoSession;
import com.c4e1.t20blast.greendao.dbmodel.ReminderDate;
import com.c4e1.t20blast.greendao.dbmodel.ReminderDateDao;
import com.c4e1.t20blast.model.UtilSQLHelper;
import com.privotra.support.ZApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReminderDateWorker {

    public static List<Date> fetchAllDates() {
        List<ReminderDate> reminderDates = ReminderDateWorker.fetchAllReminderDate();
        List<Date> dates = new ArrayList<Date>();
        for (ReminderDate reminderDate : reminderDates) {
            dates.add(reminderDate.getReminderDate());
        }
        return dates;
    }

    public static List<ReminderDate> fetchAllReminderDate() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        ReminderDateDao reminderDateDao = daoSession.getReminderDateDao();
        return reminderDateDao.queryBuilder().list();
    }

    public static ReminderDate insertDate(Date reminderDate) {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();

        ReminderDateDao reminderDateDao = daoSession.getReminderDateDao();

        ReminderDate reminder = new ReminderDate();
        // The setter moves the time to 16:30 before the row is written.
        reminder.setReminderDate(reminderDate);
        // Insert must come first: it gives the reminder its id, which the alarm uses as its
        // request code.
        reminderDateDao.insert(reminder);

        //Set up an alarm
        reminder.addLocalNotification(ZApplication.getAppContext());

        return reminder;
    }

    /**
     * Each date gets its own row and alarm; duplicate dates are not merged.
     */
    public static void insertDates(List<Date> dates) {
        for (Date date : dates) {
            insertDate(date);
        }
    }

    public static void deleteAllDates() {
        DaoSession daoSession = UtilSQLHelper.getDaoSession();
        ReminderDateDao reminderDateDao = daoSession.getReminderDateDao();

        // Alarms are cancelled while the rows still exist, because each cancel needs that row's
        // id.
        List<ReminderDate> reminderDates = fetchAllReminderDate();
        for (ReminderDate reminderDate : reminderDates) {
            reminderDate.deleteLocalNotification(ZApplication.getAppContext());
        }

        reminderDateDao.deleteAll();
    }

}
