/*
 * Keeps the home channel list in one SQLite table. A caller replaces the list with
 * deleteAllCategory and then insertCategoryList, and queryCategoryList reads every row back. Each
 * method closes the helper before it returns, so no connection stays open between calls.
 */
package com.quararen.yum.huanjiang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quararen.yum.huanjiang.module.news_category.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channel tabs in SQLite, read back in tab order (sort, then insertion order).
 */
public class CategoryDao {
    private static final String TABLE = "category";
    private final DbHelper mHelper;

    public CategoryDao(Context context) {
        // Holding the application context keeps the helper from retaining the caller's Activity.
        mHelper = new DbHelper(context.getApplicationContext());
    }

    public void deleteAllCategory() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
        mHelper.close();
    }

    public void insertCategoryList(List<CategoryEntity> list) {
        // A null list returns before the database is opened.
        if (list == null) {
            return;
        }
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // If anything throws before setTransactionSuccessful, endTransaction rolls back every
        // insert in the batch.
        db.beginTransaction();
        try {
            for (CategoryEntity category : list) {
                ContentValues values = new ContentValues();
                // The server id is written into _id. SQLiteDatabase.insert returns -1 instead of
                // throwing when that id already exists, so that one row is skipped and the rest
                // still commit.
                values.put("_id", category.getId());
                values.put("name", category.getName());
                values.put("columnid", category.getColumnid());
                values.put("columns", category.getColumns());
                values.put("link", category.getLink());
                values.put("icon", category.getIcon());
                values.put("type", category.getType());
                values.put("list_type", category.getListType());
                values.put("foot", category.getFoot());
                values.put("sort", category.getSort());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            mHelper.close();
        }
    }

    public List<CategoryEntity> queryCategoryList() {
        List<CategoryEntity> list = new ArrayList<>();
        // The indexes read below follow this projection's order. The ordering is ascending: for
        // example, sorts 2, 1, 1 with ids 5, 9, 3 come back as ids 3, 9, 5.
        Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "name", "columnid", "columns",
                "link", "icon", "type", "list_type", "foot", "sort"}, null, null, null, null, "sort, _id");
        try {
            while (c.moveToNext()) {
                list.add(new CategoryEntity(c.getLong(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9)));
            }
        } finally {
            c.close();
            mHelper.close();
        }
        // An empty table yields an empty list, not null.
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // onCreate runs only when category.db does not exist yet.
            super(context, "category.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, columnid TEXT,"
                    + " columns TEXT, link TEXT, icon TEXT, type INTEGER, list_type INTEGER, foot INTEGER, sort INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
