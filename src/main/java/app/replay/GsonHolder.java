/*
 * Owns one Gson instance per holder, built at construction.
 */
package app.replay;

import com.google.gson.Gson;

public final class GsonHolder {
   public final Gson gson = new Gson();
}
