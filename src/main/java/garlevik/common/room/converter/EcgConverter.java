/*
 * Converts EcgSet's two sample lists to and from JSON with Gson, so Room can keep them in TEXT
 * columns. Because it is a provided converter, an instance must be passed to the database builder.
 */
package garlevik.common.room.converter;

import androidx.room.ProvidedTypeConverter;
import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import garlevik.common.model.Ecg;
import garlevik.common.model.PpgGreen;

import java.util.List;

// Stores the sample lists as JSON text; a null list is stored as SQL NULL.
@ProvidedTypeConverter
public class EcgConverter {
  private final Gson gson = new Gson();

  @TypeConverter
  public String convertEcgToJson(List<Ecg> ecgs) {
    return ecgs == null ? null : gson.toJson(ecgs);
  }

  @TypeConverter
  public List<Ecg> convertJsonToEcg(String json) {
    // Gson returns null for a null column, so a null list is read back as null.
    return gson.fromJson(json, new TypeToken<List<Ecg>>() {}.getType());
  }

  @TypeConverter
  public String convertPpgGreenToJson(List<PpgGreen> ppgGreens) {
    return ppgGreens == null ? null : gson.toJson(ppgGreens);
  }

  @TypeConverter
  public List<PpgGreen> convertJsonToPpgGreen(String json) {
    return gson.fromJson(json, new TypeToken<List<PpgGreen>>() {}.getType());
  }
}
