package com.ixrotra.camera45.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database (Android's own SQLite, file "camera45.db"), one per process. Each DAO makes
 * its own table when it is first asked for.
 */
public class DatabaseManager {
    private static final String NAME = "camera45.db";
    /**
     * Raising this calls onUpgrade, which changes nothing. New tables still appear through the
     * DAOs' IF NOT EXISTS, but changed columns do not.
     */
    private static final int VERSION = 1;
    private static volatile DatabaseManager instance;

    private final Context appContext;
    private final SQLiteOpenHelper helper;
    private RecordDao recordDao;
    private AvatarDao avatarDao;

    private DatabaseManager(Context appContext) {
        this.appContext = appContext;
        helper = new SQLiteOpenHelper(appContext, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only the record table is made here; AvatarDao makes its own on first use.
                db.execSQL(RecordDao.CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // version 1 is the only schema so far: nothing to migrate
            }
        };
    }

    /** The manager of this application; a new application (process) gets a new one. */
    public static DatabaseManager getInstance(Context context) {
        // Keyed on the application context, so the singleton never holds an activity.
        Context app = context.getApplicationContext();
        DatabaseManager m = instance;
        // The volatile read lets most calls skip the lock; the check is repeated inside it because
        // another thread may have replaced the instance.
        if (m == null || m.appContext != app) {
            synchronized (DatabaseManager.class) {
                if (instance == null || instance.appContext != app) {
                    if (instance != null) {
                        // Closing the old helper also closes the database that the old instance's
                        // DAOs hold.
                        instance.helper.close();
                    }
                    instance = new DatabaseManager(app);
                }
                m = instance;
            }
        }
        return m;
    }

    public synchronized RecordDao getRecordDao() {
        if (recordDao == null) {
            // The first call may create or open the file, so it does disk work while holding this
            // lock.
            recordDao = new RecordDao(helper.getWritableDatabase());
        }
        return recordDao;
    }

    public synchronized AvatarDao getAvatarDao() {
        if (avatarDao == null) {
            avatarDao = new AvatarDao(helper.getWritableDatabase());
        }
        return avatarDao;
    }
}
