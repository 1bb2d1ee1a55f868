/*
 * Runs a single suspend call to WebUiHost.syncBlock as a two-argument coroutine lambda. invoke
 * builds a fresh runner through create, then starts its state machine with a successful Unit
 * result. The label field selects the step, so the refs are read only when the body first runs,
 * not when the runner is built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlin.throwOnFailure
import kotlinx.coroutines.CoroutineScope
import player.AdPlayerOwner
import player.PlayerConfig
import render.RenderOptions
import render.RenderTarget
import vr.VrRendererHolder

/** Coroutine body that passes the current values of the given refs to [WebUiHost.syncBlock]. */
class SyncBlockRunner(
    val owner: WebUiHost,
    val rendererRef: Ref.ObjectRef<Any?>,
    val targetRef: Ref.ObjectRef<Any?>,
    val config: PlayerConfig,
    val value: Any?,
    val playerOwnerRef: Ref.ObjectRef<Any?>,
    val options: RenderOptions,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Any?>, Any?> {
    /**
     * 0 means the body has not started; 1 means syncBlock was called and the next resume carries
     * its outcome.
     */
    var label: Int = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Copies every captured field into a new runner bound to completion; the value argument is
        // ignored in favour of this.value.
        return SyncBlockRunner(owner, rendererRef, targetRef, config, this.value, playerOwnerRef, options, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>): Any? {
        return (create(p1, p2) as SyncBlockRunner).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutine_suspended = COROUTINE_SUSPENDED
        when (this.label) {
            0 -> {
                result.throwOnFailure()
                // A null or differently typed element in any ref makes its cast throw before
                // syncBlock is reached.
                val renderer = this.rendererRef.element as VrRendererHolder
                val target = this.targetRef.element as RenderTarget
                val playerOwner = this.playerOwnerRef.element as AdPlayerOwner
                // Set before the call so that a later resume takes branch 1 instead of calling
                // syncBlock a second time.
                this.label = 1

                val state = owner.syncBlock(renderer, target, config, value, playerOwner, options, this as Continuation<Any?>)

                // Passing COROUTINE_SUSPENDED up makes the caller wait; any other value means
                // syncBlock finished at once and is the lambda's result.
                if (state == coroutine_suspended) {
                    return coroutine_suspended
                }
                return state
            }
            1 -> {
                result.throwOnFailure()
            }
            else -> error("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached only from branch 1, after the failure check, so it returns the success value
        // syncBlock resumed with.
        return result.getOrNull()
    }


}
