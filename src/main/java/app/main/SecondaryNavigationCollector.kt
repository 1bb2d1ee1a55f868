/*
 * Runs the same collection loop as NavigationFlowCollector, except that it builds its
 * SignInEventCollector with variant 2. The call suspends until the flow ends or the scope is
 * cancelled.
 */
package app.main

import app.navigation3.AppNavigator
import app.navigation3.SignInEventCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Like [NavigationFlowCollector], but with the second [SignInEventCollector] variant.
 */
internal class SecondaryNavigationCollector(
    private val flow: Flow<Unit?>,
    private val navigator: AppNavigator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collector = SignInEventCollector(navigator, 2)
        flow.collect(collector)
    }
}
