/*
 * Flow that forwards collection of upstream and wraps the downstream collector in a
 * ViewStateCollector. Mode 0 builds the wrapper with 2 as its third argument, and every other mode
 * uses 3. collect passes back the suspension marker unchanged when upstream suspends, and returns
 * Unit.a once upstream completes.
 */
package app.action;

import Ue.Flow;
import Ue.FlowCollector;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;

/**
 * Collects [upstream] through a [ViewStateCollector] whose mode depends on [mode].
 */
public final class ModeSwitchingFlow implements Flow {
    public final Flow upstream;
    public final MainViewModel repository;
    public final int mode;

    public ModeSwitchingFlow(Flow upstream,
                             MainViewModel repository,
                             int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.repository = repository;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object collected;

        // Only 0 is matched. Mode 1 or -5, for example, falls to the default and takes the path
        // with 3.
        switch (mode) {
            case 0:
                ViewStateCollector viewStateCollector2 = new ViewStateCollector(
                    collector,
                    repository,
                    2
                );

                collected = upstream.collect(viewStateCollector2, continuation);

                // Returning COROUTINE_SUSPENDED unchanged lets the caller suspend too. Any other
                // result means collection finished and is replaced by Unit.a.
                if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return collected;
                }

                return Unit.a;
            default:
                break;
        }

        ViewStateCollector viewStateCollector3 = new ViewStateCollector(
            collector,
            repository,
            3
        );

        collected = upstream.collect(viewStateCollector3, continuation);

        if (collected == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return collected;
        }

        return Unit.a;
    }
}
