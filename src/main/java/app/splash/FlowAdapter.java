/*
 * Adapts an upstream flow by wrapping the downstream collector before collecting upstream, with
 * kind choosing the wrapper. Kinds 0 to 2 use a SwitchingCollector with modes 10, 17 and 18. Kinds
 * 3 to 7 and the default use a SelectingCollector with modes 0, 8, 11, 13, 14 and 15. For example,
 * kind 5 collects upstream through a SelectingCollector built with mode 11.
 */
package app.splash;

import app.coroutines.flow.SwitchingCollector;

import app.cms.ui.SelectingCollector;

public final class FlowAdapter implements Ue.h_2 {
    public final int kind;
    public final Ue.u0_2 upstream;

    public FlowAdapter(Ue.u0_2 upstream, int i) {
        this.kind = i;
        this.upstream = upstream;
    }

    @Override
    public final Object collect(Ue.i_2 flowCollector, ld.e_2 continuation2) {
        switch (this.kind) {
            case 0:
                this.upstream.collect(new SwitchingCollector(flowCollector, 10), continuation2);
                // Each branch discards the value upstream.collect returns and always returns
                // COROUTINE_SUSPENDED.
                return md.a_2.COROUTINE_SUSPENDED;
            case 1:
                this.upstream.collect(new SwitchingCollector(flowCollector, 17), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 2:
                this.upstream.collect(new SwitchingCollector(flowCollector, 18), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 3:
                this.upstream.collect(new SelectingCollector(flowCollector, 0), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 4:
                this.upstream.collect(new SelectingCollector(flowCollector, 8), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 5:
                this.upstream.collect(new SelectingCollector(flowCollector, 11), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 6:
                this.upstream.collect(new SelectingCollector(flowCollector, 13), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            case 7:
                this.upstream.collect(new SelectingCollector(flowCollector, 14), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
            // The default branch takes kind 8 and above, and also any negative kind.
            default:
                this.upstream.collect(new SelectingCollector(flowCollector, 15), continuation2);
                return md.a_2.COROUTINE_SUSPENDED;
        }
    }
}
