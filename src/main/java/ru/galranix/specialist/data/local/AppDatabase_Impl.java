/*
 * Concrete Room database. createOpenHelper wires a RoomOpenHelper whose delegate creates, drops,
 * opens and validates the four tables, and the factory in the configuration builds the SQLite
 * helper around it. createInvalidationTracker names the same four tables, so queries that observe
 * them are refreshed on writes. The three DAO getters lazily build one DAO each over this
 * database, and clearAllTables empties every table in one transaction. Table names, columns and
 * the identity hash appear in several methods here and must stay in step.
 */
package ru.galranix.specialist.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set lazily by the DAO getters below; volatile, so a DAO built on one thread is seen fully
  // built on the others.
  private volatile RequestDao _requestDao;

  private volatile OutboxDao _outboxDao;

  private volatile FormDao _formDao;

  // Builds the open callback and then the helper. Room calls this while setting up the database
  // object, and nothing touches the file at this point.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 is the first schema, so there are no migrations. The identity hash written into
    // room_master_table on creation must match the one checked on every later open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      // Runs only for a file with no schema yet. Column names, types and nullability here must
      // match the TableInfo built in onValidateSchema, or validation fails on every later open.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // requests is keyed by a text id. Its list-like fields are stored as JSON text and its
        // time fields as TEXT, while requiresInvestigation, isTraining and mine are INTEGER NOT
        // NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`id` TEXT NOT NULL, `requestNumber` TEXT NOT NULL, `status` TEXT NOT NULL, `kind` TEXT NOT NULL, `wagonNumbersJson` TEXT NOT NULL, `stationName` TEXT NOT NULL, `stationCode` TEXT, `railwayRegion` TEXT, `faultDescription` TEXT, `clientComment` TEXT, `arrivalDeadline` TEXT, `requiresInvestigation` INTEGER NOT NULL, `techServicesJson` TEXT NOT NULL, `poaIssuedAt` TEXT, `specialistId` TEXT, `specialistPayout` REAL, `createdAt` TEXT, `acceptedAt` TEXT, `inspectionStartedAt` TEXT, `inspectionCompletedAt` TEXT, `closedAt` TEXT, `isTraining` INTEGER NOT NULL, `faultCodeId` INTEGER, `actReturnReason` TEXT, `actReturnedAt` TEXT, `stationLat` REAL, `stationLng` REAL, `mine` INTEGER NOT NULL, `updatedAtLocal` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // outbox rows get their local id from AUTOINCREMENT, so ids keep rising and are not reused
        // after deletes. Unlike in requests, createdAt here is an INTEGER.
        db.execSQL("CREATE TABLE IF NOT EXISTS `outbox` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `requestId` TEXT NOT NULL, `localFilePath` TEXT, `mediaType` TEXT, `caption` TEXT, `wagonNumber` TEXT, `lat` REAL, `lng` REAL, `partRef` TEXT, `status` TEXT NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, `createdAt` INTEGER NOT NULL)");
        // The three-part key allows one draft per request, kind and wagon.
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_drafts` (`requestId` TEXT NOT NULL, `kind` TEXT NOT NULL, `wagon` TEXT NOT NULL, `body` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `rejected` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `lastError` TEXT, PRIMARY KEY(`requestId`, `kind`, `wagon`))");
        // The key allows one cached row per request and kind.
        db.execSQL("CREATE TABLE IF NOT EXISTS `form_cache` (`requestId` TEXT NOT NULL, `kind` TEXT NOT NULL, `json` TEXT NOT NULL, `fetchedAt` INTEGER NOT NULL, PRIMARY KEY(`requestId`, `kind`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single bookkeeping row, however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d51ae65e76b406782387cf9ba319f67')");
      }

      // Used when a version change is handled by rebuilding the file instead of migrating it: all
      // four tables and their rows are dropped, and then registered callbacks are told of the
      // destructive migration.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `requests`");
        db.execSQL("DROP TABLE IF EXISTS `outbox`");
        db.execSQL("DROP TABLE IF EXISTS `form_drafts`");
        db.execSQL("DROP TABLE IF EXISTS `form_cache`");
        // The field is read once into a local, so the loop works on one list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called after createAllTables on a new file and forwards to the callbacks given to the
      // database builder.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection for RoomDatabase and starts the invalidation tracker on it
        // before the user callbacks run, so those callbacks can already query and observe.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops Room's full-text-search sync triggers before a migration; this schema creates no
        // such tables, which the empty shadow table map in createInvalidationTracker also
        // reflects.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table found in the file with the one the entities describe. A mismatch stops
      // the open with the expected and found layouts in the message.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column takes the name, SQL type, not-null flag, position in the primary key (0 for
        // none), default value and origin. The 29 entries match the 29 columns created above, and
        // id is the only key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(29);
        _columnsRequests.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requestNumber", new TableInfo.Column("requestNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("wagonNumbersJson", new TableInfo.Column("wagonNumbersJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("stationName", new TableInfo.Column("stationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable columns carry false. Flipping any flag without raising the version and adding a
        // migration makes every existing file fail this check.
        _columnsRequests.put("stationCode", new TableInfo.Column("stationCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("railwayRegion", new TableInfo.Column("railwayRegion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("faultDescription", new TableInfo.Column("faultDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("clientComment", new TableInfo.Column("clientComment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("arrivalDeadline", new TableInfo.Column("arrivalDeadline", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("requiresInvestigation", new TableInfo.Column("requiresInvestigation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("techServicesJson", new TableInfo.Column("techServicesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("poaIssuedAt", new TableInfo.Column("poaIssuedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("specialistId", new TableInfo.Column("specialistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("specialistPayout", new TableInfo.Column("specialistPayout", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("acceptedAt", new TableInfo.Column("acceptedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("inspectionStartedAt", new TableInfo.Column("inspectionStartedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("inspectionCompletedAt", new TableInfo.Column("inspectionCompletedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("closedAt", new TableInfo.Column("closedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("isTraining", new TableInfo.Column("isTraining", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("faultCodeId", new TableInfo.Column("faultCodeId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("actReturnReason", new TableInfo.Column("actReturnReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("actReturnedAt", new TableInfo.Column("actReturnedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("stationLat", new TableInfo.Column("stationLat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("stationLng", new TableInfo.Column("stationLng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("mine", new TableInfo.Column("mine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // updatedAtLocal is an INTEGER, while the other time columns of requests are TEXT.
        _columnsRequests.put("updatedAtLocal", new TableInfo.Column("updatedAtLocal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The foreign key and index sets are empty, so the file's table must have none either, or
        // the comparison fails.
        final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the current layout of the table from the open file.
        final TableInfo _existingRequests = TableInfo.read(db, "requests");
        // The first table that differs ends validation, and the later tables are not checked.
        if (!_infoRequests.equals(_existingRequests)) {
          // The message names the table and its entity and prints both layouts; RoomOpenHelper
          // throws it as an IllegalStateException, and the database does not open.
          return new RoomOpenHelper.ValidationResult(false, "requests(ru.galranix.specialist.data.local.RequestEntity).\n"
                  + " Expected:\n" + _infoRequests + "\n"
                  + " Found:\n" + _existingRequests);
        }
        final HashMap<String, TableInfo.Column> _columnsOutbox = new HashMap<String, TableInfo.Column>(14);
        // Same pattern for outbox: 14 columns, with localId as the key at position 1.
        _columnsOutbox.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("localFilePath", new TableInfo.Column("localFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("mediaType", new TableInfo.Column("mediaType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("caption", new TableInfo.Column("caption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("wagonNumber", new TableInfo.Column("wagonNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("partRef", new TableInfo.Column("partRef", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsOutbox.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoOutbox = new TableInfo("outbox", _columnsOutbox, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingOutbox = TableInfo.read(db, "outbox");
        if (!_infoOutbox.equals(_existingOutbox)) {
          return new RoomOpenHelper.ValidationResult(false, "outbox(ru.galranix.specialist.data.local.OutboxEntity).\n"
                  + " Expected:\n" + _infoOutbox + "\n"
                  + " Found:\n" + _existingOutbox);
        }
        final HashMap<String, TableInfo.Column> _columnsFormDrafts = new HashMap<String, TableInfo.Column>(8);
        // Key positions 1, 2 and 3 give the order requestId, kind, wagon, matching the PRIMARY KEY
        // clause in createAllTables.
        _columnsFormDrafts.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("kind", new TableInfo.Column("kind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("wagon", new TableInfo.Column("wagon", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // rejected must be INTEGER NOT NULL; FormDao_Impl stores it as 1 or 0.
        _columnsFormDrafts.put("rejected", new TableInfo.Column("rejected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("attempts", new TableInfo.Column("attempts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormDrafts.put("lastError", new TableInfo.Column("lastError", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFormDrafts = new TableInfo("form_drafts", _columnsFormDrafts, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Only the layout is compared, never the rows, so an empty table passes as well.
        final TableInfo _existingFormDrafts = TableInfo.read(db, "form_drafts");
        if (!_infoFormDrafts.equals(_existingFormDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "form_drafts(ru.galranix.specialist.data.local.FormDraftEntity).\n"
                  + " Expected:\n" + _infoFormDrafts + "\n"
                  + " Found:\n" + _existingFormDrafts);
        }
        final HashMap<String, TableInfo.Column> _columnsFormCache = new HashMap<String, TableInfo.Column>(4);
        // The form_cache key is requestId first, then kind.
        _columnsFormCache.put("requestId", new TableInfo.Column("requestId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormCache.put("kind", new TableInfo.Column("kind", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormCache.put("json", new TableInfo.Column("json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormCache.put("fetchedAt", new TableInfo.Column("fetchedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoFormCache = new TableInfo("form_cache", _columnsFormCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingFormCache = TableInfo.read(db, "form_cache");
        if (!_infoFormCache.equals(_existingFormCache)) {
          return new RoomOpenHelper.ValidationResult(false, "form_cache(ru.galranix.specialist.data.local.FormCacheEntity).\n"
                  + " Expected:\n" + _infoFormCache + "\n"
                  + " Found:\n" + _existingFormCache);
        }
        // All four tables match, so the open continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d51ae65e76b406782387cf9ba319f67", "6d51ae65e76b406782387cf9ba319f67");
    // config.name is the database file name; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory, the framework SQLite one unless the builder set another, creates the
    // helper; the file opens later, on first access.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text or view tables, so both maps are empty. The four listed tables are
    // the ones whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "requests","outbox","form_drafts","form_cache");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any table is touched.
    super.assertNotMainThread();
    // The writable database is fetched before the transaction, so the finally block can checkpoint
    // and vacuum on it.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes commit together; if one fails, none of them is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `requests`");
      _db.execSQL("DELETE FROM `outbox`");
      _db.execSQL("DELETE FROM `form_drafts`");
      _db.execSQL("DELETE FROM `form_cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This sits in finally, so it runs even when a delete throws; a full checkpoint moves the
      // write-ahead log into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when clearAllTables is called within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its queries need, so Room can check them against the
    // converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RequestDao.class, RequestDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(OutboxDao.class, OutboxDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FormDao.class, FormDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations exist at version 1, so this set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The given spec map is not read, and the returned list is always empty.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Built once on first use and shared, so every caller gets the same DAO of this database.
  @Override
  public RequestDao requestDao() {
    if (_requestDao != null) {
      return _requestDao;
    } else {
      // The first check runs without the lock to keep later calls cheap. The second check runs
      // under the lock on this database, so two threads racing here still build only one DAO.
      synchronized(this) {
        if(_requestDao == null) {
          _requestDao = new RequestDao_Impl(this);
        }
        return _requestDao;
      }
    }
  }

  // Built once on first use and shared, so every caller gets the same DAO of this database.
  @Override
  public OutboxDao outboxDao() {
    if (_outboxDao != null) {
      return _outboxDao;
    } else {
      synchronized(this) {
        if(_outboxDao == null) {
          _outboxDao = new OutboxDao_Impl(this);
        }
        return _outboxDao;
      }
    }
  }

  // Built once on first use and shared, so every caller gets the same DAO of this database.
  @Override
  public FormDao formDao() {
    if (_formDao != null) {
      return _formDao;
    } else {
      synchronized(this) {
        if(_formDao == null) {
          _formDao = new FormDao_Impl(this);
        }
        return _formDao;
      }
    }
  }
}
