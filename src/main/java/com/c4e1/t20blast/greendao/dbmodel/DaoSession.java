/*
 * Gives access to the single ReminderDate DAO, built from its own copy of the configuration with
 * an identity scope of the requested type; clear() empties that scope's cache.
 */
package com.c4e1.t20blast.greendao.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig reminderDateDaoConfig;

    private final ReminderDateDao reminderDateDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The clone receives the identity scope, so the config held in the shared map is left
        // unchanged.
        reminderDateDaoConfig = daoConfigMap.get(ReminderDateDao.class).clone();
        reminderDateDaoConfig.initIdentityScope(type);

        reminderDateDao = new ReminderDateDao(reminderDateDaoConfig, this);

        registerDao(ReminderDate.class, reminderDateDao);
    }

    /**
     * Only drops cached entities; the rows in the database stay.
     */
    public void clear() {
        reminderDateDaoConfig.getIdentityScope().clear();
    }

    public ReminderDateDao getReminderDateDao() {
        return reminderDateDao;
    }

}
