/*
 * Stores and reads EcgSet rows in the "ecg" table through a Room database. Inserts bind the two
 * sample lists as JSON text from EcgConverter and the other fields as integers, and replace any
 * row that conflicts on a unique key. Reads page rows back through a LimitOffsetPagingSource that
 * rebuilds each EcgSet from the cursor. The timestamp overloads hand this object to
 * EcgDao.DefaultImpls. The converter is fetched lazily from the database and then shared by insert
 * binding and row decoding.
 */
package garlevik.common.room.dao;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import garlevik.common.model.Ecg;
import garlevik.common.model.EcgSet;
import garlevik.common.model.PpgGreen;
import garlevik.common.room.converter.EcgConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EcgDao_Impl implements EcgDao {
  private final RoomDatabase db;

  // Holds the prepared INSERT OR REPLACE statement and is shared by insert and insertAll.
  private final EntityInsertionAdapter<EcgSet> __insertionAdapterOfEcgSet;

  // Stays null until the first __getEcgConverter call fills it from the database.
  private EcgConverter __ecgConverter;

  public EcgDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfEcgSet = new EntityInsertionAdapter<EcgSet>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used in bind, so both must change together:
        // ecgs is 1 and sessionId is 8.
        return "INSERT OR REPLACE INTO `ecg` (`ecgs`,`ppgGreens`,`leadOff`,`maxThreshold`,`minThreshold`,`sequence`,`timestamp`,`sessionId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EcgSet value) {
        final String _tmp;
        _tmp = __getEcgConverter().convertEcgToJson(value.getEcgs());
        // A null JSON result is stored as SQL NULL, because bindString cannot take null.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __getEcgConverter().convertPpgGreenToJson(value.getPpgGreens());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // The int fields widen to long for bindLong, while timestamp and sessionId are bound as
        // they are.
        stmt.bindLong(3, value.getLeadOff());
        stmt.bindLong(4, value.getMaxThreshold());
        stmt.bindLong(5, value.getMinThreshold());
        stmt.bindLong(6, value.getSequence());
        stmt.bindLong(7, value.getTimestamp());
        stmt.bindLong(8, value.getSessionId());
      }
    };
  }

  @Override
  public void insert(final EcgSet data) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
    // exception during the insert leaves the table unchanged.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      __insertionAdapterOfEcgSet.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Collection<EcgSet> data) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole collection goes through one transaction, so a failure on any element rolls back
      // every earlier row in the same call.
      __insertionAdapterOfEcgSet.insert(data);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public PagingSource<Integer, EcgSet> getGreaterThan(final SupportSQLiteQuery query) {
    // Passing the table name "ecg" ties this paging source to that table, so changes to it make
    // the source invalid and paging reloads.
    return new LimitOffsetPagingSource<EcgSet>(query,db,"ecg") {
      @Override
      protected List<EcgSet> convertRows(Cursor dbCursor) {
        // The list is sized to the cursor's row count, which covers only the rows of the current
        // page.
        final List<EcgSet> dbData = new ArrayList<EcgSet>(dbCursor.getCount());
        while(dbCursor.moveToNext()) {
          final EcgSet _item;
          _item = __entityFromCursor(dbCursor);
          dbData.add(_item);
        }
        return dbData;
      }
    };
  }

  @Override
  public boolean deleteLEThan(final SupportSQLiteQuery query) {
    db.assertNotSuspendingTransaction();
    // Runs the caller's query as given and reads its first column of the first row as a boolean.
    // For example, 3 gives true, 0 gives false, and no rows at all also gives false.
    final Cursor _cursor = DBUtil.query(db, query, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public PagingSource<Integer, EcgSet> getGreaterThan(final long timeStamp) {
    return EcgDao.DefaultImpls.getGreaterThan(this, timeStamp);
  }

  @Override
  public void deleteLEThan(final long timeStamp) {
    EcgDao.DefaultImpls.deleteLEThan(this, timeStamp);
  }

  // It is synchronized so that concurrent first calls, from binding and from row decoding, cannot
  // race while filling the cached converter.
  private synchronized EcgConverter __getEcgConverter() {
    if (__ecgConverter == null) {
      __ecgConverter = db.getTypeConverter(EcgConverter.class);
    }
    return __ecgConverter;
  }

  private EcgSet __entityFromCursor(final Cursor cursor) {
    // getColumnIndex returns -1 for a column the query did not select. Each such field then falls
    // back to null for the lists or 0 for the ints.
    final int _cursorIndexOfEcgs = cursor.getColumnIndex("ecgs");
    final int _cursorIndexOfPpgGreens = cursor.getColumnIndex("ppgGreens");
    final int _cursorIndexOfLeadOff = cursor.getColumnIndex("leadOff");
    final int _cursorIndexOfMaxThreshold = cursor.getColumnIndex("maxThreshold");
    final int _cursorIndexOfMinThreshold = cursor.getColumnIndex("minThreshold");
    final int _cursorIndexOfSequence = cursor.getColumnIndex("sequence");
    final int _cursorIndexOfTimestamp = cursor.getColumnIndex("timestamp");
    final int _cursorIndexOfSessionId = cursor.getColumnIndex("sessionId");
    final List<Ecg> _tmpEcgs;
    if (_cursorIndexOfEcgs == -1) {
      _tmpEcgs = null;
    } else {
      final String _tmp;
      if (cursor.isNull(_cursorIndexOfEcgs)) {
        _tmp = null;
      } else {
        _tmp = cursor.getString(_cursorIndexOfEcgs);
      }
      _tmpEcgs = __getEcgConverter().convertJsonToEcg(_tmp);
    }
    final List<PpgGreen> _tmpPpgGreens;
    if (_cursorIndexOfPpgGreens == -1) {
      _tmpPpgGreens = null;
    } else {
      final String _tmp_1;
      if (cursor.isNull(_cursorIndexOfPpgGreens)) {
        _tmp_1 = null;
      } else {
        _tmp_1 = cursor.getString(_cursorIndexOfPpgGreens);
      }
      _tmpPpgGreens = __getEcgConverter().convertJsonToPpgGreen(_tmp_1);
    }
    final int _tmpLeadOff;
    if (_cursorIndexOfLeadOff == -1) {
      _tmpLeadOff = 0;
    } else {
      _tmpLeadOff = cursor.getInt(_cursorIndexOfLeadOff);
    }
    final int _tmpMaxThreshold;
    if (_cursorIndexOfMaxThreshold == -1) {
      _tmpMaxThreshold = 0;
    } else {
      _tmpMaxThreshold = cursor.getInt(_cursorIndexOfMaxThreshold);
    }
    final int _tmpMinThreshold;
    if (_cursorIndexOfMinThreshold == -1) {
      _tmpMinThreshold = 0;
    } else {
      _tmpMinThreshold = cursor.getInt(_cursorIndexOfMinThreshold);
    }
    final int _tmpSequence;
    if (_cursorIndexOfSequence == -1) {
      _tmpSequence = 0;
    } else {
      _tmpSequence = cursor.getInt(_cursorIndexOfSequence);
    }
    // timestamp and sessionId are not constructor arguments. They are set afterwards only when
    // their columns exist; otherwise they keep whatever the constructor gave them.
    final EcgSet _entity = new EcgSet(_tmpEcgs,_tmpPpgGreens,_tmpLeadOff,_tmpMaxThreshold,_tmpMinThreshold,_tmpSequence);
    if (_cursorIndexOfTimestamp != -1) {
      final long _tmpTimestamp;
      _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
      _entity.setTimestamp(_tmpTimestamp);
    }
    if (_cursorIndexOfSessionId != -1) {
      final long _tmpSessionId;
      _tmpSessionId = cursor.getLong(_cursorIndexOfSessionId);
      _entity.setSessionId(_tmpSessionId);
    }
    return _entity;
  }

  // Lists the type converter classes that the database must supply for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(EcgConverter.class);
  }
}
