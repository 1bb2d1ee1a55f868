/*
 * Returns a suspend block that collects the given flow into a CollectorDispatcher, built from 1,
 * the dispatch lambda and the handler.
 */
package app.onboarding

import app.main.SimpleActionHandler
import app.flow.dispatch.CollectorDispatcher
import app.core.DispatchLambda
import flows.ObservableFlow
import kotlinx.coroutines.CoroutineScope

fun flowCollectingLambda(
    source: ObservableFlow,
    dispatch: DispatchLambda,
    handler: SimpleActionHandler
): suspend CoroutineScope.() -> Unit = {
    source.collect(CollectorDispatcher(1, dispatch, handler))
}
