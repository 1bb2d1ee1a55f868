/*
 * Sends one config snapshot to every registered subscriber, grouped by key prefix. It copies the
 * prefix-to-notifier lists under the store's lock and then calls notifiers outside it, so
 * callbacks can't block other users of the lock. Each prefix gets its own config, extracted from
 * the snapshot. Each notifier then decides from the timestamp whether to deliver it.
 */
package analytics.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class NotifySubscribersCoroutine extends SuspendLambda implements Function2 {
    public final DependencyCreator store;
    /**
     * Supplies the config map, the fetch time and the timestamp that every notifier receives in
     * this run.
     */
    public final DrawOwner snapshot;

    public NotifySubscribersCoroutine(DependencyCreator dependencyCreator, DrawOwner drawOwner, Continuation continuation) {
        super(2, continuation);
        this.store = dependencyCreator;
        this.snapshot = drawOwner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NotifySubscribersCoroutine(this.store, this.snapshot, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        NotifySubscribersCoroutine coroutine = (NotifySubscribersCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so the call runs to completion here and Unit is returned
        // whatever it yields.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ArrayList arrayList;

        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        DependencyCreator dependencyCreator = this.store;
        DrawOwner drawOwner = this.snapshot;
        Map map = drawOwner.config;
        long j = drawOwner.fetchTime;
        long j2 = drawOwner.timestamp;

        // Copy the subscriber lists under the lock, notify outside of it
        synchronized (dependencyCreator.lock) {
            LinkedHashMap store = dependencyCreator.subscribers;
            // Sized to the number of prefixes, since one pair is added for each map entry.
            arrayList = new ArrayList(store.size());

            for (Map.Entry entry : (Set<Map.Entry>) store.entrySet()) {
                String key = (String) entry.getKey();
                List copy = id.n_2.v1((List) entry.getValue());
                arrayList.add(new Pair(key, copy));
            }
        }

        // Works on the copies made above, so subscribers added or removed during notification
        // don't affect this pass.
        for (Pair pair : (ArrayList<Pair>) arrayList) {
            String prefix = (String) pair.getFirst();
            List list = (List) pair.getSecond();

            // Extracted once per prefix and shared by every notifier in that prefix's list.
            LinkedHashMap mergedConfig = DependencyCreator.extractConfig(prefix, map);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((SubscriberNotifier) it.next()).notifyIfNewer(mergedConfig, j, j2);
            }
        }
        return Unit.INSTANCE;
    }
}
