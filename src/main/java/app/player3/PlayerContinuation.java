/*
 * Keeps the state of a suspended BaseBitmovinPlayer.launchSafely call, and on resume stores the
 * result and calls launchSafely again with itself.
 */
package app.player3;

import suspending.ContinuationImpl;

public final class PlayerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BaseBitmovinPlayer player;

    public PlayerContinuation(BaseBitmovinPlayer baseBitmovinPlayer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.player = baseBitmovinPlayer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label follows the Kotlin convention that marks a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.player.launchSafely(this);
    }
}
