/*
 * Coroutine body that suspends while collecting the given flow. Each value goes to a
 * SignInEventCollector built with the navigator and variant 1.
 */
package app.main

import app.navigation3.AppNavigator
import app.navigation3.SignInEventCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects [flow] into the first [SignInEventCollector] variant.
 */
internal class NavigationFlowCollector(
    private val flow: Flow<Unit?>,
    private val navigator: AppNavigator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = SignInEventCollector(navigator, 1)
        flow.collect(collector)
    }
}
