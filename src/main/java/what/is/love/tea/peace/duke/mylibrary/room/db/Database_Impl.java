/*
 * Implements the Room database for a single `settings` table at schema version 1. createOpenHelper
 * hands Room a delegate that creates, drops, opens and validates that table and forwards each
 * lifecycle event to any registered callbacks. onOpen keeps the open database and starts the
 * invalidation tracker, which watches only `settings`. settingsDao builds one SettingsDaoImpl on
 * first use and shares it across threads, and clearAllTables wipes the rows off the main thread.
 */
package what.is.love.tea.peace.duke.mylibrary.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.SettingsDao;
import dao.SettingsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class Database_Impl extends Database {
    /**
     * Volatile so the unlocked first read in settingsDao sees an instance that was fully built
     * inside the lock.
     */
    private volatile SettingsDao settingsDao;

    @Override
    public SettingsDao settingsDao() {
        if (settingsDao != null) {
            return settingsDao;
        } else {
            // Double-checked locking: the second null check inside the lock stops two racing
            // threads from each building a DAO, so every caller gets the same instance.
            synchronized (this) {
                if(settingsDao == null) {
                    settingsDao = new SettingsDaoImpl(this);
                }
                return settingsDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Refuses main-thread calls because the delete, checkpoint and VACUUM below all block on
        // disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so a failure part way leaves the rows in place.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `settings`");
            super.setTransactionSuccessful();
        } finally {
            // Ending in finally always closes the transaction; it commits only if
            // setTransactionSuccessful was reached.
            super.endTransaction();
            // Flushes the write-ahead log first; VACUUM then reclaims the freed pages, but SQLite
            // forbids VACUUM inside a transaction, hence the inTransaction check.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no full-text shadow tables or views, so only
        // `settings` is tracked.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "settings");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 1 is the schema version Room compares against the stored one to
        // decide on migration.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Column names, types and NOT NULL flags here must match the expected schema in
                // onValidateSchema, or opening fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flurryKey` TEXT NOT NULL, `testMode` INTEGER NOT NULL, `flurryMessage24HourEvent` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `lastAdShow` INTEGER NOT NULL, `chromeLink` TEXT NOT NULL, `adDelay` INTEGER NOT NULL, `firstAdDelay` INTEGER NOT NULL, `showOuterAd` INTEGER NOT NULL, `versionWithNoAd` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash stored under row id 42 is the same as the first hash passed to
                // RoomOpenHelper below, which Room checks on open to detect a changed schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98b6dac119fcfcf566ba58d7f14db4c9')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `settings`");
                if (Database_Impl.this.mCallbacks != null) {
                    int i = 0;

                    // The list size is read once before the loop; each callback learns the old
                    // data was dropped.
                    for (int size = Database_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Database_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (Database_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = Database_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Database_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored before the tracker and callbacks run, so both can query
                // it during onOpen.
                Database_Impl.this.mDatabase = db;
                Database_Impl.this.internalInitInvalidationTracker(db);
                if (Database_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = Database_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Database_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers after a migration; this schema declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Expected schema with eleven columns; each entry gives name, type, not-null,
                // primary-key position (1 only for id, 0 otherwise), no default value, and the
                // created-from-entity marker.
                HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<>(11);
                _columnsSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSettings.put("flurryKey", new TableInfo.Column("flurryKey", "TEXT", true, 0, null, 1));
                _columnsSettings.put("testMode", new TableInfo.Column("testMode", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("flurryMessage24HourEvent", new TableInfo.Column("flurryMessage24HourEvent", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("installTime", new TableInfo.Column("installTime", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("lastAdShow", new TableInfo.Column("lastAdShow", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("chromeLink", new TableInfo.Column("chromeLink", "TEXT", true, 0, null, 1));
                _columnsSettings.put("adDelay", new TableInfo.Column("adDelay", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("firstAdDelay", new TableInfo.Column("firstAdDelay", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("showOuterAd", new TableInfo.Column("showOuterAd", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("versionWithNoAd", new TableInfo.Column("versionWithNoAd", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSettings = new HashSet<>(0);
                TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                // Reads the schema actually on disk; any differing column, foreign key or index
                // makes the result invalid, and the message prints both versions.
                TableInfo _existingSettings = TableInfo.read(db, "settings");
                if (!_infoSettings.equals(_existingSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "settings(what.is.love.tea.peace.duke.mylibrary.room.model.Settings).\n Expected:\n" + _infoSettings + "\n" + " Found:\n" + _existingSettings);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "98b6dac119fcfcf566ba58d7f14db4c9", "415185b4eb6cf696be018dc9e03ff674");
        // The open helper is set as the callback so that creation, upgrade and open on the real
        // database reach the delegate above.
        SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Lists, per DAO, the type converters it needs, so Room can check they were supplied when
        // the database is built.
        _typeConvertersMap.put(SettingsDao.class, SettingsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
