/*
 * A two-argument suspending block, written as a state machine, that collects a flow into a
 * ValueCollector. invoke builds a fresh copy through create and runs invokeSuspend on it. On label
 * 0, invokeSuspend builds a flow from a PagingStateLambda over scope and collects it with a
 * collector that holds isEnabled and callback. label 1 means collection has already started, so a
 * resumption only passes the result to g4.a_2.R and finishes.
 */
package app.contentdetail.show

import Ue.h0_2

class FlowCollectLambda(
    @JvmField val scope: E.H_2,
    @JvmField val isEnabled: Boolean,
    @JvmField val callback: vd.a_2,
    continuation: ld.e_2?
) : nd.i_2(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField
    var label: Int = 0

    /**
     * Copies the three captured values into a new instance with the given completion, so each
     * invoke starts from label 0.
     */
    override fun create(value: Any?, completion: ld.e_2?): ld.e_2 {
        return FlowCollectLambda(scope, isEnabled, callback, completion)
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        return (create(receiver, completion as ld.e_2) as FlowCollectLambda).invokeSuspend(hd.C_2.a)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutine_suspended = md.a_2.COROUTINE_SUSPENDED
        val label = this.label
        if (label == 0) {
            g4.a_2.R(result)
            val flow = h0_2.m(androidx.compose.runtime.b_2.l(PagingStateLambda(scope, 0)))
            val collector = ValueCollector(isEnabled, callback)
            // label is set before collect, so a resumption after suspension enters the label 1
            // branch instead of collecting a second time.
            this.label = 1
            if (flow.collect(collector, this) == coroutine_suspended) {
                return coroutine_suspended
            }
        } else if (label != 1) {
            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        } else {
            g4.a_2.R(result)
        }
        return hd.C_2.a
    }
}
