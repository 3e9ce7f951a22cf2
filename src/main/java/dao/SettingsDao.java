package dao;

/**
 * The DAO of the settings table that Database hands out.
 */
public interface SettingsDao {
}
