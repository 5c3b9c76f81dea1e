/*
 * Declares the Room database at schema version 1, with the single ecg table and its DAO.
 */
package garlevik.common.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import garlevik.common.model.EcgSet;
import garlevik.common.room.dao.EcgDao;

@Database(entities = {EcgSet.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {
  public abstract EcgDao ecgDao();
}
