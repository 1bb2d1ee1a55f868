/*
 * Plain immutable records that nest: each AdVerification holds lists of the three types below, and
 * each of those pairs a URL with its own attributes, with equality and copy coming from the data
 * classes.
 */
package vast.model

/** A Verification element of AdVerifications and its resources. */
data class AdVerification(
    val vendor: String,
    val javaScriptResources: List<JavaScriptResource>,
    val executableResources: List<ExecutableResource>,
    val trackingEvents: List<VerificationTrackingEvent>,
    val verificationParameters: List<String>,
)

data class JavaScriptResource(val browserOptional: Boolean?, val apiFramework: String, val url: String)

data class ExecutableResource(val apiFramework: String, val type: String, val url: String)

data class VerificationTrackingEvent(val event: String, val url: String)
