/*
 * NamedBase subclass that passes its string straight through as the name.
 */
package app.playback4;

public final class NamedLabel extends NamedBase {
    public NamedLabel(String str) {
        super(str);
    }
}
