package what.is.love.tea.peace.duke.mylibrary.room.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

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
     * Volatile, so a thread that skips the lock below still sees a fully built DAO.
     */
    private volatile SettingsDao settingsDao;

    @Override
    public SettingsDao settingsDao() {
        if (settingsDao != null) {
            return settingsDao;
        } else {
            synchronized (this) {
                // Checked again under the lock, so two racing threads create only one
                // SettingsDaoImpl.
                if(settingsDao == null) {
                    settingsDao = new SettingsDaoImpl(this);
                }
                return settingsDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only the settings table is observed. There are no shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "settings");
    }

    @Override
    protected m0.c_2 createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1. Changing the settings columns needs a new version and matching edits
        // to the create statement, the validation map and both hashes.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(m0.b_2 db) {
                db.s("CREATE TABLE IF NOT EXISTS `settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `flurryKey` TEXT NOT NULL, `testMode` INTEGER NOT NULL, `flurryMessage24HourEvent` INTEGER NOT NULL, `installTime` INTEGER NOT NULL, `lastAdShow` INTEGER NOT NULL, `chromeLink` TEXT NOT NULL, `adDelay` INTEGER NOT NULL, `firstAdDelay` INTEGER NOT NULL, `showOuterAd` INTEGER NOT NULL, `versionWithNoAd` TEXT NOT NULL)");
                db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the identity hash passed with the delegate below. Room
                // compares the stored value when the database opens.
                db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '98b6dac119fcfcf566ba58d7f14db4c9')");
            }

            @Override
            public void dropAllTables(m0.b_2 db) {
                db.s("DROP TABLE IF EXISTS `settings`");
                // A null callback list means nothing is notified. The size is read once before the
                // loop.
                if (Database_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = Database_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Database_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }

            }

            @Override
            protected void onCreate(m0.b_2 db) {
                if (Database_Impl.this.mCallbacks != null) {
                    int i = 0;

                    for (int size = Database_Impl.this.mCallbacks.size(); i < size; ++i) {
                        Database_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }

            }

            @Override
            public void onOpen(m0.b_2 db) {
                // Stored before the invalidation tracker and the callbacks run, so they see the
                // opened connection.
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
            public void onPreMigrate(m0.b_2 db) {
            }

            @Override
            public void onPostMigrate(m0.b_2 db) {
                l0.c_2.a(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(m0.b_2 db) {
                // Eleven entries, matching the eleven columns of the create statement above. A
                // name or type that differs there fails validation.
                HashMap<String, l0.f_2.a_2> _columnsSettings = new HashMap<>(11);
                _columnsSettings.put("id", new l0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSettings.put("flurryKey", new l0.f_2.a_2("flurryKey", "TEXT", true, 0, null, 1));
                _columnsSettings.put("testMode", new l0.f_2.a_2("testMode", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("flurryMessage24HourEvent", new l0.f_2.a_2("flurryMessage24HourEvent", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("installTime", new l0.f_2.a_2("installTime", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("lastAdShow", new l0.f_2.a_2("lastAdShow", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("chromeLink", new l0.f_2.a_2("chromeLink", "TEXT", true, 0, null, 1));
                _columnsSettings.put("adDelay", new l0.f_2.a_2("adDelay", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("firstAdDelay", new l0.f_2.a_2("firstAdDelay", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("showOuterAd", new l0.f_2.a_2("showOuterAd", "INTEGER", true, 0, null, 1));
                _columnsSettings.put("versionWithNoAd", new l0.f_2.a_2("versionWithNoAd", "TEXT", true, 0, null, 1));
                HashSet<l0.f_2.b_2> _foreignKeysSettings = new HashSet<>(0);
                HashSet<l0.f_2.d_2> _indicesSettings = new HashSet<>(0);
                l0.f_2 _infoSettings = new l0.f_2("settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
                l0.f_2 _existingSettings = l0.f_2.a(db, "settings");
                // A mismatch reports both the expected and the found schema, and Room then refuses
                // to open the database.
                if (!_infoSettings.equals(_existingSettings)) {
                    return new RoomOpenHelper.ValidationResult(false, "settings(what.is.love.tea.peace.duke.mylibrary.room.model.Settings).\n Expected:\n" + _infoSettings + "\n" + " Found:\n" + _existingSettings);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "98b6dac119fcfcf566ba58d7f14db4c9", "415185b4eb6cf696be018dc9e03ff674");
        m0.c_2.b_2 config = m0.c_2.b_2.a(configuration.context).c(configuration.name).b(openHelper).a();
        return configuration.sqliteOpenHelperFactory.a(config);
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Tells Room which type converters the settings DAO needs.
        _typeConvertersMap.put(SettingsDao.class, SettingsDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
