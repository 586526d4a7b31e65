/*
 * Persists event records in one SQLite table keyed by an ad-unit string, so callers can append
 * records, read them back in insertion order and clear them. open() hands out one helper per
 * database name from a static map. That sharing is what makes the per-instance synchronized
 * methods serialize all access to one file. Runtime database errors are logged and swallowed, so
 * callers see an empty list or a silent no-op instead of an exception.
 */
package app.network;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLite store of JsonRecord (type, timestamp, data) kept per ad unit, in insertion order. One
 * instance per database name, shared by all reporters that open it; every method is
 * synchronized on that instance.
 */
public final class EventDatabase extends SQLiteOpenHelper {
    private static final String TAG = "EventDatabase";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_EVENTS = "events";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_AD_UNIT = "ad_unit";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_DATA = "data";

    /**
     * Guarded by its own monitor in open(). Entries are never removed, so each helper lives for
     * the rest of the process.
     */
    private static final Map<String, EventDatabase> INSTANCES = new HashMap<>();

    private EventDatabase(Context context, String dbName) {
        super(context, dbName, null, DATABASE_VERSION);
    }

    /**
     * Returns the shared instance for dbName, creating it on first use. The file itself is opened
     * on the first read or write.
     */
    public static EventDatabase open(Context context, String dbName) {
        synchronized (INSTANCES) {
            EventDatabase db = INSTANCES.get(dbName);
            if (db == null) {
                // The application context is kept instead of the caller's context, so the
                // long-lived cached helper does not hold on to an Activity. The fallback covers a
                // getApplicationContext() that returns null.
                Context appContext = context.getApplicationContext();
                db = new EventDatabase(appContext != null ? appContext : context, dbName);
                INSTANCES.put(dbName, db);
            }
            return db;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id strictly increasing and never reused, which is what lets
        // loadEvents sort by _id to get insertion order.
        db.execSQL("CREATE TABLE " + TABLE_EVENTS + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_AD_UNIT + " TEXT NOT NULL, "
                + COLUMN_TYPE + " INTEGER, "
                + COLUMN_TIMESTAMP + " INTEGER, "
                + COLUMN_DATA + " TEXT)");
        db.execSQL("CREATE INDEX " + TABLE_EVENTS + "_" + COLUMN_AD_UNIT
                + " ON " + TABLE_EVENTS + " (" + COLUMN_AD_UNIT + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION therefore discards every stored event instead of migrating it.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENTS);
        onCreate(db);
    }

    /**
     * The stored events of adUnit, oldest stored first. Never null; empty on any database error.
     * A row whose data is no longer valid JSON is skipped.
     */
    public synchronized ArrayList<JsonRecord> loadEvents(String adUnit) {
        ArrayList<JsonRecord> events = new ArrayList<>();
        if (adUnit == null) {
            return events;
        }
        Cursor cursor = null;
        try {
            // Opening can throw SQLiteException, which is a RuntimeException, for example on a
            // locked or corrupt file. The catch below turns that into a logged error.
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.query(TABLE_EVENTS,
                    new String[]{COLUMN_TYPE, COLUMN_TIMESTAMP, COLUMN_DATA},
                    COLUMN_AD_UNIT + " = ?", new String[]{adUnit},
                    null, null, COLUMN_ID + " ASC");
            while (cursor.moveToNext()) {
                int type = cursor.getInt(0);
                long timeStamp = cursor.getLong(1);
                String data = cursor.getString(2);
                try {
                    // storeEvents always writes at least "{}", so a null data column still becomes
                    // a record with an empty object rather than being dropped.
                    JSONObject json = data == null ? new JSONObject() : new JSONObject(data);
                    events.add(new JsonRecord(type, timeStamp, json));
                } catch (JSONException e) {
                    Log.w(TAG, "skipping stored event with bad data", e);
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "loadEvents failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return events;
    }

    /**
     * Appends events to what is stored for adUnit, in list order, in one transaction. Null
     * entries are skipped; a null or empty list stores nothing.
     */
    public synchronized void storeEvents(List<JsonRecord> events, String adUnit) {
        if (events == null || events.isEmpty() || adUnit == null) {
            return;
        }
        SQLiteDatabase db;
        try {
            // Opening for write is caught on its own and returns early, so endTransaction is never
            // called when no transaction was begun.
            db = getWritableDatabase();
        } catch (RuntimeException e) {
            Log.e(TAG, "storeEvents: cannot open database", e);
            return;
        }
        db.beginTransaction();
        try {
            // One ContentValues object is cleared and refilled for each row instead of allocating
            // a new one per event.
            ContentValues values = new ContentValues();
            for (JsonRecord event : events) {
                if (event == null) {
                    continue;
                }
                values.clear();
                values.put(COLUMN_AD_UNIT, adUnit);
                values.put(COLUMN_TYPE, event.getType());
                values.put(COLUMN_TIMESTAMP, event.getTimeStamp());
                JSONObject data = event.getData();
                values.put(COLUMN_DATA, data == null ? "{}" : data.toString());
                db.insert(TABLE_EVENTS, null, values);
            }
            // Marked successful only after the loop ends. If a RuntimeException escapes the loop,
            // endTransaction rolls back the rows already inserted by this call.
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            Log.e(TAG, "storeEvents failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every stored event of adUnit.
     */
    public synchronized void clearEvents(String adUnit) {
        if (adUnit == null) {
            return;
        }
        try {
            // Each method holds the lock only for its own duration. A caller that loads, sends and
            // then clears also removes rows that were appended between those calls.
            getWritableDatabase().delete(TABLE_EVENTS, COLUMN_AD_UNIT + " = ?", new String[]{adUnit});
        } catch (RuntimeException e) {
            Log.e(TAG, "clearEvents failed", e);
        }
    }
}
