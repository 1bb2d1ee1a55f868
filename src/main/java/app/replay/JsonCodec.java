/*
 * Pairs a logger with one static Gson that every JsonCodec shares.
 */
package app.replay;

import com.google.gson.Gson;

public final class JsonCodec {
   public static final Gson GSON = new Gson();
   public final AppContext logger;

   public JsonCodec(AppContext logger) {
      this.logger = logger;
   }
}
