/*
 * Sends error into the view model's errorChannel, suspending while its buffer is full.
 */
package app.screens

class SendErrorAction(
    private val viewModel: BaseViewModel,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        viewModel.errorChannel.send(error)
    }
}
