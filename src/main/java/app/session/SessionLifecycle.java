/*
 * Declares two boolean state queries, isActive and isReady, and two void calls, close and release.
 */
package app.session;

public interface SessionLifecycle {
    boolean isActive();

    boolean isReady();

    void close();

    void release();
}
