/*
 * Shared dash string and compiled regexes. The dot and slash are escaped, so they match literally.
 */
package app.replay;

import kotlin.text.Regex;

public abstract class Separators {
   public static final String DASH = "-";
   public static final Regex DOT_PATTERN = new Regex("\\.");
   public static final Regex COLON_PATTERN = new Regex(":");
   public static final Regex SLASH_PATTERN = new Regex("\\/");
}
