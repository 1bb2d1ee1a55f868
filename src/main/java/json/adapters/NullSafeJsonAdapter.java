/*
 * Wraps another JSON adapter so that nulls never reach it. A NULL token is consumed with nextNull,
 * so the reader moves past it, and is read as null. A null value is written with writer.y(), and
 * all other input goes to the delegate.
 */
package json.adapters;

import rb.C_2;
import rb.r_2;
import rb.v_2;
import rb.w_2;

public final class NullSafeJsonAdapter extends r_2 {
    public final r_2 delegate;

    public NullSafeJsonAdapter(r_2 delegate) {
        this.delegate = delegate;
    }

    @Override  // rb.r_2
    public final Object fromJson(w_2 reader) {
        if (reader.a() != v_2.NULL) {
            return this.delegate.fromJson(reader);
        }
        reader.nextNull();
        return null;
    }

    @Override  // rb.r_2
    public final void toJson(C_2 writer, Object obj) {
        if (obj == null) {
            writer.y();
        } else {
            this.delegate.toJson(writer, obj);
        }
    }

    public final String toString() {
        return this.delegate + ".nullSafe()";
    }
}
