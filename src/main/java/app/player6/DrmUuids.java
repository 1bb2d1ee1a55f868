/*
 * Holds a single constant UUID built from two 64-bit halves.
 */
package app.player6;

import java.util.UUID;

public abstract class DrmUuids {
   public static final UUID SCHEME_UUID = new UUID(-5930083867628189075L, -7670962396607644779L);
}
