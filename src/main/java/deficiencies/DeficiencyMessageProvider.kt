/*
 * Turns error codes into readable text by formatting the code's string through the Android
 * Context.
 */
package deficiencies

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode as ErrorMessageKey
import com.bitmovin.player.api.deficiency.formatString

class DeficiencyMessageProvider(
    private val context: Context
) {
    fun resolveMessage(
        category: ErrorMessageKey,
        vararg replacements: String
    ): String = context.formatString(category, *replacements)
}
