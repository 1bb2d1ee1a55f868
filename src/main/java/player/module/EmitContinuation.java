/*
 * Continuation for x_2.emit: invokeSuspend stores the result, sets label's sign bit and re-enters
 * emit(null, this), passing itself back so emit can see both.
 */
package player.module;

import A4.x_2;

public final class EmitContinuation extends nd.c_2 {
    public Object result;
    public int label;
    public final x_2 emitter;

    public EmitContinuation(x_2 collector, ld.e_2 continuation) {
        super(continuation);
        this.emitter = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
