/*
 * Runs one maintenance pass over an f_2 cache as a coroutine body: holding the cache's monitor,
 * and only when cache.l_2 is true and cache.m false, it calls L() and then, if cache.i has reached
 * 2000, N(). An IOException from L sets cache.n; one from N sets cache.o and replaces cache.j.
 */
package app.cache2;

import Re.H_2;

import hd.C_2;

import java.io.IOException;

import kotlin.jvm.functions.Function2;

public final class TrimCacheJob extends nd.i_2 implements Function2 {
    public final f_2 cache;

    public TrimCacheJob(f_2 cache, ld.e_2 continuation) {
        super(2, continuation);
        this.cache = cache;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        return new TrimCacheJob(cache, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invocation builds a fresh job for the same cache via create and runs invokeSuspend
        // at once; the H_2 argument is not kept.
        return ((TrimCacheJob) create((H_2) obj, (ld.e_2) obj2)).invokeSuspend(C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 coroutineSingletons = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        f_2 cache = this.cache;
        synchronized (cache) {
            if (cache.l_2) {
                if (!cache.m) {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        cache.L();
                    } catch (IOException e) {
                        cache.n = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        if (cache.i >= 2000) {
                            cache.N();
                        }
                    } catch (IOException e) {
                        cache.o = true;
                        cache.j = Vg.b_2.b(new Vg.g_2());
                    }
                }
            }
        }
        return C_2.a;
    }
}
