/*
 * Suspendable two-argument task that persists a PlayerStore's ids through the KeyValueStore held
 * by a MatchScheduleState's storage holder. The two flags choose which ids are written. invoke
 * builds a fresh copy bound to the given continuation through create and runs it at once with
 * Unit.a. The body never suspends, so it finishes in one call and returns Unit.a.
 */
package app.analytics;

import state.MatchScheduleState;

import concurrency.CoroutineScope;

import results.ResultKt;

import runtime.Unit;

import coroutines.Continuation;

import app.player.ui.CoroutineSingletons;
import app.core2.TaggedHolder;

import storage.KeyValueStore;

import kotlin.jvm.functions.Function2;

import continuations.SuspendLambda;

public final class UserIdentityUpdater extends SuspendLambda implements Function2 {

    public final boolean setUserId;
    public final MatchScheduleState store;
    public final PlayerStore identity;
    public final boolean setDeviceId;

    public UserIdentityUpdater(boolean z, MatchScheduleState matchScheduleState, PlayerStore playerStore, boolean z2, Continuation continuation2) {
        super(2, continuation2);
        this.setUserId = z;
        this.store = matchScheduleState;
        this.identity = playerStore;
        this.setDeviceId = z2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        MatchScheduleState matchScheduleState = this.store;
        PlayerStore playerStore = this.identity;
        boolean z = this.setDeviceId;
        // The scope argument is ignored; only the captured flags and references and the new
        // continuation carry over.
        return new UserIdentityUpdater(this.setUserId, matchScheduleState, playerStore, z, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UserIdentityUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure, before anything is written.
        ResultKt.throwOnFailure(obj);
        PlayerStore playerStore = this.identity;
        String str = "";
        if (this.setUserId) {
            TaggedHolder holder = (TaggedHolder) this.store.storage;
            holder.getClass();
            String str2 = playerStore.userId;
            // A null id is stored as an empty string, so with setUserId true and a null userId the
            // call is putString("user_id", "").
            if (str2 == null) {
                str2 = "";
            }
            ((KeyValueStore) holder.keyValueStore).putString("user_id", str2);
        }
        if (this.setDeviceId) {
            TaggedHolder holder2 = (TaggedHolder) this.store.storage;
            holder2.getClass();
            String str3 = playerStore.deviceId;
            if (str3 != null) {
                str = str3;
            }
            ((KeyValueStore) holder2.keyValueStore).putString("device_id", str);
        }
        return Unit.a;
    }
}
