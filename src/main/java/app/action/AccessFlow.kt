package app.action

/**
 * What follows a gated content's access check: signing in ([LoginAccessFlow]) or subscribing
 * ([SubscriptionAccessFlow]).
 */
sealed interface AccessFlow
