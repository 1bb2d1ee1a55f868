/*
 * Builds player error events. The message is resolved from the error category and replacement
 * strings, then wrapped with serializable parameters.
 */
package deficiencies

import com.bitmovin.player.api.deficiency.PlayerErrorCode as ErrorCategory
import com.bitmovin.player.api.event.PlayerEvent.Error as ErrorEvent
import java.io.Serializable

class DeficiencyFactory(
    val deficiencyMessageProvider: DeficiencyMessageProvider
) {
    fun create(
        category: ErrorCategory,
        params: Serializable,
        vararg replacements: String
    ): ErrorEvent {
        val message = deficiencyMessageProvider.resolveMessage(category, *replacements)
        // Parameters are passed through unchanged, next to the resolved text.
        return ErrorEvent(category, message, params)
    }
}
