package deficiencies

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode as ErrorMessageKey
import ads2.formatString

/**
 * Turns message keys into localized text through the given Context.
 */
class DeficiencyMessageProvider(
    private val context: Context
) {
    fun resolveMessage(
        category: ErrorMessageKey,
        vararg replacements: String
    ): String = context.formatString(category, *replacements)
}
