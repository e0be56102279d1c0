/*
 * Builds ZXing decode hints from an Intent's extras, using each DecodeHintType name as the extra
 * key. It returns null when there are no extras; otherwise an EnumMap with only the hints whose
 * extras are present and of the right type, which may be empty.
 */
package app.device;

import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class IntentHints {

  private static final String TAG = "g";

  private static final Pattern separatorPattern = Pattern.compile(",");

  public static Map decodeHints(Intent intent) {
    BaseBundle extras = intent.getExtras();
    if (extras == null || extras.isEmpty()) {
      return null;
    }
    Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    for (DecodeHintType hintType : DecodeHintType.values()) {

      // These three types are skipped even when their extras are present.
      if (hintType == DecodeHintType.CHARACTER_SET
          || hintType == DecodeHintType.NEED_RESULT_POINT_CALLBACK
          || hintType == DecodeHintType.POSSIBLE_FORMATS) {
        continue;
      }

      String key = hintType.name();
      if (extras.containsKey(key)) {
        // A Void hint is stored as TRUE; only the key's presence matters.
        if (hintType.getValueType().equals(Void.class)) {
          // Void hints are just flags
          hints.put(hintType, Boolean.TRUE);
        } else {
          Object value = extras.get(key);
          // A value of another type, such as a String for an Integer hint, is logged and dropped.
          if (hintType.getValueType().isInstance(value)) {
            hints.put(hintType, value);
          } else {
            Log.w(TAG, "Ignoring hint " + hintType + " because it is not assignable from " + value);
          }
        }
      }
    }

    Log.i(TAG, "Hints from the Intent: " + hints);
    return hints;
  }
}
