/*
 * Coroutine step run for each ConnectionState it receives. It attaches the owning Phase's cast
 * listener to the connected session, if there is one, and then refreshes the Phase's volume.
 * invoke builds a fresh instance for each value and runs its body straight away, so each value is
 * handled to completion before Unit is returned.
 */
package app.cast2;

import app.cast.playback.CastExtensionsKt;

import com.google.android.gms.cast.framework.CastSession;

import volume.ConnectionState;
import g4.a_2;
import hd.Unit;
import kotlin.jvm.functions.Function2;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

public final class SessionStateCollector extends SuspendLambda implements Function2 {

    public final Phase owner;


    public SessionStateCollector(Phase phase, Continuation continuation) {
        super(2, continuation);
        this.owner = phase;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per call keeps each run's continuation separate; only the owner is
        // carried over.
        return new SessionStateCollector(owner, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        SessionStateCollector collector = (SessionStateCollector) this.create((ConnectionState)object, (Continuation)object2);
        Unit unit = Unit.INSTANCE;
        collector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;

        a_2.R(object);

        CastSession castSession = CastExtensionsKt.getConnectedSession(this.owner.castContext);
        if (castSession != null) {
            castSession.addCastListener(this.owner.castListener);
        }

        // Runs even with no connected session, so the volume is refreshed on every state that
        // arrives.
        Phase.updateVolume(this.owner);

        return Unit.INSTANCE;
    }
}
