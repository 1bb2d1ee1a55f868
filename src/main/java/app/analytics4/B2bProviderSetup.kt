package app.analytics4

// Moved here from the merged app/screens/TrackingLambda.kt (kinds 7 and 8): the B2B provider
// contact and guide properties.
class TrackerSetup(val name: String, val value: String, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(arg: Any?): Any {
        return when (kind) {
            7 -> {
                val builder = arg as EventBuilder
                TrackingUtils.putProviderName(builder, name)
                // Kinds 7 and 8 differ only in the property key that value goes under.
                builder.putProperty("contact_method", value)
                Unit
            }
            else -> {
                val builder = arg as EventBuilder
                TrackingUtils.putProviderName(builder, name)
                builder.putProperty("provider_category", value)
                Unit
            }
        }
    }
}
