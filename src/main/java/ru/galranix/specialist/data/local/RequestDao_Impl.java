/*
 * Persists request records in the SQLite table requests through Room and reads them back as
 * RequestEntity objects. Every write goes through one INSERT OR REPLACE adapter or a single UPDATE
 * or DELETE, each wrapped in a database transaction and run by CoroutinesRoom as a suspending
 * call. Reads select whole rows and map the 29 columns back in the same order the insert binds
 * them, turning stored 0/1 integers into booleans and SQL NULL into Java null. The mine column
 * splits rows between the lists that observeMine and observePool watch, and both flows re-run
 * their queries whenever the requests table changes.
 */
package ru.galranix.specialist.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Silences unchecked and deprecation warnings for the whole class; the annotation changes nothing
 * at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestDao_Impl implements RequestDao {
  // Database handle shared by every method here: all queries, transactions and statement
  // compilations go through it, and both statement helpers built in the constructor are bound to
  // this same instance.
  private final RoomDatabase __db;

  // Reusable insert helper built once in the constructor; upsert and upsertOne both write through
  // it, so any change to its column list or to its bind order affects both methods at once.
  private final EntityInsertionAdapter<RequestEntity> __insertionAdapterOfRequestEntity;

  // Shared compiled DELETE used only by clearPool; each acquire must be matched by a release in a
  // finally block so the statement returns to the helper and later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearPool;

  // Builds both statement helpers against the given database. Neither compiles SQL here; the SQL
  // text is requested through createQuery when a statement is first acquired or an insert first
  // runs.
  public RequestDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter that supplies the insert SQL and the per-entity binding; insert(list) in
    // upsert and insert(item) in upsertOne call bind once for every entity they write.
    this.__insertionAdapterOfRequestEntity = new EntityInsertionAdapter<RequestEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE turns each insert into an upsert: when the new row conflicts with a
        // stored one on a unique key such as the primary key, SQLite deletes the stored row and
        // inserts the new one, so every column, including mine and the station coordinates, takes
        // the entity's values. The 29 placeholders match the column list by position.
        return "INSERT OR REPLACE INTO `requests` (`id`,`requestNumber`,`status`,`kind`,`wagonNumbersJson`,`stationName`,`stationCode`,`railwayRegion`,`faultDescription`,`clientComment`,`arrivalDeadline`,`requiresInvestigation`,`techServicesJson`,`poaIssuedAt`,`specialistId`,`specialistPayout`,`createdAt`,`acceptedAt`,`inspectionStartedAt`,`inspectionCompletedAt`,`closedAt`,`isTraining`,`faultCodeId`,`actReturnReason`,`actReturnedAt`,`stationLat`,`stationLng`,`mine`,`updatedAtLocal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 29 from one entity. The index passed to each bind call must equal
      // that column's position in the column list above; a shifted index would store values in the
      // wrong columns without any error when the types happen to agree.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RequestEntity entity) {
        // Columns 1 to 6 are bound with no null test; only the optional fields further down take a
        // bindNull branch, so these getters are relied on to return values.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getRequestNumber());
        statement.bindString(3, entity.getStatus());
        statement.bindString(4, entity.getKind());
        statement.bindString(5, entity.getWagonNumbersJson());
        statement.bindString(6, entity.getStationName());
        // Optional text fields share one pattern: a null getter result is stored as SQL NULL
        // rather than an empty string, so the readers below can tell an absent value from an empty
        // one.
        if (entity.getStationCode() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getStationCode());
        }
        if (entity.getRailwayRegion() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getRailwayRegion());
        }
        if (entity.getFaultDescription() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFaultDescription());
        }
        if (entity.getClientComment() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getClientComment());
        }
        if (entity.getArrivalDeadline() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getArrivalDeadline());
        }
        // Booleans are stored as integers, true as 1 and false as 0, which the readers turn back
        // with a != 0 test.
        final int _tmp;
        _tmp = entity.getRequiresInvestigation() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // techServicesJson is bound as a plain string, like wagonNumbersJson; nothing in this
        // class parses or checks the JSON text it holds.
        statement.bindString(13, entity.getTechServicesJson());
        if (entity.getPoaIssuedAt() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getPoaIssuedAt());
        }
        if (entity.getSpecialistId() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getSpecialistId());
        }
        // specialistPayout is a nullable Double: null becomes SQL NULL, otherwise the value is
        // unboxed and stored as REAL, so 1500.5 is stored and read back as 1500.5.
        if (entity.getSpecialistPayout() == null) {
          statement.bindNull(16);
        } else {
          statement.bindDouble(16, entity.getSpecialistPayout());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getCreatedAt());
        }
        if (entity.getAcceptedAt() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getAcceptedAt());
        }
        if (entity.getInspectionStartedAt() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getInspectionStartedAt());
        }
        if (entity.getInspectionCompletedAt() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getInspectionCompletedAt());
        }
        if (entity.getClosedAt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getClosedAt());
        }
        // Same 1/0 encoding as requiresInvestigation, applied to isTraining and stored in column
        // 22.
        final int _tmp_1;
        _tmp_1 = entity.isTraining() ? 1 : 0;
        statement.bindLong(22, _tmp_1);
        // faultCodeId is a nullable Integer widened to long for bindLong; readers narrow it back
        // with getInt, which keeps the value because only int values are ever written here.
        if (entity.getFaultCodeId() == null) {
          statement.bindNull(23);
        } else {
          statement.bindLong(23, entity.getFaultCodeId());
        }
        if (entity.getActReturnReason() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getActReturnReason());
        }
        if (entity.getActReturnedAt() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getActReturnedAt());
        }
        // Latitude and longitude are bound independently, each as REAL or NULL, so a row may hold
        // one coordinate while the other is null.
        if (entity.getStationLat() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getStationLat());
        }
        if (entity.getStationLng() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getStationLng());
        }
        // The stored mine value decides where a row shows up: 1 puts it in observeMine results, 0
        // in observePool results, and clearPool deletes only rows holding 0.
        final int _tmp_2;
        _tmp_2 = entity.getMine() ? 1 : 0;
        statement.bindLong(28, _tmp_2);
        // updatedAtLocal is a primitive long and is always bound; both list queries sort on it in
        // descending order.
        statement.bindLong(29, entity.getUpdatedAtLocal());
      }
    };
    // Statement for clearPool, built once and reused across calls; it has no placeholders, so
    // nothing is bound before it runs.
    this.__preparedStmtOfClearPool = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes only rows with mine = 0; rows flagged 1 survive and stay visible to observeMine.
        final String _query = "DELETE FROM requests WHERE mine = 0";
        return _query;
      }
    };
  }

  // Writes the whole list in one transaction: if any row fails, endTransaction runs without
  // setTransactionSuccessful and SQLite rolls back every row of this call. An empty list opens and
  // commits a transaction that writes nothing. The suspending call resumes with Unit once the
  // commit is done.
  @Override
  public Object upsert(final List<RequestEntity> items, final Continuation<? super Unit> $completion) {
    // The true flag marks the call as a transaction, so CoroutinesRoom runs the callable on the
    // database's transaction executor instead of the calling thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Entities are inserted in list order, so when two items in one list conflict on a key
          // the later one replaces the earlier: items [x with status A, x with status B] leave one
          // row with status B.
          __insertionAdapterOfRequestEntity.insert(items);
          // Marks the transaction successful just before endTransaction; without this line every
          // insert would be rolled back even when none failed.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure, committing or rolling back and ending the transaction
          // so that later writes can start.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single-entity form of upsert with the same replace behaviour; the explicit transaction makes
  // the write commit as one unit, and an exception leaves the table unchanged.
  @Override
  public Object upsertOne(final RequestEntity item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Replacing writes the row in full, not field by field: an entity built with a new
          // status but a null stationLat overwrites a stored latitude with NULL.
          __insertionAdapterOfRequestEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the interface's default implementation of upsertKeepingCoords inside withTransaction, so
  // all DAO calls it makes on this instance share one transaction and commit or roll back
  // together.
  @Override
  public Object upsertKeepingCoords(final List<RequestEntity> items,
      final Continuation<? super Unit> $completion) {
    // Passing RequestDao_Impl.this gives the default implementation this object, so the DAO
    // methods it calls reach the implementations in this class; __cont carries the suspension
    // through withTransaction.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> RequestDao.DefaultImpls.upsertKeepingCoords(RequestDao_Impl.this, items, __cont), $completion);
  }

  // Same pattern as upsertKeepingCoords: the interface's default replacePool runs inside one
  // withTransaction block, so an exception anywhere in it rolls back every write it made.
  @Override
  public Object replacePool(final List<RequestEntity> items,
      final Continuation<? super Unit> $completion) {
    // withTransaction suspends until the block finishes; an exception from the default
    // implementation reaches the caller after the rollback.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> RequestDao.DefaultImpls.replacePool(RequestDao_Impl.this, items, __cont), $completion);
  }

  // Deletes every row with mine = 0 in one transaction and leaves rows flagged 1 in place;
  // observePool collectors then see an empty list.
  @Override
  public Object clearPool(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire returns the shared compiled DELETE; the outer finally releases it even when the
        // transaction throws, so later clearPool calls can use it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPool.acquire();
        try {
          // The transaction begins after the statement is acquired and ends before it is released;
          // the nested try blocks keep that order on every path, including exceptions.
          __db.beginTransaction();
          try {
            // The number of deleted rows is not used, so clearing an already empty pool completes
            // the same way as clearing a full one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPool.release(_stmt);
        }
      }
    }, $completion);
  }

  // Emits the rows flagged mine = 1, largest updatedAtLocal first, and emits again after each
  // write to the requests table. When no row is flagged the flow emits an empty list, never null.
  @Override
  public Flow<List<RequestEntity>> observeMine() {
    // DESC puts the largest updatedAtLocal first: rows stamped 300, 100 and 200 are emitted in the
    // order 300, 200, 100. The query sets no order among rows with equal stamps.
    final String _sql = "SELECT * FROM requests WHERE mine = 1 ORDER BY updatedAtLocal DESC";
    // The query has no placeholders, so the statement is acquired with an argument count of 0 and
    // needs no binding before any run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the table names given here; every write to requests through this class
    // makes it re-run the callable and emit a fresh list. The false flag runs each read outside a
    // transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"requests"}, new Callable<List<RequestEntity>>() {
      @Override
      @NonNull
      public List<RequestEntity> call() throws Exception {
        // The flow can run this callable many times; each run opens a new cursor on the same
        // acquired statement, which stays valid until the callable is finalized.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run rather than once per row;
          // getColumnIndexOrThrow throws when a name is absent from the cursor, so a table whose
          // columns differ from these names fails here instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requestNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfWagonNumbersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumbersJson");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCode");
          final int _cursorIndexOfRailwayRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "railwayRegion");
          final int _cursorIndexOfFaultDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "faultDescription");
          final int _cursorIndexOfClientComment = CursorUtil.getColumnIndexOrThrow(_cursor, "clientComment");
          final int _cursorIndexOfArrivalDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDeadline");
          final int _cursorIndexOfRequiresInvestigation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresInvestigation");
          final int _cursorIndexOfTechServicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "techServicesJson");
          final int _cursorIndexOfPoaIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "poaIssuedAt");
          final int _cursorIndexOfSpecialistId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistId");
          final int _cursorIndexOfSpecialistPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistPayout");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
          final int _cursorIndexOfInspectionStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionStartedAt");
          final int _cursorIndexOfInspectionCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCompletedAt");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfIsTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "isTraining");
          final int _cursorIndexOfFaultCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "faultCodeId");
          final int _cursorIndexOfActReturnReason = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnReason");
          final int _cursorIndexOfActReturnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnedAt");
          final int _cursorIndexOfStationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLat");
          final int _cursorIndexOfStationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLng");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          // The list is sized to the cursor's row count so that adding every row never needs to
          // grow it.
          final List<RequestEntity> _result = new ArrayList<RequestEntity>(_cursor.getCount());
          // The cursor starts before the first row, so the loop visits each row exactly once and
          // an empty result gives an empty list.
          while (_cursor.moveToNext()) {
            final RequestEntity _item;
            final String _tmpId;
            // Required text columns are read with getString and no null test, matching the insert,
            // which binds them with no null test.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestNumber;
            _tmpRequestNumber = _cursor.getString(_cursorIndexOfRequestNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpWagonNumbersJson;
            _tmpWagonNumbersJson = _cursor.getString(_cursorIndexOfWagonNumbersJson);
            final String _tmpStationName;
            _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            final String _tmpStationCode;
            // Optional columns check isNull first, so SQL NULL reaches the entity as Java null
            // rather than as an empty string or zero.
            if (_cursor.isNull(_cursorIndexOfStationCode)) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            final String _tmpRailwayRegion;
            if (_cursor.isNull(_cursorIndexOfRailwayRegion)) {
              _tmpRailwayRegion = null;
            } else {
              _tmpRailwayRegion = _cursor.getString(_cursorIndexOfRailwayRegion);
            }
            final String _tmpFaultDescription;
            if (_cursor.isNull(_cursorIndexOfFaultDescription)) {
              _tmpFaultDescription = null;
            } else {
              _tmpFaultDescription = _cursor.getString(_cursorIndexOfFaultDescription);
            }
            final String _tmpClientComment;
            if (_cursor.isNull(_cursorIndexOfClientComment)) {
              _tmpClientComment = null;
            } else {
              _tmpClientComment = _cursor.getString(_cursorIndexOfClientComment);
            }
            final String _tmpArrivalDeadline;
            if (_cursor.isNull(_cursorIndexOfArrivalDeadline)) {
              _tmpArrivalDeadline = null;
            } else {
              _tmpArrivalDeadline = _cursor.getString(_cursorIndexOfArrivalDeadline);
            }
            final boolean _tmpRequiresInvestigation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequiresInvestigation);
            // Any non-zero integer reads as true; since the insert writes only 0 or 1, a boolean
            // survives the round trip unchanged.
            _tmpRequiresInvestigation = _tmp != 0;
            final String _tmpTechServicesJson;
            _tmpTechServicesJson = _cursor.getString(_cursorIndexOfTechServicesJson);
            final String _tmpPoaIssuedAt;
            if (_cursor.isNull(_cursorIndexOfPoaIssuedAt)) {
              _tmpPoaIssuedAt = null;
            } else {
              _tmpPoaIssuedAt = _cursor.getString(_cursorIndexOfPoaIssuedAt);
            }
            final String _tmpSpecialistId;
            if (_cursor.isNull(_cursorIndexOfSpecialistId)) {
              _tmpSpecialistId = null;
            } else {
              _tmpSpecialistId = _cursor.getString(_cursorIndexOfSpecialistId);
            }
            // The isNull test matters most for numeric columns: the Cursor contract leaves
            // getDouble's result on a NULL value to the implementation, so the test is what keeps
            // a missing payout null instead of a number.
            final Double _tmpSpecialistPayout;
            if (_cursor.isNull(_cursorIndexOfSpecialistPayout)) {
              _tmpSpecialistPayout = null;
            } else {
              _tmpSpecialistPayout = _cursor.getDouble(_cursorIndexOfSpecialistPayout);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpAcceptedAt;
            if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
              _tmpAcceptedAt = null;
            } else {
              _tmpAcceptedAt = _cursor.getString(_cursorIndexOfAcceptedAt);
            }
            final String _tmpInspectionStartedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionStartedAt)) {
              _tmpInspectionStartedAt = null;
            } else {
              _tmpInspectionStartedAt = _cursor.getString(_cursorIndexOfInspectionStartedAt);
            }
            final String _tmpInspectionCompletedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionCompletedAt)) {
              _tmpInspectionCompletedAt = null;
            } else {
              _tmpInspectionCompletedAt = _cursor.getString(_cursorIndexOfInspectionCompletedAt);
            }
            final String _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getString(_cursorIndexOfClosedAt);
            }
            final boolean _tmpIsTraining;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTraining);
            _tmpIsTraining = _tmp_1 != 0;
            final Integer _tmpFaultCodeId;
            if (_cursor.isNull(_cursorIndexOfFaultCodeId)) {
              _tmpFaultCodeId = null;
            } else {
              // faultCodeId is read with getInt and boxed into an Integer, reversing the long bind
              // used on insert.
              _tmpFaultCodeId = _cursor.getInt(_cursorIndexOfFaultCodeId);
            }
            final String _tmpActReturnReason;
            if (_cursor.isNull(_cursorIndexOfActReturnReason)) {
              _tmpActReturnReason = null;
            } else {
              _tmpActReturnReason = _cursor.getString(_cursorIndexOfActReturnReason);
            }
            final String _tmpActReturnedAt;
            if (_cursor.isNull(_cursorIndexOfActReturnedAt)) {
              _tmpActReturnedAt = null;
            } else {
              _tmpActReturnedAt = _cursor.getString(_cursorIndexOfActReturnedAt);
            }
            final Double _tmpStationLat;
            if (_cursor.isNull(_cursorIndexOfStationLat)) {
              _tmpStationLat = null;
            } else {
              // Each coordinate gets its own null test, so a row stored with only a latitude comes
              // back with a null longitude and a real latitude.
              _tmpStationLat = _cursor.getDouble(_cursorIndexOfStationLat);
            }
            final Double _tmpStationLng;
            if (_cursor.isNull(_cursorIndexOfStationLng)) {
              _tmpStationLng = null;
            } else {
              _tmpStationLng = _cursor.getDouble(_cursorIndexOfStationLng);
            }
            final boolean _tmpMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMine);
            // The flag is decoded from the stored integer even though this query selected mine =
            // 1, so every entity in this list reports mine as true.
            _tmpMine = _tmp_2 != 0;
            final long _tmpUpdatedAtLocal;
            // updatedAtLocal is read as a long with no null test, matching the primitive type the
            // insert always binds.
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            // Constructor arguments follow the table's column order, one per column; adding or
            // reordering a column means changing this call, the bind method and the insert column
            // list together.
            _item = new RequestEntity(_tmpId,_tmpRequestNumber,_tmpStatus,_tmpKind,_tmpWagonNumbersJson,_tmpStationName,_tmpStationCode,_tmpRailwayRegion,_tmpFaultDescription,_tmpClientComment,_tmpArrivalDeadline,_tmpRequiresInvestigation,_tmpTechServicesJson,_tmpPoaIssuedAt,_tmpSpecialistId,_tmpSpecialistPayout,_tmpCreatedAt,_tmpAcceptedAt,_tmpInspectionStartedAt,_tmpInspectionCompletedAt,_tmpClosedAt,_tmpIsTraining,_tmpFaultCodeId,_tmpActReturnReason,_tmpActReturnedAt,_tmpStationLat,_tmpStationLng,_tmpMine,_tmpUpdatedAtLocal);
            _result.add(_item);
          }
          // Each run returns a newly built list, so collectors never share one mutable list
          // between emissions.
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column read throws; the statement is
          // kept for the next run of the flow.
          _cursor.close();
        }
      }

      // The acquired statement is released only when the callable is finalized, since the flow may
      // re-run the query at any point until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same mapping and ordering as observeMine but for rows with mine = 0; clearPool empties this
  // list, and unmarkMineExcept can move rows into it from the other one.
  @Override
  public Flow<List<RequestEntity>> observePool() {
    // Only the flag value differs from observeMine's query; because every write in this class
    // stores mine as 0 or 1, the two flows together cover every row.
    final String _sql = "SELECT * FROM requests WHERE mine = 0 ORDER BY updatedAtLocal DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-queries after any write to requests, including writes that touch only rows flagged 1, so
    // it can emit a list equal to the one it emitted before.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"requests"}, new Callable<List<RequestEntity>>() {
      @Override
      @NonNull
      public List<RequestEntity> call() throws Exception {
        // Each run reads through a fresh cursor on the shared statement and closes it before
        // returning, as in observeMine.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requestNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfWagonNumbersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumbersJson");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCode");
          final int _cursorIndexOfRailwayRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "railwayRegion");
          final int _cursorIndexOfFaultDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "faultDescription");
          final int _cursorIndexOfClientComment = CursorUtil.getColumnIndexOrThrow(_cursor, "clientComment");
          final int _cursorIndexOfArrivalDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDeadline");
          final int _cursorIndexOfRequiresInvestigation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresInvestigation");
          final int _cursorIndexOfTechServicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "techServicesJson");
          final int _cursorIndexOfPoaIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "poaIssuedAt");
          final int _cursorIndexOfSpecialistId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistId");
          final int _cursorIndexOfSpecialistPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistPayout");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
          final int _cursorIndexOfInspectionStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionStartedAt");
          final int _cursorIndexOfInspectionCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCompletedAt");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfIsTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "isTraining");
          final int _cursorIndexOfFaultCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "faultCodeId");
          final int _cursorIndexOfActReturnReason = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnReason");
          final int _cursorIndexOfActReturnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnedAt");
          final int _cursorIndexOfStationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLat");
          final int _cursorIndexOfStationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLng");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          final List<RequestEntity> _result = new ArrayList<RequestEntity>(_cursor.getCount());
          // One RequestEntity is built per row in cursor order, which keeps the newest-first order
          // the query produced.
          while (_cursor.moveToNext()) {
            final RequestEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestNumber;
            _tmpRequestNumber = _cursor.getString(_cursorIndexOfRequestNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpWagonNumbersJson;
            _tmpWagonNumbersJson = _cursor.getString(_cursorIndexOfWagonNumbersJson);
            final String _tmpStationName;
            _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            final String _tmpStationCode;
            if (_cursor.isNull(_cursorIndexOfStationCode)) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            final String _tmpRailwayRegion;
            if (_cursor.isNull(_cursorIndexOfRailwayRegion)) {
              _tmpRailwayRegion = null;
            } else {
              _tmpRailwayRegion = _cursor.getString(_cursorIndexOfRailwayRegion);
            }
            final String _tmpFaultDescription;
            if (_cursor.isNull(_cursorIndexOfFaultDescription)) {
              _tmpFaultDescription = null;
            } else {
              _tmpFaultDescription = _cursor.getString(_cursorIndexOfFaultDescription);
            }
            final String _tmpClientComment;
            if (_cursor.isNull(_cursorIndexOfClientComment)) {
              _tmpClientComment = null;
            } else {
              _tmpClientComment = _cursor.getString(_cursorIndexOfClientComment);
            }
            final String _tmpArrivalDeadline;
            if (_cursor.isNull(_cursorIndexOfArrivalDeadline)) {
              _tmpArrivalDeadline = null;
            } else {
              _tmpArrivalDeadline = _cursor.getString(_cursorIndexOfArrivalDeadline);
            }
            final boolean _tmpRequiresInvestigation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequiresInvestigation);
            _tmpRequiresInvestigation = _tmp != 0;
            final String _tmpTechServicesJson;
            _tmpTechServicesJson = _cursor.getString(_cursorIndexOfTechServicesJson);
            final String _tmpPoaIssuedAt;
            if (_cursor.isNull(_cursorIndexOfPoaIssuedAt)) {
              _tmpPoaIssuedAt = null;
            } else {
              _tmpPoaIssuedAt = _cursor.getString(_cursorIndexOfPoaIssuedAt);
            }
            final String _tmpSpecialistId;
            if (_cursor.isNull(_cursorIndexOfSpecialistId)) {
              _tmpSpecialistId = null;
            } else {
              _tmpSpecialistId = _cursor.getString(_cursorIndexOfSpecialistId);
            }
            final Double _tmpSpecialistPayout;
            if (_cursor.isNull(_cursorIndexOfSpecialistPayout)) {
              _tmpSpecialistPayout = null;
            } else {
              _tmpSpecialistPayout = _cursor.getDouble(_cursorIndexOfSpecialistPayout);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpAcceptedAt;
            if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
              _tmpAcceptedAt = null;
            } else {
              _tmpAcceptedAt = _cursor.getString(_cursorIndexOfAcceptedAt);
            }
            final String _tmpInspectionStartedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionStartedAt)) {
              _tmpInspectionStartedAt = null;
            } else {
              _tmpInspectionStartedAt = _cursor.getString(_cursorIndexOfInspectionStartedAt);
            }
            final String _tmpInspectionCompletedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionCompletedAt)) {
              _tmpInspectionCompletedAt = null;
            } else {
              _tmpInspectionCompletedAt = _cursor.getString(_cursorIndexOfInspectionCompletedAt);
            }
            final String _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getString(_cursorIndexOfClosedAt);
            }
            final boolean _tmpIsTraining;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTraining);
            _tmpIsTraining = _tmp_1 != 0;
            final Integer _tmpFaultCodeId;
            if (_cursor.isNull(_cursorIndexOfFaultCodeId)) {
              _tmpFaultCodeId = null;
            } else {
              _tmpFaultCodeId = _cursor.getInt(_cursorIndexOfFaultCodeId);
            }
            final String _tmpActReturnReason;
            if (_cursor.isNull(_cursorIndexOfActReturnReason)) {
              _tmpActReturnReason = null;
            } else {
              _tmpActReturnReason = _cursor.getString(_cursorIndexOfActReturnReason);
            }
            final String _tmpActReturnedAt;
            if (_cursor.isNull(_cursorIndexOfActReturnedAt)) {
              _tmpActReturnedAt = null;
            } else {
              _tmpActReturnedAt = _cursor.getString(_cursorIndexOfActReturnedAt);
            }
            final Double _tmpStationLat;
            if (_cursor.isNull(_cursorIndexOfStationLat)) {
              _tmpStationLat = null;
            } else {
              _tmpStationLat = _cursor.getDouble(_cursorIndexOfStationLat);
            }
            final Double _tmpStationLng;
            if (_cursor.isNull(_cursorIndexOfStationLng)) {
              _tmpStationLng = null;
            } else {
              _tmpStationLng = _cursor.getDouble(_cursorIndexOfStationLng);
            }
            final boolean _tmpMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMine);
            // Every entity in this list decodes mine as false, since the query selected only rows
            // storing 0.
            _tmpMine = _tmp_2 != 0;
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            _item = new RequestEntity(_tmpId,_tmpRequestNumber,_tmpStatus,_tmpKind,_tmpWagonNumbersJson,_tmpStationName,_tmpStationCode,_tmpRailwayRegion,_tmpFaultDescription,_tmpClientComment,_tmpArrivalDeadline,_tmpRequiresInvestigation,_tmpTechServicesJson,_tmpPoaIssuedAt,_tmpSpecialistId,_tmpSpecialistPayout,_tmpCreatedAt,_tmpAcceptedAt,_tmpInspectionStartedAt,_tmpInspectionCompletedAt,_tmpClosedAt,_tmpIsTraining,_tmpFaultCodeId,_tmpActReturnReason,_tmpActReturnedAt,_tmpStationLat,_tmpStationLng,_tmpMine,_tmpUpdatedAtLocal);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path; the statement stays acquired until the finalize
          // below.
          _cursor.close();
        }
      }

      // Returns the statement to Room only at finalization; until then every re-run of the pool
      // flow reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Watches one row by id: the flow emits null while no row matches and the mapped row once one
  // exists, and it re-emits after any write to requests, even writes to other rows.
  @Override
  public Flow<RequestEntity> observeById(final String id) {
    // LIMIT 1 keeps the cursor to at most one row, so the reader below needs only moveToFirst and
    // never loops.
    final String _sql = "SELECT * FROM requests WHERE id = ? LIMIT 1";
    // One argument slot is reserved and the id bound here, once; every re-run of the flow reuses
    // that binding, so the flow keeps tracking the same id for its whole life.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument indexes start at 1, as in SQLite; with a single placeholder _argIndex is always 1.
    _statement.bindString(_argIndex, id);
    // The callable is @Nullable because the flow's value is null whenever no row matches the id.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"requests"}, new Callable<RequestEntity>() {
      @Override
      @Nullable
      public RequestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requestNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfWagonNumbersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumbersJson");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCode");
          final int _cursorIndexOfRailwayRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "railwayRegion");
          final int _cursorIndexOfFaultDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "faultDescription");
          final int _cursorIndexOfClientComment = CursorUtil.getColumnIndexOrThrow(_cursor, "clientComment");
          final int _cursorIndexOfArrivalDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDeadline");
          final int _cursorIndexOfRequiresInvestigation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresInvestigation");
          final int _cursorIndexOfTechServicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "techServicesJson");
          final int _cursorIndexOfPoaIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "poaIssuedAt");
          final int _cursorIndexOfSpecialistId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistId");
          final int _cursorIndexOfSpecialistPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistPayout");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
          final int _cursorIndexOfInspectionStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionStartedAt");
          final int _cursorIndexOfInspectionCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCompletedAt");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfIsTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "isTraining");
          final int _cursorIndexOfFaultCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "faultCodeId");
          final int _cursorIndexOfActReturnReason = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnReason");
          final int _cursorIndexOfActReturnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnedAt");
          final int _cursorIndexOfStationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLat");
          final int _cursorIndexOfStationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLng");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          final RequestEntity _result;
          // moveToFirst returns false on an empty cursor, which sends the code to the null branch;
          // with LIMIT 1 there is never a second row to ignore.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestNumber;
            _tmpRequestNumber = _cursor.getString(_cursorIndexOfRequestNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpWagonNumbersJson;
            _tmpWagonNumbersJson = _cursor.getString(_cursorIndexOfWagonNumbersJson);
            final String _tmpStationName;
            _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            final String _tmpStationCode;
            if (_cursor.isNull(_cursorIndexOfStationCode)) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            final String _tmpRailwayRegion;
            if (_cursor.isNull(_cursorIndexOfRailwayRegion)) {
              _tmpRailwayRegion = null;
            } else {
              _tmpRailwayRegion = _cursor.getString(_cursorIndexOfRailwayRegion);
            }
            final String _tmpFaultDescription;
            if (_cursor.isNull(_cursorIndexOfFaultDescription)) {
              _tmpFaultDescription = null;
            } else {
              _tmpFaultDescription = _cursor.getString(_cursorIndexOfFaultDescription);
            }
            final String _tmpClientComment;
            if (_cursor.isNull(_cursorIndexOfClientComment)) {
              _tmpClientComment = null;
            } else {
              _tmpClientComment = _cursor.getString(_cursorIndexOfClientComment);
            }
            final String _tmpArrivalDeadline;
            if (_cursor.isNull(_cursorIndexOfArrivalDeadline)) {
              _tmpArrivalDeadline = null;
            } else {
              _tmpArrivalDeadline = _cursor.getString(_cursorIndexOfArrivalDeadline);
            }
            final boolean _tmpRequiresInvestigation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequiresInvestigation);
            // The same != 0 decoding as the list readers, so a stored 1 gives true here too.
            _tmpRequiresInvestigation = _tmp != 0;
            final String _tmpTechServicesJson;
            _tmpTechServicesJson = _cursor.getString(_cursorIndexOfTechServicesJson);
            final String _tmpPoaIssuedAt;
            if (_cursor.isNull(_cursorIndexOfPoaIssuedAt)) {
              _tmpPoaIssuedAt = null;
            } else {
              _tmpPoaIssuedAt = _cursor.getString(_cursorIndexOfPoaIssuedAt);
            }
            final String _tmpSpecialistId;
            if (_cursor.isNull(_cursorIndexOfSpecialistId)) {
              _tmpSpecialistId = null;
            } else {
              _tmpSpecialistId = _cursor.getString(_cursorIndexOfSpecialistId);
            }
            final Double _tmpSpecialistPayout;
            if (_cursor.isNull(_cursorIndexOfSpecialistPayout)) {
              _tmpSpecialistPayout = null;
            } else {
              _tmpSpecialistPayout = _cursor.getDouble(_cursorIndexOfSpecialistPayout);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpAcceptedAt;
            if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
              _tmpAcceptedAt = null;
            } else {
              _tmpAcceptedAt = _cursor.getString(_cursorIndexOfAcceptedAt);
            }
            final String _tmpInspectionStartedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionStartedAt)) {
              _tmpInspectionStartedAt = null;
            } else {
              _tmpInspectionStartedAt = _cursor.getString(_cursorIndexOfInspectionStartedAt);
            }
            final String _tmpInspectionCompletedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionCompletedAt)) {
              _tmpInspectionCompletedAt = null;
            } else {
              _tmpInspectionCompletedAt = _cursor.getString(_cursorIndexOfInspectionCompletedAt);
            }
            final String _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getString(_cursorIndexOfClosedAt);
            }
            final boolean _tmpIsTraining;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTraining);
            _tmpIsTraining = _tmp_1 != 0;
            final Integer _tmpFaultCodeId;
            if (_cursor.isNull(_cursorIndexOfFaultCodeId)) {
              _tmpFaultCodeId = null;
            } else {
              _tmpFaultCodeId = _cursor.getInt(_cursorIndexOfFaultCodeId);
            }
            final String _tmpActReturnReason;
            if (_cursor.isNull(_cursorIndexOfActReturnReason)) {
              _tmpActReturnReason = null;
            } else {
              _tmpActReturnReason = _cursor.getString(_cursorIndexOfActReturnReason);
            }
            final String _tmpActReturnedAt;
            if (_cursor.isNull(_cursorIndexOfActReturnedAt)) {
              _tmpActReturnedAt = null;
            } else {
              _tmpActReturnedAt = _cursor.getString(_cursorIndexOfActReturnedAt);
            }
            final Double _tmpStationLat;
            if (_cursor.isNull(_cursorIndexOfStationLat)) {
              _tmpStationLat = null;
            } else {
              _tmpStationLat = _cursor.getDouble(_cursorIndexOfStationLat);
            }
            final Double _tmpStationLng;
            if (_cursor.isNull(_cursorIndexOfStationLng)) {
              _tmpStationLng = null;
            } else {
              _tmpStationLng = _cursor.getDouble(_cursorIndexOfStationLng);
            }
            final boolean _tmpMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_2 != 0;
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            // Builds the single entity with the same argument order as the list readers; a column
            // change must be made here as well.
            _result = new RequestEntity(_tmpId,_tmpRequestNumber,_tmpStatus,_tmpKind,_tmpWagonNumbersJson,_tmpStationName,_tmpStationCode,_tmpRailwayRegion,_tmpFaultDescription,_tmpClientComment,_tmpArrivalDeadline,_tmpRequiresInvestigation,_tmpTechServicesJson,_tmpPoaIssuedAt,_tmpSpecialistId,_tmpSpecialistPayout,_tmpCreatedAt,_tmpAcceptedAt,_tmpInspectionStartedAt,_tmpInspectionCompletedAt,_tmpClosedAt,_tmpIsTraining,_tmpFaultCodeId,_tmpActReturnReason,_tmpActReturnedAt,_tmpStationLat,_tmpStationLng,_tmpMine,_tmpUpdatedAtLocal);
          } else {
            // A missing row is reported as null rather than an exception, so deleting the request
            // makes the flow emit null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on finalization, as in the list flows, because the bound id must stay in
        // place for later re-runs.
        _statement.release();
      }
    });
  }

  // One-shot suspending read of a row by id that resumes with null when no row matches. Unlike
  // observeById it runs the query once, so its statement is released as soon as the cursor closes.
  @Override
  public Object getById(final String id, final Continuation<? super RequestEntity> $completion) {
    final String _sql = "SELECT * FROM requests WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // CoroutinesRoom.execute receives this signal and cancels it when the calling coroutine is
    // cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs this read outside a transaction; the mapped entity or null is delivered
    // by resuming $completion.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RequestEntity>() {
      @Override
      @Nullable
      public RequestEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requestNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfWagonNumbersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumbersJson");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCode");
          final int _cursorIndexOfRailwayRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "railwayRegion");
          final int _cursorIndexOfFaultDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "faultDescription");
          final int _cursorIndexOfClientComment = CursorUtil.getColumnIndexOrThrow(_cursor, "clientComment");
          final int _cursorIndexOfArrivalDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDeadline");
          final int _cursorIndexOfRequiresInvestigation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresInvestigation");
          final int _cursorIndexOfTechServicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "techServicesJson");
          final int _cursorIndexOfPoaIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "poaIssuedAt");
          final int _cursorIndexOfSpecialistId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistId");
          final int _cursorIndexOfSpecialistPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistPayout");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
          final int _cursorIndexOfInspectionStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionStartedAt");
          final int _cursorIndexOfInspectionCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCompletedAt");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfIsTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "isTraining");
          final int _cursorIndexOfFaultCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "faultCodeId");
          final int _cursorIndexOfActReturnReason = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnReason");
          final int _cursorIndexOfActReturnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnedAt");
          final int _cursorIndexOfStationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLat");
          final int _cursorIndexOfStationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLng");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          final RequestEntity _result;
          // Only the first row is mapped; an empty result leaves _result null, which becomes the
          // method's result.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestNumber;
            _tmpRequestNumber = _cursor.getString(_cursorIndexOfRequestNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpWagonNumbersJson;
            _tmpWagonNumbersJson = _cursor.getString(_cursorIndexOfWagonNumbersJson);
            final String _tmpStationName;
            _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            final String _tmpStationCode;
            if (_cursor.isNull(_cursorIndexOfStationCode)) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            final String _tmpRailwayRegion;
            if (_cursor.isNull(_cursorIndexOfRailwayRegion)) {
              _tmpRailwayRegion = null;
            } else {
              _tmpRailwayRegion = _cursor.getString(_cursorIndexOfRailwayRegion);
            }
            final String _tmpFaultDescription;
            if (_cursor.isNull(_cursorIndexOfFaultDescription)) {
              _tmpFaultDescription = null;
            } else {
              _tmpFaultDescription = _cursor.getString(_cursorIndexOfFaultDescription);
            }
            final String _tmpClientComment;
            if (_cursor.isNull(_cursorIndexOfClientComment)) {
              _tmpClientComment = null;
            } else {
              _tmpClientComment = _cursor.getString(_cursorIndexOfClientComment);
            }
            final String _tmpArrivalDeadline;
            if (_cursor.isNull(_cursorIndexOfArrivalDeadline)) {
              _tmpArrivalDeadline = null;
            } else {
              _tmpArrivalDeadline = _cursor.getString(_cursorIndexOfArrivalDeadline);
            }
            final boolean _tmpRequiresInvestigation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequiresInvestigation);
            _tmpRequiresInvestigation = _tmp != 0;
            final String _tmpTechServicesJson;
            _tmpTechServicesJson = _cursor.getString(_cursorIndexOfTechServicesJson);
            final String _tmpPoaIssuedAt;
            if (_cursor.isNull(_cursorIndexOfPoaIssuedAt)) {
              _tmpPoaIssuedAt = null;
            } else {
              _tmpPoaIssuedAt = _cursor.getString(_cursorIndexOfPoaIssuedAt);
            }
            final String _tmpSpecialistId;
            if (_cursor.isNull(_cursorIndexOfSpecialistId)) {
              _tmpSpecialistId = null;
            } else {
              _tmpSpecialistId = _cursor.getString(_cursorIndexOfSpecialistId);
            }
            final Double _tmpSpecialistPayout;
            if (_cursor.isNull(_cursorIndexOfSpecialistPayout)) {
              _tmpSpecialistPayout = null;
            } else {
              _tmpSpecialistPayout = _cursor.getDouble(_cursorIndexOfSpecialistPayout);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpAcceptedAt;
            if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
              _tmpAcceptedAt = null;
            } else {
              _tmpAcceptedAt = _cursor.getString(_cursorIndexOfAcceptedAt);
            }
            final String _tmpInspectionStartedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionStartedAt)) {
              _tmpInspectionStartedAt = null;
            } else {
              _tmpInspectionStartedAt = _cursor.getString(_cursorIndexOfInspectionStartedAt);
            }
            final String _tmpInspectionCompletedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionCompletedAt)) {
              _tmpInspectionCompletedAt = null;
            } else {
              _tmpInspectionCompletedAt = _cursor.getString(_cursorIndexOfInspectionCompletedAt);
            }
            final String _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getString(_cursorIndexOfClosedAt);
            }
            final boolean _tmpIsTraining;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTraining);
            _tmpIsTraining = _tmp_1 != 0;
            final Integer _tmpFaultCodeId;
            if (_cursor.isNull(_cursorIndexOfFaultCodeId)) {
              _tmpFaultCodeId = null;
            } else {
              _tmpFaultCodeId = _cursor.getInt(_cursorIndexOfFaultCodeId);
            }
            final String _tmpActReturnReason;
            if (_cursor.isNull(_cursorIndexOfActReturnReason)) {
              _tmpActReturnReason = null;
            } else {
              _tmpActReturnReason = _cursor.getString(_cursorIndexOfActReturnReason);
            }
            final String _tmpActReturnedAt;
            if (_cursor.isNull(_cursorIndexOfActReturnedAt)) {
              _tmpActReturnedAt = null;
            } else {
              _tmpActReturnedAt = _cursor.getString(_cursorIndexOfActReturnedAt);
            }
            final Double _tmpStationLat;
            if (_cursor.isNull(_cursorIndexOfStationLat)) {
              _tmpStationLat = null;
            } else {
              _tmpStationLat = _cursor.getDouble(_cursorIndexOfStationLat);
            }
            final Double _tmpStationLng;
            if (_cursor.isNull(_cursorIndexOfStationLng)) {
              _tmpStationLng = null;
            } else {
              _tmpStationLng = _cursor.getDouble(_cursorIndexOfStationLng);
            }
            final boolean _tmpMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_2 != 0;
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            _result = new RequestEntity(_tmpId,_tmpRequestNumber,_tmpStatus,_tmpKind,_tmpWagonNumbersJson,_tmpStationName,_tmpStationCode,_tmpRailwayRegion,_tmpFaultDescription,_tmpClientComment,_tmpArrivalDeadline,_tmpRequiresInvestigation,_tmpTechServicesJson,_tmpPoaIssuedAt,_tmpSpecialistId,_tmpSpecialistPayout,_tmpCreatedAt,_tmpAcceptedAt,_tmpInspectionStartedAt,_tmpInspectionCompletedAt,_tmpClosedAt,_tmpIsTraining,_tmpFaultCodeId,_tmpActReturnReason,_tmpActReturnedAt,_tmpStationLat,_tmpStationLng,_tmpMine,_tmpUpdatedAtLocal);
          } else {
            _result = null;
          }
          // A null here reaches the caller as a null RequestEntity, not as an exception.
          return _result;
        } finally {
          // Both the cursor and the statement are freed in finally, so a failed read still returns
          // the statement to Room; the callable runs once, so nothing uses the statement
          // afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reads every row whose id appears in the list, resuming with a possibly empty list. The SQL
  // text is built per call because the number of placeholders follows the list's length.
  @Override
  public Object getByIds(final List<String> ids, final Continuation<? super List<RequestEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For three ids the finished SQL reads SELECT * FROM requests WHERE id IN (?,?,?); the ids
    // themselves are never pasted into the text, only bound.
    _stringBuilder.append("SELECT * FROM requests WHERE id IN (");
    final int _inputSize = ids.size();
    // With an empty list no placeholders are appended and the clause becomes IN (), which SQLite
    // accepts and which matches no row, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // _argCount equals the number of ids because the query has no other placeholders; the
    // statement is acquired with room for exactly that many, and a list longer than SQLite's host
    // parameter limit makes the query fail.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order to placeholders 1 to n; a repeated id binds twice but a matching
    // row still appears once, since IN tests each row once against the whole list.
    for (String _item : ids) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Result order does not follow the order of ids: the query has no ORDER BY, and ids with no
    // stored row are simply absent, so callers must not pair results with inputs by position.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RequestEntity>>() {
      @Override
      @NonNull
      public List<RequestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRequestNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "requestNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfKind = CursorUtil.getColumnIndexOrThrow(_cursor, "kind");
          final int _cursorIndexOfWagonNumbersJson = CursorUtil.getColumnIndexOrThrow(_cursor, "wagonNumbersJson");
          final int _cursorIndexOfStationName = CursorUtil.getColumnIndexOrThrow(_cursor, "stationName");
          final int _cursorIndexOfStationCode = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCode");
          final int _cursorIndexOfRailwayRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "railwayRegion");
          final int _cursorIndexOfFaultDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "faultDescription");
          final int _cursorIndexOfClientComment = CursorUtil.getColumnIndexOrThrow(_cursor, "clientComment");
          final int _cursorIndexOfArrivalDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalDeadline");
          final int _cursorIndexOfRequiresInvestigation = CursorUtil.getColumnIndexOrThrow(_cursor, "requiresInvestigation");
          final int _cursorIndexOfTechServicesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "techServicesJson");
          final int _cursorIndexOfPoaIssuedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "poaIssuedAt");
          final int _cursorIndexOfSpecialistId = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistId");
          final int _cursorIndexOfSpecialistPayout = CursorUtil.getColumnIndexOrThrow(_cursor, "specialistPayout");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfAcceptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptedAt");
          final int _cursorIndexOfInspectionStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionStartedAt");
          final int _cursorIndexOfInspectionCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionCompletedAt");
          final int _cursorIndexOfClosedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "closedAt");
          final int _cursorIndexOfIsTraining = CursorUtil.getColumnIndexOrThrow(_cursor, "isTraining");
          final int _cursorIndexOfFaultCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "faultCodeId");
          final int _cursorIndexOfActReturnReason = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnReason");
          final int _cursorIndexOfActReturnedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "actReturnedAt");
          final int _cursorIndexOfStationLat = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLat");
          final int _cursorIndexOfStationLng = CursorUtil.getColumnIndexOrThrow(_cursor, "stationLng");
          final int _cursorIndexOfMine = CursorUtil.getColumnIndexOrThrow(_cursor, "mine");
          final int _cursorIndexOfUpdatedAtLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAtLocal");
          // Sized to the rows found, which can be fewer than the ids asked for.
          final List<RequestEntity> _result = new ArrayList<RequestEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RequestEntity _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRequestNumber;
            _tmpRequestNumber = _cursor.getString(_cursorIndexOfRequestNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpKind;
            _tmpKind = _cursor.getString(_cursorIndexOfKind);
            final String _tmpWagonNumbersJson;
            _tmpWagonNumbersJson = _cursor.getString(_cursorIndexOfWagonNumbersJson);
            final String _tmpStationName;
            _tmpStationName = _cursor.getString(_cursorIndexOfStationName);
            final String _tmpStationCode;
            if (_cursor.isNull(_cursorIndexOfStationCode)) {
              _tmpStationCode = null;
            } else {
              _tmpStationCode = _cursor.getString(_cursorIndexOfStationCode);
            }
            final String _tmpRailwayRegion;
            if (_cursor.isNull(_cursorIndexOfRailwayRegion)) {
              _tmpRailwayRegion = null;
            } else {
              _tmpRailwayRegion = _cursor.getString(_cursorIndexOfRailwayRegion);
            }
            final String _tmpFaultDescription;
            if (_cursor.isNull(_cursorIndexOfFaultDescription)) {
              _tmpFaultDescription = null;
            } else {
              _tmpFaultDescription = _cursor.getString(_cursorIndexOfFaultDescription);
            }
            final String _tmpClientComment;
            if (_cursor.isNull(_cursorIndexOfClientComment)) {
              _tmpClientComment = null;
            } else {
              _tmpClientComment = _cursor.getString(_cursorIndexOfClientComment);
            }
            final String _tmpArrivalDeadline;
            if (_cursor.isNull(_cursorIndexOfArrivalDeadline)) {
              _tmpArrivalDeadline = null;
            } else {
              _tmpArrivalDeadline = _cursor.getString(_cursorIndexOfArrivalDeadline);
            }
            final boolean _tmpRequiresInvestigation;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRequiresInvestigation);
            _tmpRequiresInvestigation = _tmp != 0;
            final String _tmpTechServicesJson;
            _tmpTechServicesJson = _cursor.getString(_cursorIndexOfTechServicesJson);
            final String _tmpPoaIssuedAt;
            if (_cursor.isNull(_cursorIndexOfPoaIssuedAt)) {
              _tmpPoaIssuedAt = null;
            } else {
              _tmpPoaIssuedAt = _cursor.getString(_cursorIndexOfPoaIssuedAt);
            }
            final String _tmpSpecialistId;
            if (_cursor.isNull(_cursorIndexOfSpecialistId)) {
              _tmpSpecialistId = null;
            } else {
              _tmpSpecialistId = _cursor.getString(_cursorIndexOfSpecialistId);
            }
            final Double _tmpSpecialistPayout;
            if (_cursor.isNull(_cursorIndexOfSpecialistPayout)) {
              _tmpSpecialistPayout = null;
            } else {
              _tmpSpecialistPayout = _cursor.getDouble(_cursorIndexOfSpecialistPayout);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpAcceptedAt;
            if (_cursor.isNull(_cursorIndexOfAcceptedAt)) {
              _tmpAcceptedAt = null;
            } else {
              _tmpAcceptedAt = _cursor.getString(_cursorIndexOfAcceptedAt);
            }
            final String _tmpInspectionStartedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionStartedAt)) {
              _tmpInspectionStartedAt = null;
            } else {
              _tmpInspectionStartedAt = _cursor.getString(_cursorIndexOfInspectionStartedAt);
            }
            final String _tmpInspectionCompletedAt;
            if (_cursor.isNull(_cursorIndexOfInspectionCompletedAt)) {
              _tmpInspectionCompletedAt = null;
            } else {
              _tmpInspectionCompletedAt = _cursor.getString(_cursorIndexOfInspectionCompletedAt);
            }
            final String _tmpClosedAt;
            if (_cursor.isNull(_cursorIndexOfClosedAt)) {
              _tmpClosedAt = null;
            } else {
              _tmpClosedAt = _cursor.getString(_cursorIndexOfClosedAt);
            }
            final boolean _tmpIsTraining;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsTraining);
            _tmpIsTraining = _tmp_1 != 0;
            final Integer _tmpFaultCodeId;
            if (_cursor.isNull(_cursorIndexOfFaultCodeId)) {
              _tmpFaultCodeId = null;
            } else {
              _tmpFaultCodeId = _cursor.getInt(_cursorIndexOfFaultCodeId);
            }
            final String _tmpActReturnReason;
            if (_cursor.isNull(_cursorIndexOfActReturnReason)) {
              _tmpActReturnReason = null;
            } else {
              _tmpActReturnReason = _cursor.getString(_cursorIndexOfActReturnReason);
            }
            final String _tmpActReturnedAt;
            if (_cursor.isNull(_cursorIndexOfActReturnedAt)) {
              _tmpActReturnedAt = null;
            } else {
              _tmpActReturnedAt = _cursor.getString(_cursorIndexOfActReturnedAt);
            }
            final Double _tmpStationLat;
            if (_cursor.isNull(_cursorIndexOfStationLat)) {
              _tmpStationLat = null;
            } else {
              _tmpStationLat = _cursor.getDouble(_cursorIndexOfStationLat);
            }
            final Double _tmpStationLng;
            if (_cursor.isNull(_cursorIndexOfStationLng)) {
              _tmpStationLng = null;
            } else {
              _tmpStationLng = _cursor.getDouble(_cursorIndexOfStationLng);
            }
            final boolean _tmpMine;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMine);
            _tmpMine = _tmp_2 != 0;
            final long _tmpUpdatedAtLocal;
            _tmpUpdatedAtLocal = _cursor.getLong(_cursorIndexOfUpdatedAtLocal);
            // Same constructor call and argument order as every other reader in this class.
            _item_1 = new RequestEntity(_tmpId,_tmpRequestNumber,_tmpStatus,_tmpKind,_tmpWagonNumbersJson,_tmpStationName,_tmpStationCode,_tmpRailwayRegion,_tmpFaultDescription,_tmpClientComment,_tmpArrivalDeadline,_tmpRequiresInvestigation,_tmpTechServicesJson,_tmpPoaIssuedAt,_tmpSpecialistId,_tmpSpecialistPayout,_tmpCreatedAt,_tmpAcceptedAt,_tmpInspectionStartedAt,_tmpInspectionCompletedAt,_tmpClosedAt,_tmpIsTraining,_tmpFaultCodeId,_tmpActReturnReason,_tmpActReturnedAt,_tmpStationLat,_tmpStationLng,_tmpMine,_tmpUpdatedAtLocal);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released in finally after this single run, as in getById.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Clears the mine flag on every flagged row whose id is not in keep, moving those rows from
  // observeMine results into observePool results; rows already storing 0 are untouched.
  @Override
  public Object unmarkMineExcept(final List<String> keep,
      final Continuation<? super Unit> $completion) {
    // Runs as a transactional write like the other updates, but compiles its statement inside the
    // callable on each call, because the number of placeholders depends on keep.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // With keep = [a, b] and flagged rows a and c, only c changes to 0; a stays flagged, and a
        // row d already at 0 is not matched by mine = 1.
        _stringBuilder.append("UPDATE requests SET mine = 0 WHERE mine = 1 AND id NOT IN (");
        final int _inputSize = keep.size();
        // With an empty keep the clause becomes NOT IN (), which SQLite treats as true for every
        // row, so every flagged row is unflagged.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // compileStatement prepares a fresh statement for this call rather than using a shared
        // helper; values are bound before the transaction begins.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // keep values bind to placeholders 1 to n in list order; a repeated id changes nothing in
        // the result.
        for (String _item : keep) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The count of updated rows is not used; a call in which every flagged row is listed in
          // keep changes nothing and still commits.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps to a String, a number or a boolean that Room
  // stores without a type converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
