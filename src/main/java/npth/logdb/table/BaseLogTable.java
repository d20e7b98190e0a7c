/*
 * Generic table helper. Subclasses give the table name, a column-to-type map and a
 * model-to-ContentValues conversion. The base builds the CREATE TABLE statement with an
 * autoincrement _id key and performs inserts.
 */
package npth.logdb.table;

import com.monitor.sdk.core.util.Logger2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public abstract class BaseLogTable<T> {

    protected final String tableName;
    protected final String idColumn = "_id";

    protected BaseLogTable(String tableName) {
        this.tableName = tableName;
    }

    public void createTable(SQLiteDatabase database) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("CREATE TABLE ").append(tableName).append(" (")
                    .append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(", ");
            // e.g. columns {content: TEXT} produce CREATE TABLE name (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, content TEXT); column order follows the HashMap's iteration order,
            // and a null map creates no table.
            HashMap<String, String> columnMap = getColumns();
            if (columnMap != null) {
                for (String columnKey : columnMap.keySet()) {
                    stringBuilder.append(columnKey).append(" ").append(columnMap.get(columnKey)).append(",");
                }
                // Drops the comma left after the last column.
                stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());
                String sql = stringBuilder.append(")").toString();
                database.execSQL(sql);
            }
        } catch (Exception e) {
            // Any SQL failure is printed and swallowed, so the caller continues without the table.
            e.printStackTrace();
        }
    }

    public void insert(SQLiteDatabase db, T model) {
        // A null database or model is ignored, and insert failures are logged rather than thrown.
        if (db == null || model == null) {
            return;
        }
        try {
            db.insert(tableName, null, toContentValues(model));
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    protected abstract ContentValues toContentValues(T model);

    protected abstract HashMap<String, String> getColumns();

}
