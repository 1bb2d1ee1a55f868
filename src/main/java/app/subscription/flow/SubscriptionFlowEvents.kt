package app.subscription.flow

/** What the account settings screen asks of its view model (DeleteAccountAction among them). */
interface SubscriptionFlowEvent

/** Start the countdown before the code can be sent again (or let a running one go on). */
data object StartResendCountdown : SubscriptionFlowEvent

/** Sign out. */
data object Logout : SubscriptionFlowEvent

/** Sent once the user is signed out (enabled) or the account deleted (disabled). */
sealed interface SafeModeStatus

data object SafeModeEnabled : SafeModeStatus

data object SafeModeDisabled : SafeModeStatus
