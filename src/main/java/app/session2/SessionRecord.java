/*
 * Pairs a fixed key with an attempt count, a status and a last-update time; a new record starts
 * with zero attempts and status 0.
 */
package app.session2;

import java.util.Date;

/** Mutable key/status holder. */
public final class SessionRecord {
    public final Object key;
    public int attempts;
    public Date updatedAt;
    public int status;

    public SessionRecord(Object key, Date updatedAt) {
        this.key = key;
        this.attempts = 0;
        this.updatedAt = updatedAt;
        this.status = 0;
    }
}
