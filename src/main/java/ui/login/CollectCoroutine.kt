/*
 * Suspends while collecting the flow into an ActionCollector built with action.
 */
package ui.login

import app.banner.ActionCollector
import kotlinx.coroutines.flow.Flow

public suspend fun CollectCoroutine (flow:Flow<Any?>, action: () -> Unit) {
    flow.collect(ActionCollector(2,action))
}
