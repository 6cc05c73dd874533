package com.briravik.android.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.briravik.android.internal.EventProtos.Message;
import com.briravik.android.internal.EventProtos.MessageBatch;
import com.briravik.android.internal.EventProtos.PageviewInfo;
import com.briravik.android.internal.EventProtos.SessionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An event store backed to a SQLite DB.
 */
public class EventDB {
  private SQLiteOpenHelper dbHelper;
  private boolean debug;
  
  private static final String[] COLUMNS = {
    FrozenEvent.COLUMN_NAME_DATA,
    FrozenEvent._ID,
  };

  /**
   * Used as the SQL LIMIT in readBatch. It is volatile so a value set from another thread is seen
   * without holding the lock.
   */
  private volatile long batchSize = 100;

  private List<DBListener> listeners = new ArrayList<DBListener>();

  private static final String TAG = "HeapEventDB";

  public EventDB(Context context) {
    this(context, false);
  }

  public EventDB(Context context, boolean debug) {
    dbHelper = new FrozenEventDbHelper(context);
    this.debug = debug;
  }

  /** Adds a new event to the database.
   *
   * @param event event to add
   */
  public synchronized void add(Message event) {
    Log.d(TAG, "Saving event into SQLLite.");
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put(FrozenEvent.COLUMN_NAME_DATA, event.toByteArray());
    long newRowId = db.insert(FrozenEvent.TABLE_NAME, null, values);
    Log.d(TAG, "Saved event into db with id: " + newRowId);
    notifyListeners();
  }

  /**
   * An event is valid only if the info blocks its kind needs are present and not default
   * instances. Kinds not listed always pass.
   */
  private boolean validateEvent(Message message) {
    switch (message.getKindCase()) {
      case EVENT:
      case PAGEVIEW:
        if (!message.hasPageviewInfo()) {
          return false;
        }
        if (message.getPageviewInfo().equals(PageviewInfo.getDefaultInstance())) {
          return false;
        }
      // EVENT and PAGEVIEW fall through to here, so they must also carry non-default session info.
      case SESSION:
        if (!message.hasSessionInfo()) {
          return false;
        }
        if (message.getSessionInfo().equals(SessionInfo.getDefaultInstance())) {
          return false;
        }
    }
    return true;
  }


  /** Reads a batch of events from the database.
   *
   * @return a batch of events
   * @throws HeapException thrown if event data is corrupted/unparseable.
   */
  public synchronized BatchData readBatch() throws HeapException {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    MessageBatch.Builder batchBuilder = MessageBatch.newBuilder();
    // Stays -1 when the table is empty, which tells deleteBatch to delete nothing.
    long lastEventId = -1;
    try (Cursor cursor = db.query(
      FrozenEvent.TABLE_NAME,  // The table to query
      COLUMNS,            // The array of columns to return (pass null to get all)
      null,              // The columns for the WHERE clause
      null,          // The values for the WHERE clause
      null,                   // don't group the rows
      null,                   // don't filter by row groups
      FrozenEvent._ID + " ASC",                  // Sort.
      Long.toString(batchSize)  // The number of rows to return
    )) {
      // Rows come in ascending _ID order, so the last row read has the highest id in the batch.
      while (cursor.moveToNext()) {
        long eventId = cursor.getLong(cursor.getColumnIndexOrThrow(FrozenEvent._ID));
        byte[] serializedEvent = cursor.getBlob(
            cursor.getColumnIndexOrThrow(FrozenEvent.COLUMN_NAME_DATA));
        Message event;

        // Extracts the frozen event from the protobuf.
        try {
          event = Message.parseFrom(serializedEvent);
          if (validateEvent(event)) {
            batchBuilder.addEvents(event);
          } else {
            if (debug) {
              Log.d(TAG, "Invalid event: " + event.toString());
            }
          }
        } catch (InvalidProtocolBufferException parseError) {
          // One unparseable row fails the whole read. No BatchData is returned, so nothing is
          // deleted.
          throw new HeapException("Invalid protobuf", parseError);
        }
        // Advances for invalid events too, so deleteBatch drops them with the rest of the batch.
        lastEventId = eventId;
      }
    }

    MessageBatch batch = batchBuilder.build();
    return new BatchData(batch, lastEventId);
  }

  /** Delete a batch of events from the database.
   *
   * @param data batch of events to delete.
   */
  public synchronized void deleteBatch(BatchData data) {
    long lastEventId = data.getLastEventId();
    // Deleting by "_ID <= last id" removes exactly the rows read. AUTOINCREMENT ids never go
    // backwards, so rows added after the read survive.
    if (lastEventId >= 0) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // Delete rows with IDs <= lastEventId.
      String selection = FrozenEvent._ID + " <= ?";
      String[] selectionArgs = {Long.toString(lastEventId)};
      db.delete(FrozenEvent.TABLE_NAME, selection, selectionArgs);
    }
    // Listeners are told even when nothing was deleted.
    notifyListeners();
  }

  /** Fetch number of events in database.
   *
   * @return Number of events in database.
   */
  public synchronized long numEvents() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    return DatabaseUtils.queryNumEntries(db, FrozenEvent.TABLE_NAME);
  }

  public synchronized void close() {
    dbHelper.close();
  }

  protected void setBatchSize(long batchSize) {
    this.batchSize = batchSize;
  }

  protected synchronized void clear() {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    db.delete(FrozenEvent.TABLE_NAME, null, null);
  }

  public synchronized void addListener(DBListener listener) {
    listeners.add(listener);
  }

  /**
   * Runs while the caller holds this object's lock, and listeners run on the caller's thread.
   * numEvents is queried once per listener.
   */
  private void notifyListeners() {
    for (DBListener listener : listeners) {
      listener.onResize(numEvents());
    }
  }

  private static final class FrozenEvent implements BaseColumns {
    public static final String TABLE_NAME = "frozen_event";

    public static final String COLUMN_NAME_DATA = "data";
    
    // _ID inherited from BaseColumns.
  }

  private final class FrozenEventDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "HeapFrozenEventDbHelper";

    public FrozenEventDbHelper(Context context) {
      super(context, /* name= */ DATABASE_NAME, /* CursorFactory */ null, DATABASE_VERSION);
    }

    /**
     * AUTOINCREMENT keeps ids from being reused after deletes, which deleteBatch relies on.
     */
    private final String SQL_CREATE_ENTRIES =
        String.format("CREATE TABLE %s (  %s INTEGER PRIMARY KEY AUTOINCREMENT,   %s BLOB)",
              FrozenEvent.TABLE_NAME, FrozenEvent._ID, FrozenEvent.COLUMN_NAME_DATA);

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.briravik.FrozenEvent.db";


    public void onCreate(SQLiteDatabase db) {
      db.execSQL(SQL_CREATE_ENTRIES);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.d(TAG, "Oops, onUpgrade isn't supported.");
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.d(TAG, "Oops, onDowngrade isn't supported.");
    }
  }
}
