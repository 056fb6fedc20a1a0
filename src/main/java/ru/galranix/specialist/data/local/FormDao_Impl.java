/*
 * Implements FormDao over Room. Writes go through a prepared insert, update or delete statement
 * inside a transaction. Reads bind their arguments into a pooled query, run it on Room's executor
 * and map the cursor rows into entities. Draft rows are bound by one helper and read by another,
 * so their column order is kept in two places here as well as in the table definition.
 * observeCount builds a Flow that reruns its query whenever form_drafts is written.
 */
package ru.galranix.specialist.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
public final class FormDao_Impl implements FormDao {
  // All adapters and statements are bound to this database and share its connection and
  // transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FormCacheEntity> __insertionAdapterOfFormCacheEntity;

  private final EntityInsertionAdapter<FormDraftEntity> __insertionAdapterOfFormDraftEntity;

  private final EntityDeletionOrUpdateAdapter<FormDraftEntity> __updateAdapterOfFormDraftEntity;

  // Reused across calls: acquire hands out the compiled delete, and release returns it for the
  // next caller.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftIfSame;

  public FormDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Cache writes replace a stored row with the same requestId and kind, so each pair keeps only
    // its latest json and fetchedAt.
    this.__insertionAdapterOfFormCacheEntity = new EntityInsertionAdapter<FormCacheEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `form_cache` (`requestId`,`kind`,`json`,`fetchedAt`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormCacheEntity entity) {
        // All four columns are NOT NULL, so there is no null branch.
        statement.bindString(1, entity.getRequestId());
        statement.bindString(2, entity.getKind());
        statement.bindString(3, entity.getJson());
        statement.bindLong(4, entity.getFetchedAt());
      }
    };
    this.__insertionAdapterOfFormDraftEntity = new EntityInsertionAdapter<FormDraftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE drops the stored draft with the same (requestId, kind, wagon) and writes the new
        // one whole, so rejected, attempts and lastError start again from the entity's values.
        return "INSERT OR REPLACE INTO `form_drafts` (`requestId`,`kind`,`wagon`,`body`,`updatedAt`,`rejected`,`attempts`,`lastError`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormDraftEntity entity) {
        bindFormDraftEntity(statement, entity);
      }
    };
    // Unlike the insert adapter, this changes the matching row in place and never adds a row.
    this.__updateAdapterOfFormDraftEntity = new EntityDeletionOrUpdateAdapter<FormDraftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure roll back this statement and throw. The key columns
        // are set to the values they already have.
        return "UPDATE OR ABORT `form_drafts` SET `requestId` = ?,`kind` = ?,`wagon` = ?,`body` = ?,`updatedAt` = ?,`rejected` = ?,`attempts` = ?,`lastError` = ? WHERE `requestId` = ? AND `kind` = ? AND `wagon` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FormDraftEntity entity) {
        bindFormDraftEntity(statement, entity);
        // Indexes 9 to 11 are the primary key of the row to update.
        statement.bindString(9, entity.getRequestId());
        statement.bindString(10, entity.getKind());
        statement.bindString(11, entity.getWagon());
      }
    };
    this.__preparedStmtOfDeleteDraftIfSame = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM form_drafts WHERE requestId = ? AND kind = ? AND wagon = ? AND updatedAt = ?";
        return _query;
      }
    };
  }

  // Placeholder indexes 1 to 8 follow the column list shared by the insert and update statements.
  private static void bindFormDraftEntity(@NonNull final SupportSQLiteStatement statement,
      @NonNull final FormDraftEntity entity) {
    statement.bindString(1, entity.getRequestId());
    statement.bindString(2, entity.getKind());
    statement.bindString(3, entity.getWagon());
    statement.bindString(4, entity.getBody());
    // Bound as a long; deleteDraftIfSame later compares against this exact value.
    statement.bindLong(5, entity.getUpdatedAt());
    // rejected is stored as 1 or 0.
    statement.bindLong(6, entity.getRejected() ? 1 : 0);
    statement.bindLong(7, entity.getAttempts());
    // lastError is nullable and is the only draft column bound with bindNull.
    if (entity.getLastError() == null) {
      statement.bindNull(8);
    } else {
      statement.bindString(8, entity.getLastError());
    }
  }

  @Override
  public Object putCache(final FormCacheEntity item, final Continuation<? super Unit> $completion) {
    // true runs the write in a transaction on Room's write executor, and the explicit begin and
    // end nest inside it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The stored row is replaced, not merged, so fetchedAt becomes the item's value.
          __insertionAdapterOfFormCacheEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object putDraft(final FormDraftEntity item, final Continuation<? super Unit> $completion) {
    // Same shape as putCache: a single insert that is committed only if it does not throw.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Afterwards exactly one row holds the item's key, and any earlier row with that key is
          // gone.
          __insertionAdapterOfFormDraftEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the draft with the same key. A draft deleted meanwhile is not brought back.
  @Override
  public Object updateDraft(final FormDraftEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle reports how many rows changed, but that count is not passed on, so the caller
          // cannot tell whether a row matched.
          __updateAdapterOfFormDraftEntity.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDraftIfSame(final String requestId, final String kind, final String wagon,
      final long updatedAt, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement comes from the shared pool before the transaction and is released in the
        // outer finally, so it goes back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftIfSame.acquire();
        _stmt.bindString(1, requestId);
        _stmt.bindString(2, kind);
        _stmt.bindString(3, wagon);
        // updatedAt must match exactly. A draft saved at 1000 and saved again at 1500 is kept when
        // the caller passes 1000.
        _stmt.bindLong(4, updatedAt);
        try {
          // With no matching row, the delete removes nothing and does not throw.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDraftIfSame.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object cache(final String requestId, final String kind,
      final Continuation<? super FormCacheEntity> $completion) {
    final String _sql = "SELECT * FROM form_cache WHERE requestId = ? AND kind = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, requestId);
    _statement.bindString(2, kind);
    // Cancelling the calling coroutine fires this signal, which cancels the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false makes this a plain read, run without a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormCacheEntity>() {
      @Override
      @Nullable
      public FormCacheEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfFetchedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchedAt");
          final FormCacheEntity _result;
          // LIMIT 1 on the full key gives at most one row; an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            _result = new FormCacheEntity(_cursor.getString(_cursorIndexOfRequestId),_cursor.getString(_cursorIndexOfKind),_cursor.getString(_cursorIndexOfJson),_cursor.getLong(_cursorIndexOfFetchedAt));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query goes back to RoomSQLiteQuery's pool here and must not be used afterwards.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object pendingCount(final String requestId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM form_drafts WHERE requestId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, requestId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the 0 fallback only covers an empty cursor.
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

  @Override
  public Object draftsFor(final String requestId,
      final Continuation<? super List<FormDraftEntity>> $completion) {
    final String _sql = "SELECT * FROM form_drafts WHERE requestId = ? ORDER BY updatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, requestId);
    // Both list reads share queryDrafts and differ only in the SQL and the arguments bound to it.
    return queryDrafts(_statement, $completion);
  }

  @Override
  public Object allDrafts(final Continuation<? super List<FormDraftEntity>> $completion) {
    final String _sql = "SELECT * FROM form_drafts ORDER BY updatedAt";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryDrafts(_statement, $completion);
  }

  @Override
  public Object draft(final String requestId, final String kind, final String wagon,
      final Continuation<? super FormDraftEntity> $completion) {
    final String _sql = "SELECT * FROM form_drafts WHERE requestId = ? AND kind = ? AND wagon = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, requestId);
    _statement.bindString(2, kind);
    _statement.bindString(3, wagon);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FormDraftEntity>() {
      @Override
      @Nullable
      public FormDraftEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<FormDraftEntity> _rows = readFormDraftEntities(_cursor);
          // The helper reads every row, but the full-key LIMIT 1 leaves at most one; none gives
          // null.
          return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> observeCount() {
    final String _sql = "SELECT COUNT(*) FROM form_drafts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The flow runs the callable once when collection starts and again each time the invalidation
    // tracker reports a write to form_drafts.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"form_drafts"}, new Callable<Integer>() {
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
          // Only the cursor is closed after each run, because every rerun reuses the same query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable object is collected, since reruns
        // need it until then.
        _statement.release();
      }
    });
  }

  // Runs a SELECT * FROM form_drafts statement once and releases it.
  private Object queryDrafts(final RoomSQLiteQuery _statement,
      final Continuation<? super List<FormDraftEntity>> $completion) {
    // Used by draftsFor and allDrafts. The caller binds the statement before passing it in, and
    // this method then releases it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FormDraftEntity>>() {
      @Override
      @NonNull
      public List<FormDraftEntity> call() throws Exception {
        // Rows are mapped in the order given by the query's ORDER BY updatedAt.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readFormDraftEntities(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  private static List<FormDraftEntity> readFormDraftEntities(@NonNull final Cursor _cursor) {
    // Column indexes are looked up by name once per cursor, so the SELECT * column order does not
    // matter, and a missing column throws.
    final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
    final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
    final int _cursorIndexOfWagon = CursorUtil.getColumnIndexOrThrow(_cursor, "wagon");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
    final int _cursorIndexOfRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rejected");
    final int _cursorIndexOfAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "attempts");
    final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "lastError");
    // Sized to the row count so the list does not grow while being filled.
    final List<FormDraftEntity> _result = new ArrayList<FormDraftEntity>(_cursor.getCount());
    // moveToNext starts before the first row and visits every row; an empty result gives an empty
    // list, never null.
    while (_cursor.moveToNext()) {
      // The isNull check keeps a NULL column as null for the nullable lastError.
      final String _tmpLastError = _cursor.isNull(_cursorIndexOfLastError) ? null : _cursor.getString(_cursorIndexOfLastError);
      // rejected turns back into a boolean: any nonzero stored value reads as true, and 0 reads as
      // false.
      _result.add(new FormDraftEntity(_cursor.getString(_cursorIndexOfRequestId),_cursor.getString(_cursorIndexOfKind),_cursor.getString(_cursorIndexOfWagon),_cursor.getString(_cursorIndexOfBody),_cursor.getLong(_cursorIndexOfUpdatedAt),_cursor.getInt(_cursorIndexOfRejected) != 0,_cursor.getInt(_cursorIndexOfAttempts),_tmpLastError));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps directly to a String, long, int or boolean, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}
