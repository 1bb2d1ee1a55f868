/*
 * Coroutine body that collects the given flow until it ends or the scope is cancelled. Each value
 * goes to a MultiStepCollector built with the navigator, both state flows and the fixed variant
 * 11.
 */
package app.main

import app.coroutines.flow.MultiStepCollector
import app.navigation3.AppNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Collects [flow] into a [MultiStepCollector].
 */
internal class FlowCollectAndNavigate(
    private val flow: Flow<Unit?>,
    private val navigator: AppNavigator,
    private val firstSource: MutableStateFlow<Unit?>,
    private val secondSource: MutableStateFlow<Unit?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = MultiStepCollector(navigator, 11, firstSource, secondSource)
        flow.collect(collector)
    }
}
