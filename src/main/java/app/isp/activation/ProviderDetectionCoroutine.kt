/*
 * Marks the subscription as retrieving and fetches the account state through the owner's
 * dispatcher. It clears the flag whether the fetch succeeds or fails, then sends a
 * LoginRequiredEvent.
 */
package app.isp.activation

import app.content.pipeline.RepositoryGateway
import app.controls.B2bProviderViewModel
import kotlinx.coroutines.flow.update

internal class ProviderDetectionCoroutine(private val owner: B2bProviderViewModel) {
    suspend fun run() {
        owner.subscriptionProvider.update { updateFlag(it, isRetrieving = true) }
        val result = (owner.dispatcher as RepositoryGateway).fetchAccountState()
        if (result.isSuccess) {
            owner.subscriptionProvider.update { updateFlag(it, isRetrieving = false) }
        }
        if (result.isFailure) {
            owner.subscriptionProvider.update { updateFlag(it, isRetrieving = false) }
        }
        // The event is sent whatever the fetch result, and send suspends while the channel has no
        // room.
        owner.eventChannel.send(LoginRequiredEvent())
    }
}
