/*
 * Checks the DAO against an in-memory database run under Robolectric. It covers replacement on
 * equal timestamps, null lists, all-or-nothing batches, the order and filter of the paged query,
 * deletion by time, and refusal to open without the converter. Each test gets a fresh database
 * from open(), and every read goes through page().
 */
package garlevik.common.room;

import static org.junit.Assert.*;

import androidx.paging.PagingSource;
import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import garlevik.common.model.Ecg;
import garlevik.common.model.EcgSet;
import garlevik.common.model.PpgGreen;
import garlevik.common.room.converter.EcgConverter;
import garlevik.common.room.dao.EcgDao;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcgDaoTest {
  private EcgDao dao;

  @Before
  public void open() {
    // The converter must be added here, and main-thread queries are allowed because the tests call
    // the DAO directly.
    dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
        .addTypeConverter(new EcgConverter()).allowMainThreadQueries().build().ecgDao();
  }

  /**
   * This runs the suspend load on a blocking coroutine as a refresh from the start with up to 50
   * rows, then casts the result to a Page.
   */
  static List<EcgSet> page(PagingSource<Integer, EcgSet> source) throws InterruptedException {
    return ((PagingSource.LoadResult.Page<Integer, EcgSet>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
        (scope, cont) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 50, false), cont))).getData();
  }

  /**
   * The sample values are fixed, so only the time and sequence tell sets apart.
   */
  static EcgSet set(long timestamp, int sequence) {
    EcgSet set = new EcgSet(Arrays.asList(new Ecg(0.5f), new Ecg(-1.25f)), Arrays.asList(new PpgGreen(7)), 1, 9, 2, sequence);
    set.setTimestamp(timestamp);
    return set;
  }

  private List<Long> times(long after) throws InterruptedException {
    return page(dao.getGreaterThan(after)).stream().map(EcgSet::getTimestamp).collect(Collectors.toList());
  }

  @Test
  public void insertStoresSetAndReplacesSameTime() throws Exception {
    EcgSet replacing = set(100, 2);
    replacing.setSessionId(5);
    // Both use time 100, so the second replaces the first: the read row has sequence 2 and session
    // 5, not sequence 1.
    dao.insert(set(100, 1));
    dao.insert(replacing);
    // Its key is the current time, far above 100, so it sorts after the set at 100 and is the only
    // one returned by getGreaterThan(100).
    dao.insert(new EcgSet(null, null, 0, 0, 0, 3));
    EcgSet read = page(dao.getGreaterThan(0)).get(0);
    assertEquals(-1.25f, read.getEcgs().get(1).getValue(), 0);
    assertEquals(7, read.getPpgGreens().get(0).getValue());
    assertEquals(Arrays.asList(1, 9, 2, 2, 100L, 5L),
        Arrays.asList(read.getLeadOff(), read.getMaxThreshold(), read.getMinThreshold(), read.getSequence(), read.getTimestamp(), read.getSessionId()));
    // The boolean raw query serves as a probe here: it is true only when both list columns of this
    // row are SQL NULL.
    assertTrue(dao.deleteLEThan(new SimpleSQLiteQuery("SELECT ecgs IS NULL AND ppgGreens IS NULL FROM ecg WHERE sequence = 3")));
    EcgSet empty = page(dao.getGreaterThan(100)).get(0);
    assertNull(empty.getEcgs());
    assertNull(empty.getPpgGreens());
  }

  @Test
  public void insertAllStoresWholeBatchOrNothing() throws Exception {
    // The null element throws, and the empty table afterwards shows that the first set was not
    // kept either.
    assertThrows(NullPointerException.class, () -> dao.insertAll(Arrays.asList(set(100, 1), null)));
    assertTrue(times(0).isEmpty());
    dao.insertAll(Arrays.asList(set(100, 1), set(200, 2)));
    assertEquals(Arrays.asList(100L, 200L), times(0));
  }

  @Test
  public void getGreaterThanPagesNewerSetsInTimeOrder() throws Exception {
    // The sets are inserted out of order, and the query still returns 200 then 300, leaving out
    // 100 because the bound is exclusive.
    dao.insertAll(Arrays.asList(set(300, 3), set(100, 1), set(200, 2)));
    assertEquals(Arrays.asList(200L, 300L), times(100));
    // This raw query returns only the sequence column, so the missing columns come back as null
    // lists and 0.
    EcgSet partial = page(dao.getGreaterThan(new SimpleSQLiteQuery("SELECT sequence FROM ecg WHERE timestamp = 300"))).get(0);
    assertEquals(3, partial.getSequence());
    assertNull(partial.getEcgs());
    assertNull(partial.getPpgGreens());
    assertEquals(0, partial.getLeadOff());
  }

  @Test
  public void deleteLEThanKeepsOnlyLaterSets() throws Exception {
    dao.insertAll(Arrays.asList(set(100, 1), set(200, 2), set(300, 3)));
    dao.deleteLEThan(200);
    assertEquals(Arrays.asList(300L), times(0));
    // Only the row at 300 is left, so this SELECT has no rows and yields false.
    assertFalse(dao.deleteLEThan(new SimpleSQLiteQuery("SELECT 1 FROM ecg WHERE timestamp < 300")));
  }

  @Test
  public void openingWithoutConverterIsRefused() {
    Exception refused = assertThrows(IllegalArgumentException.class,
        () -> Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class).build());
    assertTrue(refused.getMessage().contains("EcgConverter"));
  }
}
