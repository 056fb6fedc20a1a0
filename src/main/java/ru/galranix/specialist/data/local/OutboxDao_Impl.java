/*
 * Implements OutboxDao over a RoomDatabase. Each suspend write runs its statement inside its own
 * transaction through CoroutinesRoom.execute, and each one-shot read runs a cancellable query on
 * Room's background executor. Each observing method returns a Flow that reruns its query whenever
 * the outbox table changes. Insert and update share one binder for the fourteen columns, and the
 * two list queries share one cursor reader. The column order in the SQL strings, in
 * bindOutboxEntity and in the OutboxEntity constructor must therefore stay in step.
 */
package ru.galranix.specialist.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OutboxDao_Impl implements OutboxDao {
  // The database every statement runs against; its invalidation tracker also drives the flows
  // returned by the observe methods.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT statement for insert, compiled on first use and reused afterwards.
  private final EntityInsertionAdapter<OutboxEntity> __insertionAdapterOfOutboxEntity;

  // Used only by update; its handle call binds one entity and runs the UPDATE once.
  private final EntityDeletionOrUpdateAdapter<OutboxEntity> __updateAdapterOfOutboxEntity;

  // One compiled DELETE statement shared by all delete calls. Every acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Only the holders are built here; each SQL string is compiled when its statement is first
  // acquired.
  public OutboxDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOutboxEntity = new EntityInsertionAdapter<OutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns the default localId 0 into NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `outbox` (`localId`,`type`,`requestId`,`localFilePath`,`mediaType`,`caption`,`wagonNumber`,`lat`,`lng`,`partRef`,`status`,`attempts`,`lastError`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OutboxEntity entity) {
        bindOutboxEntity(statement, entity);
      }
    };
    this.__updateAdapterOfOutboxEntity = new EntityDeletionOrUpdateAdapter<OutboxEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw and roll back the surrounding transaction. The
        // SET list writes localId back to the same value that index 15 matches, so the id itself
        // never changes.
        return "UPDATE OR ABORT `outbox` SET `localId` = ?,`type` = ?,`requestId` = ?,`localFilePath` = ?,`mediaType` = ?,`caption` = ?,`wagonNumber` = ?,`lat` = ?,`lng` = ?,`partRef` = ?,`status` = ?,`attempts` = ?,`lastError` = ?,`createdAt` = ? WHERE `localId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final OutboxEntity entity) {
        bindOutboxEntity(statement, entity);
        // Index 15 is the WHERE key, after the 14 SET columns.
        statement.bindLong(15, entity.getLocalId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM outbox WHERE localId = ?";
        return _query;
      }
    };
  }

  // Placeholder indexes 1 to 14 follow the column list shared by the insert and update statements.
  private static void bindOutboxEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final OutboxEntity entity) {
    // A localId of 0 is bound as 0. For inserts, nullif then turns it into NULL; for updates, the
    // same id is written back.
    statement.bindLong(1, entity.getLocalId());
    statement.bindString(2, entity.getType());
    statement.bindString(3, entity.getRequestId());
    // Nullable fields go through bindNull instead of the typed binders, so a Kotlin null is stored
    // as SQL NULL.
    if (entity.getLocalFilePath() == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, entity.getLocalFilePath());
    }
    if (entity.getMediaType() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getMediaType());
    }
    if (entity.getCaption() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getCaption());
    }
    if (entity.getWagonNumber() == null) {
      statement.bindNull(7);
    } else {
      statement.bindString(7, entity.getWagonNumber());
    }
    // lat and lng are boxed Double values. Unboxing a null for bindDouble would throw, so the null
    // check must come first.
    if (entity.getLat() == null) {
      statement.bindNull(8);
    } else {
      statement.bindDouble(8, entity.getLat());
    }
    if (entity.getLng() == null) {
      statement.bindNull(9);
    } else {
      statement.bindDouble(9, entity.getLng());
    }
    if (entity.getPartRef() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getPartRef());
    }
    statement.bindString(11, entity.getStatus());
    statement.bindLong(12, entity.getAttempts());
    if (entity.getLastError() == null) {
      statement.bindNull(13);
    } else {
      statement.bindString(13, entity.getLastError());
    }
    statement.bindLong(14, entity.getCreatedAt());
  }

  @Override
  public Object insert(final OutboxEntity item, final Continuation<? super Unit> $completion) {
    // The true flag marks a write, so Room runs the Callable on its transaction executor. If the
    // insert throws, for example on a duplicate localId, setTransactionSuccessful is skipped and
    // endTransaction rolls back before the exception reaches the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfOutboxEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the row with the same localId. An id with no row changes nothing.
  @Override
  public Object update(final OutboxEntity item, final Continuation<? super Unit> $completion) {
    // The row count returned by handle is discarded, so the caller cannot tell whether any row
    // matched.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfOutboxEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long localId, final Continuation<? super Unit> $completion) {
    // Deleting an id that has no row changes nothing and throws nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is bound before the transaction opens. The outer finally releases it even
        // when the delete throws, so the shared statement is never left acquired.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, localId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object all(final Continuation<? super List<OutboxEntity>> $completion) {
    final String _sql = "SELECT * FROM outbox ORDER BY localId";
    // The query object comes from Room's pool. Because this query runs only once, it is released
    // in the finally below right after the read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means a read with no transaction. The cancellation signal lets Room stop the
    // query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OutboxEntity>>() {
      @Override
      @NonNull
      public List<OutboxEntity> call() throws Exception {
        // Example: rows stored with localId 3, 1, 7 come back as 1, 3, 7. An empty table gives an
        // empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readOutboxEntities(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the count again after every write to outbox.
  @Override
  public Flow<Integer> observeCount(final String rejected) {
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE status != ?";
    // This query object lives as long as the flow and is rerun on every emission. It is therefore
    // released only in finalize, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status value is bound once, when the flow is built. A different argument needs a new
    // call and a new flow.
    _statement.bindString(_argIndex, rejected);
    // Only the outbox table is watched, so writes to form_drafts or any other table trigger no new
    // count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"outbox"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Example: three rows, one with the rejected status, give 2. COUNT(*) returns one row,
          // so the 0 branch covers only a cursor with no rows.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<OutboxEntity>> observeForRequest(final String requestId) {
    final String _sql = "SELECT * FROM outbox WHERE requestId = ? ORDER BY localId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, requestId);
    // Any write to outbox reruns this query, even a write for another request. The list is then
    // emitted again although this request's rows are unchanged.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"outbox"}, new Callable<List<OutboxEntity>>() {
      @Override
      @NonNull
      public List<OutboxEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readOutboxEntities(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object pendingMediaCount(final String requestId, final String type,
      final Continuation<? super Integer> $completion) {
    // Rows of this request and type are counted whatever their status, so rejected uploads still
    // count here, unlike in observeCount.
    final String _sql = "SELECT COUNT(*) FROM outbox WHERE requestId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, requestId);
    _argIndex = 2;
    _statement.bindString(_argIndex, type);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads every row of a SELECT * FROM outbox cursor. Nullable columns are checked with isNull
  // first, so SQL NULL stays null rather than becoming 0.
  @NonNull
  private static List<OutboxEntity> readOutboxEntities(@NonNull final Cursor _cursor) {
    // Column indexes are looked up by name once per cursor, so column order in the result does not
    // matter. A missing column makes getColumnIndexOrThrow throw before any row is read.
    final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
    final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
    final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
    final int _cursorIndexOfCaption = CursorUtil.getColumnIndexOrThrow(_cursor, "caption");
    final int _cursorIndexOfWagonNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumber");
    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
    final int _cursorIndexOfPartRef = CursorUtil.getColumnIndexOrThrow(_cursor, "partRef");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
    // The row count sets the list capacity up front, so the list does not grow while rows are
    // added.
    final List<OutboxEntity> _result = new ArrayList<OutboxEntity>(_cursor.getCount());
    // The cursor starts before the first row, so moveToNext visits every row. The caller still
    // owns the cursor and closes it.
    while (_cursor.moveToNext()) {
      final long _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
      final String _tmpType = _cursor.getString(_cursorIndexOfType);
      final String _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
      final String _tmpLocalFilePath = _cursor.isNull(_cursorIndexOfLocalFilePath) ? null : _cursor.getString(_cursorIndexOfLocalFilePath);
      final String _tmpMediaType = _cursor.isNull(_cursorIndexOfMediaType) ? null : _cursor.getString(_cursorIndexOfMediaType);
      final String _tmpCaption = _cursor.isNull(_cursorIndexOfCaption) ? null : _cursor.getString(_cursorIndexOfCaption);
      final String _tmpWagonNumber = _cursor.isNull(_cursorIndexOfWagonNumber) ? null : _cursor.getString(_cursorIndexOfWagonNumber);
      final Double _tmpLat = _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getDouble(_cursorIndexOfLat);
      final Double _tmpLng = _cursor.isNull(_cursorIndexOfLng) ? null : _cursor.getDouble(_cursorIndexOfLng);
      final String _tmpPartRef = _cursor.isNull(_cursorIndexOfPartRef) ? null : _cursor.getString(_cursorIndexOfPartRef);
      final String _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
      final int _tmpAttempts = _cursor.getInt(_cursorIndexOfAttempts);
      final String _tmpLastError = _cursor.isNull(_cursorIndexOfLastError) ? null : _cursor.getString(_cursorIndexOfLastError);
      final long _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
      // The arguments follow the OutboxEntity constructor order; reordering the entity's fields
      // means changing this call too.
      _result.add(new OutboxEntity(_tmpLocalId,_tmpType,_tmpRequestId,_tmpLocalFilePath,_tmpMediaType,_tmpCaption,_tmpWagonNumber,_tmpLat,_tmpLng,_tmpPartRef,_tmpStatus,_tmpAttempts,_tmpLastError,_tmpCreatedAt));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps directly to a string, a long, an int or a
    // nullable double.
    return Collections.emptyList();
  }
}
