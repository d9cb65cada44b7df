package com.c4e1.t20blast.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.c4e1.t20blast.greendao.dbmodel.DaoMaster;
import com.c4e1.t20blast.greendao.dbmodel.DaoSession;
import com.privotra.support.ZApplication;

/**
 * Gives the greenDAO session over the reminder database of the application context.
 */
public class UtilSQLHelper {

    private static final String DATABASE_NAME = "reminder-date-db";

    private static Context sessionContext;
    private static DaoSession daoSession;

    /**
     * One session per application context: it is opened on first use and again only when the
     * application context changes.
     */
    public static synchronized DaoSession getDaoSession() {
        Context context = ZApplication.getAppContext();
        if (daoSession == null || sessionContext != context) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoSession = new DaoMaster(db).newSession();
            sessionContext = context;
        }
        return daoSession;
    }
}
