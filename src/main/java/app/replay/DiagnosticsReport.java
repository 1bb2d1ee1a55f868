/*
 * Gson form of capture times and error messages. The messages sit in a LinkedHashSet that drops
 * duplicates and keeps insertion order. Transient fields never reach the JSON.
 */
package app.replay;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class DiagnosticsReport {
   @SerializedName("captureMs")
   public List<Long> captureTimes = new ArrayList<>();
   @SerializedName("errorMessages")
   public Set<String> errorMessages = new LinkedHashSet<>();
   public transient int retryCount;
   public transient long lastFlushMs;
}
