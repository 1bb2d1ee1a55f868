/*
 * Writes properties from a B2bTrackingContext into an EventBuilder as a one-argument function
 * object; the Int variant picks the property set, and any value other than 0 or 1 takes the last
 * branch.
 */
package app.analytics4

import kotlin.jvm.internal.Lambda

class B2bContextSetup(
    private val context: B2bTrackingContext,
    private val variant: Int
) : Lambda<Unit>(1), (EventBuilder) -> Unit {

    /**
     * The builder parameter is named variant, while this.variant is the Int. putProperty keeps a
     * key's first value, so keys already on the builder are left alone.
     */
    override fun invoke(variant: EventBuilder): Unit = when (this.variant) {
        0 -> {
            context.contentType?.let { variant.putProperty("content_type", it) }
            variant.putProperty("entry_point", "how_to_watch_button")
            // A logged-out user is "anonymous" even if providersDetected is true.
            variant.putProperty("user_segment", when {
                !context.isLoggedIn      -> "anonymous"
                context.providersDetected -> "signed_up_providers_detected"
                else                     -> "signed_up_providers_undetected"
            })
            variant.putProperty("providers_detected", context.providersDetected.toString())
        }
        1 -> { variant.putProperty("source_screen", context.sourceScreen) }
        else -> {
            context.contentType?.let { variant.putProperty("content_type", it) }
            variant.putProperty("source_screen", context.sourceScreen)
            variant.putProperty("user_segment", when {
                !context.isLoggedIn      -> "anonymous"
                context.providersDetected -> "signed_up_providers_detected"
                else                     -> "signed_up_providers_undetected"
            })
        }
    }
}
