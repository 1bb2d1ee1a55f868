/*
 * Keeps the locals of WebUiHost.syncState alive across its suspension points. On resume,
 * invokeSuspend stores the result, marks the label and calls syncState again with null arguments
 * and this object, so that call works from the saved fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import player.PlayerConfig

/** Continuation of [WebUiHost.syncState] that keeps its locals between suspensions. */
class SyncStateContinuation(val outer: WebUiHost, completion: Continuation<Any?>) :
    ContinuationImpl(completion) {
    var host: WebUiHost? = null
    var config: PlayerConfig? = null
    var firstValue: Any? = null
    var secondValue: Any? = null
    var firstRef: Ref.ObjectRef<Any?>? = null
    var secondRef: Ref.ObjectRef<Any?>? = null
    var thirdRef: Ref.ObjectRef<Any?>? = null
    var fourthRef: Ref.ObjectRef<Any?>? = null
    var result: Any? = null

    var label: Int = 0


    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // Sets the top bit of label while keeping its low bits as the step number.
        this.label = label or Int.MIN_VALUE
        return outer.syncState(null, null, null, null , this)
    }
}
