/*
 * Feeds each interaction from the source into an InteractionCollector bound to the dispatcher with
 * mode 0.
 */
package app.ui2

import androidx.compose.foundation.interaction.MutableInteractionSource
import app.flow.dispatch.Dispatcher2

suspend fun CollectStateJob(
        provider: MutableInteractionSource,
        dispatcher: Dispatcher2
) {
    provider.interactions.collect(InteractionCollector(dispatcher, 0))
}
