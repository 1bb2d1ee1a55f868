/*
 * Contract for a component that reports whether it runs and can stop.
 */
package app.lifecycle2;

public interface Shutdownable {

    boolean isRunning();

    void shutdown();
}
