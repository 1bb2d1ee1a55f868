/*
 * Supplies a fixed list of three locales inside a coroutine scope, with failures caught. create
 * stores the scope on a fresh instance, invoke runs it with Unit, and invokeSuspend returns either
 * the built locale data or the caught failure, in both cases inside a new hd.o_2.
 */
package app.cms.navigation;

import app1001.common.domain.model.cms.LocaleData;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class DefaultLocalesLambda extends SuspendLambda implements Function2 {
    /**
     * Set by create before invokeSuspend runs; each call works on its own instance.
     */
    public Object scope;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        DefaultLocalesLambda lambda = new DefaultLocalesLambda(2, continuation);
        lambda.scope = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DefaultLocalesLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object result;
        try {
            // Three entries in the order ar (Arabic), ckb (Kurdish), en (English), passed as one
            // array to id.o_2.l0.
            result = id.o_2.l0(new LocaleData[]{new LocaleData("ar", "Arabic"), new LocaleData("ckb", "Kurdish"),
                    new LocaleData("en", "English")});
        } catch (Throwable e) {
            try {
                // Cancellations are wrapped without being logged
                if (!(e instanceof CancellationException)) {
                    qh.b_2 logger = Timber.a;
                    logger.c("runCatchingWithLog");
                    logger.d(e, "Error: %s", e.getMessage());
                    Ka.c_2.M(null, e);
                }
                result = g4.a_2.t(e);
            } catch (Throwable e1) {
                Ka.c_2.M(null, e1);
                result = g4.a_2.t(e1);
            }
        }
        return new hd.o_2(result);
    }

    /**
     * create passes 2 here: scope plus continuation.
     */
    public DefaultLocalesLambda(int i, Continuation continuation) {
        super(i, continuation);
    }
}
