/*
 * Suspend job that sets the progress animator to the back event's progress, reshaped by
 * AnchorsEasing.transform, at once and with no animation.
 */
package app.slider

import android.window.BackEvent
import kotlinx.coroutines.CoroutineScope

internal class BackProgressAnimationJob(
    private val animatable: ProgressAnimator,
    private val event: BackEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.snapTo(AnchorsEasing.transform(event.progress))
    }
}
