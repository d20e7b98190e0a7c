/*
 * Gives one shared access point to the log database. init opens a writable database through
 * NpthLogDbHelper and creates the LogTable, after which insert and exists forward to the table
 * under the instance lock. Before init, insert does nothing and exists returns false.
 */
package npth.logdb;

import npth.logdb.model.LogRecord;
import npth.logdb.table.LogTable;
import com.monitor.sdk.core.util.Logger2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LogDbManager {
    private static volatile LogDbManager instance;
    private SQLiteDatabase database;
    private LogTable logTable;

    private LogDbManager() { }

    public static LogDbManager getInstance() {
        if (instance == null) {
            synchronized (LogDbManager.class) {
                if (instance == null) {
                    instance = new LogDbManager();
                }
            }
        }
        return instance;
    }

    public synchronized void insert(LogRecord record) {
        if (logTable != null) {
            logTable.insert(database, record);
        }
    }

    public void init(Context context) {
        try {
            NpthLogDbHelper dbHelper = new NpthLogDbHelper(context);
            // A failure to open is logged and leaves database null.
            database = dbHelper.getWritableDatabase();
        } catch (Throwable e) {
            Logger2.logError(e);
        }
        // The table is created even when opening failed; BaseLogTable.insert then returns early
        // because db is null.
        logTable = new LogTable();
    }

    public synchronized boolean exists(String column) {
        if (logTable != null) {
            return logTable.exists(database, column);
        }
        return false;
    }
}
