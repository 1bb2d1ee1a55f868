/*
 * Holds the state of the activity's suspended handleInstallReferrer call, namely the activity, the
 * resume label and the last result. Each resumption stores the result and calls
 * handleInstallReferrer again, passing this object.
 */
package app.cast.playback;

import coroutines.SuspendContinuation;

import mobile.app.Mobile1001Activity;

public final class ActivityStartContinuation extends SuspendContinuation {

    public final Mobile1001Activity activity;

    public Mobile1001Activity activityRef;

    public int label;

    public Object result;

    public ActivityStartContinuation(Mobile1001Activity activityRef, SuspendContinuation base) {
        super(base);
        this.activity = activityRef;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the call as a resumption of the suspended function.
        label |= 0x80000000;
        return Mobile1001Activity.handleInstallReferrer(activity, this);
    }

}
