package npth.logdb.table;

import npth.logdb.model.LogRecord;
import com.monitor.sdk.core.util.Logger2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

/**
 * The table of logged lines: one row per LogRecord, its content and the time it was made.
 */
public class LogTable extends BaseLogTable<LogRecord> {
    /**
     * Column keys shared by getColumns, toContentValues and the query in exists; renaming one
     * means changing all three.
     */
    static final String CONTENT = "content";
    static final String TIMESTAMP = "timestamp";

    public LogTable() {
        super("npth_log");
    }

    @Override
    protected ContentValues toContentValues(LogRecord model) {
        ContentValues values = new ContentValues();
        values.put(CONTENT, model.content);
        values.put(TIMESTAMP, model.timestamp);
        return values;
    }

    @Override
    protected HashMap<String, String> getColumns() {
        HashMap<String, String> columns = new HashMap<>();
        // A HashMap keeps no order, so nothing may rely on the order of the columns.
        columns.put(CONTENT, "TEXT");
        columns.put(TIMESTAMP, "INTEGER");
        return columns;
    }

    /**
     * Whether a line with this content was logged; false with no database or on a query error
     * (which is logged).
     */
    public boolean exists(SQLiteDatabase db, String content) {
        if (db == null || content == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // Only the id column and at most one row ("1") are fetched, since only presence
            // matters. The content is bound as an argument, not put into the SQL text.
            cursor = db.query(tableName, new String[]{idColumn}, CONTENT + " = ?", new String[]{content},
                    null, null, null, "1");
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger2.logError(e);
            return false;
        } finally {
            // The cursor stays null when query throws, so it is closed only if one was made.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
