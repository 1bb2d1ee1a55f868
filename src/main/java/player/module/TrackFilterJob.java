/*
 * Coroutine body that finds the first s_2 key of a map for which xd.a_2.q(key, selection) holds
 * and returns an hd.l of that key's value and the enabled flag.
 */
package player.module;

import N8.s_2;

import hd.C_2;

import java.util.Iterator;
import java.util.Map;

public final class TrackFilterJob extends nd.i_2 implements vd.n_2 {
    public N8.c_2 trackSelection;
    public Map trackMap;
    public boolean enabled;

    public TrackFilterJob(int i, ld.e_2 continuation) {
        super(i, continuation);
    }

    /**
     * Copies the arguments into a new job built with 4 and runs invokeSuspend directly; this
     * instance's own fields stay untouched.
     */
    @Override
    public final Object invoke(Object selectionArg, Object mapArg, Object enabledArg, Object continuationArg) {
        N8.c_2 trackSelection2 = (N8.c_2) selectionArg;
        Map trackMap2 = (Map) mapArg;
        boolean booleanValue = ((Boolean) enabledArg).booleanValue();
        ld.e_2 continuation = (ld.e_2) continuationArg;
        TrackFilterJob trackFilterJob = new TrackFilterJob(4, continuation);
        trackFilterJob.trackSelection = trackSelection2;
        trackFilterJob.trackMap = trackMap2;
        trackFilterJob.enabled = booleanValue;
        return trackFilterJob.invokeSuspend(C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        md.a_2 coroutineSingletons = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(result);
        N8.c_2 trackSelection2 = this.trackSelection;
        Map trackMap2 = this.trackMap;
        boolean enabled2 = this.enabled;
        // Linear search in the map's key order: for k1 mapped to A and k2 to B, with only q(k2,
        // selection) true, the result pairs B with enabled.
        Iterator it = trackMap2.keySet().iterator();
        Object next;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (xd.a_2.q((s_2) next, trackSelection2)) {
                break;
            }
        }
        // With no match key is null, so trackMap.get(null) supplies the value; a map that rejects
        // null keys throws here.
        s_2 key = (s_2) next;
        return new hd.l(trackMap2.get(key), enabled2);
    }
}
