/*
 * Wraps a list of path segments and renders them joined by "/". Each segment passes through
 * DrawOwner.SEGMENT_TRANSFORM; ROOT wraps id.v_2.a.
 */
package app.navigation5;

import java.util.List;

public final class PathSegments {
    public static final PathSegments ROOT = new PathSegments(id.v_2.a);
    public final List segments;

    public PathSegments(List list) {
        this.segments = list;
    }

    public final String toString() {
        return id.n_2.U0(this.segments, "/", null, null, DrawOwner.SEGMENT_TRANSFORM, 30);
    }
}
