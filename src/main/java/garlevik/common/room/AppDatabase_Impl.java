/*
 * Implements the database for Room. It builds the SQLite open helper, whose callback creates or
 * drops the ecg table, tracks changes to that table, and hands out one DAO that it builds lazily.
 * When the database opens, the callback records the opened connection and starts change tracking,
 * so observed queries such as the paging source learn of later writes.
 */
package garlevik.common.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import garlevik.common.room.dao.EcgDao;
import garlevik.common.room.dao.EcgDao_Impl;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  private EcgDao _ecgDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The list columns are nullable TEXT holding the converter's JSON, every int and long
        // field is NOT NULL, and timestamp alone is the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ecg` (`ecgs` TEXT, `ppgGreens` TEXT, `leadOff` INTEGER NOT NULL, `maxThreshold` INTEGER NOT NULL, `minThreshold` INTEGER NOT NULL, `sequence` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, PRIMARY KEY(`timestamp`))");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ecg`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // This must run before any observed query, so that the invalidation tracker has a
        // connection to watch the ecg table through.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "3180618c3bf63a3ff8319a45943fd4b2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "ecg");
  }

  @Override
  public void clearAllTables() {
    performClear(false, "ecg");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // This names the provided converters the DAO needs, so building the database without adding an
    // EcgConverter instance fails, as EcgDaoTest checks.
    return Collections.<Class<?>, List<Class<?>>>singletonMap(EcgDao.class, EcgDao_Impl.getRequiredConverters());
  }

  @Override
  public synchronized EcgDao ecgDao() {
    // Creation is synchronized and lazy, so every caller gets the same DAO bound to this database.
    if (_ecgDao == null) {
      _ecgDao = new EcgDao_Impl(this);
    }
    return _ecgDao;
  }
}
