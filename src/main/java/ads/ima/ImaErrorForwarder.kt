package ads.ima

import errors.ErrorCategory2
import player.events.Warning

/**
 * Forwards an error code and message as a [Warning] through the event emitter of [owner].
 * A [kind] of 0 means [owner] is an [ImaAdsController2], any other value a [ContentState].
 */
class ImaErrorForwarder(
    val owner: Any,
    val kind: Int,
) : (ErrorCategory2, String) -> Unit {
    /**
     * The kind value decides which owner type is assumed; a mismatch between kind and owner fails
     * the cast at call time.
     */
    override fun invoke(code: ErrorCategory2, message: String) {
        when (kind) {
            0 -> {
                // Kind 0 expects an ImaAdsController2 owner.
                val eventEmitter = (owner as ImaAdsController2).eventEmitter
                eventEmitter.post(Warning(code, message))
            }
            else -> {
                // Every nonzero kind expects a ContentState owner.
                val eventEmitter = (owner as ContentState).eventEmitter
                eventEmitter.post(Warning(code, message))
            }
        }
    }
}
