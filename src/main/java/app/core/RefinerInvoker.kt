/*
 * Turns a LazyType into a one-argument callback: invoking it with a TypeRefiner makes the owner
 * refine itself and return null.
 */
package app.core

import functions.ValueCallback2
import kotlin.jvm.internal.Lambda
import model.TypeRefiner
import types.TypeSource

/** Refines [owner] each time it is invoked with a type refiner. */
class RefinerInvoker : Lambda<Any?>, ValueCallback2 {
    /**
     * Set to 1 by the constructor taking a TypeSource and to 0 by the other one. Both branches of
     * invoke do the same work, and context, source and flag are not kept.
     */
    private val kind: Int
    private val owner: LazyType
    private val types: List<*>

    constructor(
        context: TypeContext,
        owner: LazyType,
        types: List<*>,
        source: TypeSource,
        flag: Boolean,
    ) : super(1) {
        kind = 1
        this.owner = owner
        this.types = types
    }

    constructor(
        context: TypeContext,
        owner: LazyType,
        types: List<*>,
        flag: Boolean,
    ) : super(1) {
        kind = 0
        this.owner = owner
        this.types = types
    }

    override fun invoke(refiner: Any?): Any? {
        when (kind) {
            0 -> {
                // An argument that is not a TypeRefiner throws ClassCastException here, before
                // refine runs.
                refiner as TypeRefiner
                owner.refine()
                return null
            }
            else -> {
                refiner as TypeRefiner
                owner.refine()
                return null
            }
        }
    }
}
