/*
 * Lets one Closeable wrapper stand for either a CacheSnapshot or a Cursor, with kind telling
 * close() which cast to apply.
 */
package app.cache2;

import android.database.Cursor;

import java.io.Closeable;

public final class CloseableResource implements Closeable, AutoCloseable {

    public final int kind;
    public final Closeable resource;

    public CloseableResource(Closeable closeable, int i) {
        this.kind = i;
        this.resource = closeable;
    }

    @Override
    public final void close() {
        // Kind 0 must hold a CacheSnapshot and any other kind a Cursor, or close() throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                ((CacheSnapshot) this.resource).close();
                return;
            default:
                ((Cursor) this.resource).close();
                return;
        }
    }
}
