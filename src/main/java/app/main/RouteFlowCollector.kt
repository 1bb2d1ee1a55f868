/*
 * Coroutine body that collects the route flow until it ends. Each value goes to a MyContentEmitter
 * built with variant 7, the navigator and the shared string state flow.
 */
package app.main

import app.mycontent.MyContentEmitter
import app.navigation3.AppNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Collects [routeFlow] into a [MyContentEmitter].
 */
internal class RouteFlowCollector(
    private val routeFlow: Flow<*>,
    private val navigator: AppNavigator,
    private val transform: MutableStateFlow<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        routeFlow.collect(MyContentEmitter(7, navigator, transform))
    }
}
