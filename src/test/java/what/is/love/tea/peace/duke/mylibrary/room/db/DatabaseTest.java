/*
 * Tests the Room Database class against its settings table. One test writes a row in a
 * transaction, waits for the invalidation tracker to report the table, reads the row back and
 * clears all tables. The other checks that Room validates the settings table's schema when opening
 * a file without its master table, and refuses a table of the wrong shape.
 */
package what.is.love.tea.peace.duke.mylibrary.room.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.sqlite.db.SupportSQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each name is its own file under the app's database path; main-thread queries are allowed so
     * the tests run synchronously on the test thread.
     */
    private Database open(String name) {
        return Room.databaseBuilder(context, Database.class, name).allowMainThreadQueries().build();
    }

    @Test
    public void storesSettingsAndTracksTheTable() throws Exception {
        Database database = open("settings.db");
        // The DAO must be one cached instance.
        assertSame(database.settingsDao(), database.settingsDao());
        CountDownLatch changed = new CountDownLatch(1);
        // The latch drops when the settings table changes; await below fails the test if no notice
        // arrives within five seconds.
        database.getInvalidationTracker().addObserver(new InvalidationTracker.Observer("settings") {
            @Override
            public void onInvalidated(Set<String> tables) {
                changed.countDown();
            }
        });

        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        // The row goes in through raw SQL inside runInTransaction, since the DAO has no insert
        // method; all ten columns are given.
        database.runInTransaction(() -> db.execSQL("INSERT INTO settings (flurryKey, testMode, "
                + "flurryMessage24HourEvent, installTime, lastAdShow, chromeLink, adDelay, firstAdDelay, "
                + "showOuterAd, versionWithNoAd) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"key", 1, 0, 1000L, 0, "https://example.org", 30, 60, 1, "1.0"}));
        assertTrue(changed.await(5, TimeUnit.SECONDS));
        try (Cursor cursor = db.query("SELECT flurryKey, chromeLink FROM settings WHERE installTime = ?",
                new Object[]{1000L})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("key", cursor.getString(0));
            assertEquals("https://example.org", cursor.getString(1));
        }

        // clearAllTables empties every entity table, so the count afterwards must be 0.
        database.clearAllTables();
        try (Cursor cursor = db.query("SELECT COUNT(*) FROM settings")) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
        database.close();
    }

    @Test
    public void checksTheSettingsTableAgainstItsSchema() {
        // Without room_master_table, Room checks the tables against the expected schema on opening.
        Database created = open("created.db");
        created.getOpenHelper().getWritableDatabase().execSQL("DROP TABLE room_master_table");
        created.close();
        // Reopening the same file must succeed, since the tables Room created match its schema.
        open("created.db").getOpenHelper().getWritableDatabase();

        File file = context.getDatabasePath("wrong.db");
        file.getParentFile().mkdirs();
        // Built outside Room: a settings table missing most columns, with version 1 and no master
        // table.
        SQLiteDatabase wrong = SQLiteDatabase.openOrCreateDatabase(file, null);
        wrong.execSQL("CREATE TABLE settings (id INTEGER PRIMARY KEY, flurryKey TEXT)");
        wrong.setVersion(1);
        wrong.close();

        Database database = open("wrong.db");
        // Opening it makes Room compare the table with its expected schema and throw, with a
        // message that includes the expected table.
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> database.getOpenHelper().getWritableDatabase());
        assertTrue(refused.getMessage().contains("Expected:"));
    }
}
