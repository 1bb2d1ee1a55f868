/*
 * Immutable flow event whose only payload is a consent code string.
 */
package app.action

internal data class OnStartWatchingConsentedContent(val consentCode: String) :
    FlowEvent
