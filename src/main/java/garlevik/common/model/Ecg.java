package garlevik.common.model;

// One ECG sample; its value is in millivolts.
public class Ecg {
  /**
   * Gson writes this field's name as the JSON key in stored rows.
   */
  private final float value;

  public Ecg(float value) {
    this.value = value;
  }

  public float getValue() {
    return value;
  }
}
