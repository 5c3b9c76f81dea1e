/*
 * Runs the DAO end to end on a named database file. It inserts sets at t, t+1 and t+2, lists those
 * after t, deletes up to t+1, lists what is left, and closes the database.
 */
package garlevik.common.room;

import androidx.paging.PagingSource;
import androidx.room.Room;

import garlevik.common.model.EcgSet;
import garlevik.common.room.converter.EcgConverter;
import garlevik.common.room.dao.EcgDao;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Uses the library as an app does, on a database file: mvn test -Dtest=EcgExample
@RunWith(RobolectricTestRunner.class)
public class EcgExample {
  @Test
  public void run() throws Exception {
    AppDatabase db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class, "ecg.db")
        .addTypeConverter(new EcgConverter()).allowMainThreadQueries().build();
    EcgDao dao = db.ecgDao();
    // With an empty file, the first listing shows t+1 and t+2 and the second shows only t+2.
    long t = System.currentTimeMillis();
    dao.insert(EcgDaoTest.set(t, 1));
    dao.insertAll(Arrays.asList(EcgDaoTest.set(t + 1, 2), EcgDaoTest.set(t + 2, 3)));
    print("newer than the first", dao.getGreaterThan(t));
    dao.deleteLEThan(t + 1);
    print("left after deleting", dao.getGreaterThan(0));
    db.close();
  }

  /**
   * Prints only the first page of up to 50 rows from EcgDaoTest.page, one line per set with its
   * time, sequence and sample values.
   */
  private static void print(String title, PagingSource<Integer, EcgSet> source) throws InterruptedException {
    System.out.println(title + ":");
    for (EcgSet set : EcgDaoTest.page(source)) {
      System.out.print("  time " + set.getTimestamp() + " sequence " + set.getSequence() + " ecg");
      set.getEcgs().forEach(ecg -> System.out.print(" " + ecg.getValue()));
      System.out.print(" ppg");
      set.getPpgGreens().forEach(ppg -> System.out.print(" " + ppg.getValue()));
      System.out.println();
    }
  }
}
