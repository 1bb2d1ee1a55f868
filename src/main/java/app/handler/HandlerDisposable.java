/*
 * Disposing removes the pending block from the wrapper's Android Handler; if the block has already
 * run or been removed, nothing happens.
 */
package app.handler;

import coroutines.Disposable;

public final class HandlerDisposable implements Disposable {

    public final HandlerWrapper wrapper;

    public final Runnable block;

    public HandlerDisposable(HandlerWrapper handlerCoroutine, Runnable runnable) {
        this.wrapper = handlerCoroutine;
        this.block = runnable;
    }

    @Override
    public final void dispose() {
        this.wrapper.handler.removeCallbacks(this.block);
    }
}
