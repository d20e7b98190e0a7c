package com.ixrotra.camera45.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ixrotra.camera45.entitys.AvatarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars (table "avatar"), filled once from the avatar list JSON.
 */
public class AvatarDao {
    static final String CREATE = "CREATE TABLE IF NOT EXISTS avatar (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "type TEXT, url TEXT)";

    private final SQLiteDatabase db;

    AvatarDao(SQLiteDatabase db) {
        this.db = db;
        // The table is made here because DatabaseManager's onCreate makes only the record table;
        // IF NOT EXISTS makes repeated calls harmless.
        db.execSQL(CREATE);
    }

    /** Stores every avatar in one transaction; a null list stores nothing. */
    public void insert(List<AvatarEntity> entities) {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            // A null element throws before setTransactionSuccessful, so every row of this call is
            // rolled back.
            for (AvatarEntity e : entities) {
                ContentValues v = new ContentValues();
                v.put("type", e.getType());
                v.put("url", e.getUrl());
                // db.insert returns -1 for a row it could not store and does not throw, so the
                // other rows still commit.
                e.setId(db.insert("avatar", null, v));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The first avatars in stored order, at most limit of them. */
    public List<AvatarEntity> queryLimit(int limit) {
        return query("SELECT id, type, url FROM avatar ORDER BY id LIMIT ?", limit);
    }

    /** At most limit avatars of every type, in random order, so each visit shows another mix. */
    public List<AvatarEntity> queryByLimit(int limit) {
        // RANDOM() reorders the whole table on every call; nothing here filters by type.
        return query("SELECT id, type, url FROM avatar ORDER BY RANDOM() LIMIT ?", limit);
    }

    public long getCount() {
        // Counts the rows without loading them.
        return DatabaseUtils.queryNumEntries(db, "avatar");
    }

    private List<AvatarEntity> query(String sql, int limit) {
        List<AvatarEntity> list = new ArrayList<>();
        // A limit of 0 gives an empty list; a negative one returns every row. The cursor is closed
        // even if a getter throws.
        try (Cursor c = db.rawQuery(sql, new String[]{String.valueOf(limit)})) {
            while (c.moveToNext()) {
                AvatarEntity e = new AvatarEntity();
                e.setId(c.getLong(0));
                e.setType(c.getString(1));
                e.setUrl(c.getString(2));
                list.add(e);
            }
        }
        return list;
    }
}
