package app.measurement2;

import app.media2.MediaApp;

import java.util.concurrent.Executor;

/**
 * Executor whose behaviour depends on its mode: mode 0 runs tasks inline, mode 1 ignores them
 * and any other mode hands them to the shared application executor.
 */
public final class MainThreadExecutor implements Executor {

    public final int mode;

    public MainThreadExecutor(int mode) {
        this.mode = mode;
    }

    private final void post(Runnable command) {
    }

    @Override
    public final void execute(Runnable runnable) {
        // In mode 1 the runnable is dropped without running it, and the caller gets no signal.
        // Modes are not validated, so any value other than 0 or 1 uses the shared executor.
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            case 1:
                break;
            default:
                MediaApp.getInstance().delegate.ioExecutor.execute(runnable);
                break;
        }
    }
}
