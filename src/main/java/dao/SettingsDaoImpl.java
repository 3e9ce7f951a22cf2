/*
 * Implements the settings DAO with no queries; it only holds the Room database it was built with
 * and needs no type converters.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class SettingsDaoImpl implements SettingsDao {
    private final RoomDatabase __db;

    public SettingsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
