/*
 * Keeps ids with their read time in one SharedPreferences file and answers whether an id was seen.
 * put evicts the entries with the smallest stored time until adding id stays within maxCount, then
 * writes id with apply(). already only checks whether the key is present.
 */
package com.quararen.yum.huanjiang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * "Already read" ids kept in the preferences file storeName (id -> time read); past maxCount the
 * oldest entries are dropped.
 */
public class ReadStateHelper {
    private final SharedPreferences mSp;
    private final int mMaxCount;

    private ReadStateHelper(SharedPreferences sp, int maxCount) {
        mSp = sp;
        mMaxCount = maxCount;
    }

    public static ReadStateHelper create(Context context, String storeName, int maxCount) {
        return new ReadStateHelper(context.getSharedPreferences(storeName, Context.MODE_PRIVATE), maxCount);
    }

    public void put(long id) {
        put(String.valueOf(id));
    }

    public synchronized void put(String id) {
        Map<String, ?> all = mSp.getAll();
        SharedPreferences.Editor editor = mSp.edit();
        // For example, with maxCount 3, four stored entries and a new id, excess = 4 - 3 + 1 = 2,
        // so the two oldest go; putting a stored id again adds 0 and only refreshes its time.
        int excess = all.size() - mMaxCount + (all.containsKey(id) ? 0 : 1);
        while (excess-- > 0) {
            String oldest = null;
            long oldestTime = Long.MAX_VALUE;
            for (Map.Entry<String, ?> e : all.entrySet()) {
                // A value that is not a Long counts as time 0 and is evicted first; the id being
                // put is never evicted.
                long t = e.getValue() instanceof Long ? (Long) e.getValue() : 0;
                if (!e.getKey().equals(id) && t < oldestTime) {
                    oldest = e.getKey();
                    oldestTime = t;
                }
            }
            if (oldest == null) {
                break;
            }
            all.remove(oldest);
            editor.remove(oldest);
        }
        editor.putLong(id, System.currentTimeMillis()).apply();
    }

    public boolean already(long id) {
        return already(String.valueOf(id));
    }

    public boolean already(String id) {
        return mSp.contains(id);
    }
}
