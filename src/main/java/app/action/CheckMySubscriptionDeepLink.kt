/*
 * Immutable flow event whose only payload is a user identifier string.
 */
package app.action

internal data class CheckMySubscriptionDeepLink(val userId: String) : FlowEvent
