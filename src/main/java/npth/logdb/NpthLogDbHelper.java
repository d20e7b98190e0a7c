/*
 * SQLiteOpenHelper for npth_log.db at schema version 1, which passes the context wrapped in dq_2
 * to the superclass. onCreate builds the log table when the database file is first created, and
 * onUpgrade does nothing.
 */
package npth.logdb;

import npth.logdb.table.LogTable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.plugin.dq_2;

public class NpthLogDbHelper extends SQLiteOpenHelper {

    public NpthLogDbHelper(@Nullable Context context) {
        super(new dq_2(context), "npth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogTable logTable = new LogTable();
        logTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
