/*
 * Suspend job that animates the progress animator from its current value back to 0; the call
 * suspends until the animation ends or is cancelled.
 */
package app.slider

import kotlinx.coroutines.CoroutineScope

internal class ResetAnimationJob(
    private val animatable: ProgressAnimator,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.animateTo(0.0f)
    }
}
