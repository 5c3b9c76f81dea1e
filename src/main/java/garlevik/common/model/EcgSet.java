/*
 * Holds one batch of ECG and PPG green samples together with its lead-off value, two thresholds
 * and a sequence number, stored as one row of the ecg table. The sample lists go to TEXT columns
 * through EcgConverter, and the row's key is its timestamp.
 */
package garlevik.common.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.List;

// One set of samples from the watch, keyed by its time.
@Entity(tableName = "ecg")
public class EcgSet {
  private final List<Ecg> ecgs;
  private final List<PpgGreen> ppgGreens;
  private final int leadOff;
  private final int maxThreshold;
  private final int minThreshold;
  private final int sequence;
  @PrimaryKey
  private long timestamp;
  private long sessionId;

  public EcgSet(List<Ecg> ecgs, List<PpgGreen> ppgGreens, int leadOff, int maxThreshold, int minThreshold, int sequence) {
    this.ecgs = ecgs;
    this.ppgGreens = ppgGreens;
    this.leadOff = leadOff;
    this.maxThreshold = maxThreshold;
    this.minThreshold = minThreshold;
    this.sequence = sequence;
    // The key defaults to the creation time in milliseconds, so two sets built in the same
    // millisecond share a key and the DAO's REPLACE inserts keep only the later one; setTimestamp
    // overrides it.
    this.timestamp = System.currentTimeMillis();
  }

  public List<Ecg> getEcgs() {
    return ecgs;
  }

  public List<PpgGreen> getPpgGreens() {
    return ppgGreens;
  }

  public int getLeadOff() {
    return leadOff;
  }

  public int getMaxThreshold() {
    return maxThreshold;
  }

  public int getMinThreshold() {
    return minThreshold;
  }

  public int getSequence() {
    return sequence;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public long getSessionId() {
    return sessionId;
  }

  /**
   * There is no constructor parameter for this, so it stays 0 until set.
   */
  public void setSessionId(long sessionId) {
    this.sessionId = sessionId;
  }
}
