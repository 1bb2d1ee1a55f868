/*
 * Holds one nullable function, which the two-argument constructor sets whatever kind is given and
 * the other constructor leaves null.
 */
package app.flow2

class FlowHolder {
    @JvmField
    var produceNewData: Function1<*, *>? = null

    constructor(kind: Int, produceNewData: Function1<*, *>) {
        when (kind) {
            1 -> this.produceNewData = produceNewData
            else -> this.produceNewData = produceNewData
        }
    }

    constructor()
}
