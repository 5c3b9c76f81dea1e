package garlevik.common.model;

// One PPG green sample.
public class PpgGreen {
  /**
   * The JSON key in stored rows; Gson takes it from the field name.
   */
  private final int value;

  public PpgGreen(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }
}
