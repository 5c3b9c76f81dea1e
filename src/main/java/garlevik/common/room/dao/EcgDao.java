/*
 * Declares writes and queries on the ecg table. Both inserts replace any row with the same
 * timestamp. One raw query feeds a PagingSource that is invalidated when the table changes, and
 * the other returns a boolean.
 */
package garlevik.common.room.dao;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.RawQuery;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import garlevik.common.model.EcgSet;

import java.util.Collection;

@Dao
public interface EcgDao {
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insert(EcgSet data);

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(Collection<EcgSet> data);

  @RawQuery(observedEntities = EcgSet.class)
  PagingSource<Integer, EcgSet> getGreaterThan(SupportSQLiteQuery query);

  @RawQuery
  boolean deleteLEThan(SupportSQLiteQuery query);

  /**
   * These convenience overloads take a time instead of SQL, and their bodies are in DefaultImpls,
   * which take the DAO as the first argument.
   */
  PagingSource<Integer, EcgSet> getGreaterThan(long timeStamp);

  void deleteLEThan(long timeStamp);

  // The bodies of the two overloads above.
  final class DefaultImpls {
    public static PagingSource<Integer, EcgSet> getGreaterThan(EcgDao dao, long timeStamp) {
      // Strictly later than the time, in ascending order, so 100 excludes the row at 100 and the
      // first page begins with the oldest newer set.
      return dao.getGreaterThan(new SimpleSQLiteQuery("SELECT * FROM ecg WHERE timestamp > ? ORDER BY timestamp", new Object[] {timeStamp}));
    }

    public static void deleteLEThan(EcgDao dao, long timeStamp) {
      // Removes sets at or before the time, and the boolean from the raw call is discarded.
      dao.deleteLEThan(new SimpleSQLiteQuery("DELETE FROM ecg WHERE timestamp <= ?", new Object[] {timeStamp}));
    }
  }
}
