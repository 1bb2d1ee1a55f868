package app.flow2

import kotlin.jvm.internal.n_2

class FlowHolder {
    @JvmField
    var produceNewData: n_2? = null

    /**
     * Both branches cast to n_2, so any kind value behaves the same; a non-n_2 argument throws
     * ClassCastException.
     */
    constructor(kind: Int, produceNewData: Function1<*, *>) {
        when (kind) {
            1 -> this.produceNewData = produceNewData as n_2
            else -> this.produceNewData = produceNewData as n_2
        }
    }

    constructor()
}
