/*
 * Resumes a waiting continuation with the unit value when the observed lifecycle reaches its start
 * event, so a caller suspended on that continuation can go on. It does not remove itself as an
 * observer.
 */
package app.lifecycle3;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.UnitValue;
import coroutines.cancel.ResumableContinuation;

public final class ResumeOnStartObserver implements DefaultLifecycleObserver {
    public final ResumableContinuation app;

    public ResumeOnStartObserver(ResumableContinuation cancellableContinuation) {
        this.app = cancellableContinuation;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Object dest = UnitValue.INSTANCE;
        this.app.resumeWith(dest);
    }
}
