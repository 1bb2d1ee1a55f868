/*
 * Holds the collaborators shared by cast media loads, plus the single in-flight load result that a
 * later load cancels before issuing its own.
 */
package app.cast2

import app.playback3.HandlerFactory
import viewmodel.LayoutHolder as AdCoroutineScope
import coroutine.DispatchingScope
import coroutine.createNamedContext as createScope
import eventbus.EventEmitter

import com.google.android.gms.common.api.PendingResult

class CastMediaLoader(
    val dependencyCreator: HandlerFactory,
    val coroutineScope: AdCoroutineScope,
    val eventEmitter: EventEmitter,
) {

    val logger: DispatchingScope = coroutineScope.createScope("CastMediaLoader")
    /**
     * Set by LoadMediaCoroutine after each load and cancelled and cleared at the start of the next
     * one; null when no load is outstanding.
     */
    var pendingResult: PendingResult<*>? = null
}
