/*
 * Base that stores one name string, possibly null, fixed at construction.
 */
package app.playback4;

public abstract class NamedBase {
    public final String name;

    public NamedBase(String str) {
        this.name = str;
    }
}
