/*
 * Wraps another JSON adapter so that nulls are rejected in both directions. Reading when the
 * reader reports a NULL token, or writing a null value, throws G9.a_2 with the reader's or
 * writer's path, and all other input goes to the delegate.
 */
package json.adapters;

import G9.a_2;

import rb.C_2;
import rb.r_2;
import rb.v_2;
import rb.w_2;

public final class NonNullJsonAdapter extends r_2 {
    public final r_2 delegate;

    public NonNullJsonAdapter(r_2 delegate) {
        this.delegate = delegate;
    }

    @Override  // rb.r_2
    public final Object fromJson(w_2 reader) {
        if (reader.a() != v_2.NULL) {
            return this.delegate.fromJson(reader);
        }
        throw new a_2("Unexpected null at " + reader.getPath());
    }

    @Override  // rb.r_2
    public final void toJson(C_2 writer, Object obj) {
        if (obj != null) {
            this.delegate.toJson(writer, obj);
        } else {
            throw new a_2("Unexpected null at " + writer.getPath());
        }
    }

    public final String toString() {
        return this.delegate + ".nonNull()";
    }
}
