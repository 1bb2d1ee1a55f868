/*
 * Coroutine body that sets target to TRUE once the SplashState in source shows data loaded and no
 * splash animation. It never writes false, so target only moves toward TRUE.
 */
package app.splash;

import kotlin.jvm.functions.Function2;

public final class ReadyStateUpdater extends nd.i_2 implements Function2 {
    public final W.W_2 source;
    public final W.W_2 target;

    public ReadyStateUpdater(W.W_2 source, W.W_2 target, ld.e_2 continuation2) {
        super(2, continuation2);
        this.source = source;
        this.target = target;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation2) {
        return new ReadyStateUpdater(this.source, this.target, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReadyStateUpdater) create((Re.H_2) obj, (ld.e_2) obj2)).invokeSuspend(hd.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g4.a_2.R(obj);
        // For example, loaded true with animation true does nothing, while loaded true with
        // animation false sets target. Each flag is read with its own getValue call.
        if (((SplashState) this.source.getValue()).isDataLoaded && !((SplashState) this.source.getValue()).showSplashAnimation) {
            this.target.setValue(Boolean.TRUE);
            return hd.C_2.a;
        }
        return hd.C_2.a;
    }
}
