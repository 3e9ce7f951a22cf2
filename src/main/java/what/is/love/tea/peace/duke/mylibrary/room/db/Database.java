package what.is.love.tea.peace.duke.mylibrary.room.db;

import androidx.room.RoomDatabase;

import dao.SettingsDao;

/**
 * Room database whose only DAO is settingsDao. Database_Impl supplies the implementation.
 */
public abstract class Database extends RoomDatabase {
    public abstract SettingsDao settingsDao();
}
