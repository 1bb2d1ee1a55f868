/*
 * Continuation state for SelectedAudioProcessor.refresh. On resume it stores the result, sets the
 * sign bit of label and calls refresh with itself, but it ignores refresh's outcome and always
 * returns COROUTINE_SUSPENDED.
 */
package player.audio;

public final class RefreshSuspendContinuation extends nd.c_2 {
    public int label;
    public Object result;

    public final SelectedAudioProcessor owner;

    public RefreshSuspendContinuation(SelectedAudioProcessor selectedAudioProcessor, nd.c_2 completion) {
        super(completion);
        this.owner = selectedAudioProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SelectedAudioProcessor.refresh(this.owner, this);
        return md.a_2.COROUTINE_SUSPENDED;
    }
}
