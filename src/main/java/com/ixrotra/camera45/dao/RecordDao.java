/*
 * Reads and writes the record table through a database handed in by DatabaseManager. The
 * constructor creates the table if it is missing. Insert, update and delete map an entity to a row
 * by its id, and queryRecords maps rows back to entities.
 */
package com.ixrotra.camera45.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.camera45.entitys.RecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-video records (table "record"): one row per video file the tools wrote.
 */
public class RecordDao {
    static final String CREATE = "CREATE TABLE IF NOT EXISTS record (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "name TEXT, videoUrl TEXT, duration TEXT, time TEXT)";

    private final SQLiteDatabase db;

    RecordDao(SQLiteDatabase db) {
        this.db = db;
        // IF NOT EXISTS lets this run on every construction without failing when the table is
        // already there.
        db.execSQL(CREATE);
    }

    /** Stores the record and gives it its new row id. */
    public long insert(RecordEntity entity) {
        // Android returns -1 when the insert fails, and that -1 is then set as the entity's id.
        long id = db.insert("record", null, values(entity));
        entity.setId(id);
        return id;
    }

    public int update(RecordEntity entity) {
        // Returns the number of rows changed, which is 0 when no row has this id, for example for
        // an entity that was never inserted.
        return db.update("record", values(entity), "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    public int delete(RecordEntity entity) {
        return db.delete("record", "id = ?", new String[]{String.valueOf(entity.getId())});
    }

    /** The newest records first, at most limit of them. */
    public List<RecordEntity> queryRecords(int limit) {
        List<RecordEntity> list = new ArrayList<>();
        // The limit is bound as a string argument; sorting by id in descending order puts the most
        // recently inserted rows first.
        try (Cursor c = db.rawQuery("SELECT id, name, videoUrl, duration, time FROM record ORDER BY id DESC LIMIT ?",
                new String[]{String.valueOf(limit)})) {
            while (c.moveToNext()) {
                RecordEntity e = new RecordEntity();
                e.setId(c.getLong(0));
                e.setName(c.getString(1));
                e.setVideoUrl(c.getString(2));
                e.setDuration(c.getString(3));
                e.setTime(c.getString(4));
                list.add(e);
            }
        }
        return list;
    }

    /**
     * The id is left out, so insert lets SQLite assign it and update never changes it.
     */
    private static ContentValues values(RecordEntity e) {
        ContentValues v = new ContentValues();
        v.put("name", e.getName());
        v.put("videoUrl", e.getVideoUrl());
        v.put("duration", e.getDuration());
        v.put("time", e.getTime());
        return v;
    }
}
