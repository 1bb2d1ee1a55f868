/*
 * Lowest flag bit set, as in i = 1 or 3, discards str and leaves name null.
 */
package app.playback4;

public final class NamedCategory extends NamedBase {
    public NamedCategory(String str, int i) {
        super((i & 1) != 0 ? null : str);
    }
}
