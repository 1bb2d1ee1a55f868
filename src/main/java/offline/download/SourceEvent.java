/*
 * Passes its e7.a_2 source and string id unchanged to the J2.a_2 constructor.
 */
package offline.download;

public final class SourceEvent extends J2.a_2 {
    public SourceEvent(e7.a_2 source, String id) {
        super(source, id);
    }
}
