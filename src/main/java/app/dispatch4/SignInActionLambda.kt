/*
 * A no-argument callback that stores a password-route target and its arguments. When invoked, it
 * forwards the package, the subscription flag, the endpoint flag and the preference, in that
 * order, to a PasswordRouteHandler. The second constructor fixes the variant at 0, so calls bound
 * for a subscription are tracked first.
 */
package app.dispatch4

import app.analytics4.EventDispatcher
import app.main.PasswordRouteHandler
import app.util3.AnalyticsHolder
import kotlin.jvm.internal.Lambda

/**
 * Passes the captured sign-in arguments on to a [PasswordRouteHandler].
 * With [variant] 0 it first tracks an analytics event when [proceedToSubscription] is set.
 */
class SignInActionLambda : Lambda<Unit>, () -> Unit {
    val variant: Int
    /**
     * Declared as Lambda<*> but cast to PasswordRouteHandler in every branch, so the first
     * constructor must be given one.
     */
    val action: Lambda<*>
    val pkg: String
    val proceedToSubscription: Boolean
    val endpoint: Boolean
    val preference: String

    constructor(
        action: Lambda<*>,
        pkg: String,
        proceedToSubscription: Boolean,
        endpoint: Boolean,
        preference: String,
        variant: Int,
    ) : super(0) {
        this.variant = variant
        this.action = action
        this.pkg = pkg
        this.proceedToSubscription = proceedToSubscription
        this.endpoint = endpoint
        this.preference = preference
    }

    constructor(
        proceedToSubscription: Boolean,
        action: PasswordRouteHandler,
        pkg: String,
        endpoint: Boolean,
        preference: String,
    ) : super(0) {
        this.variant = 0
        this.proceedToSubscription = proceedToSubscription
        this.action = action
        this.pkg = pkg
        this.endpoint = endpoint
        this.preference = preference
    }

    override fun invoke() {
        when (variant) {
            0 -> {
                // The event is sent before the handler runs, so it is recorded even if the handler
                // then throws; when proceedToSubscription is false nothing is tracked.
                if (proceedToSubscription) {
                    (AnalyticsHolder.get() as EventDispatcher).track(PlayerStore.ANALYTICS_EVENT)
                }
                (action as PasswordRouteHandler).invoke(pkg, proceedToSubscription, endpoint, preference)
            }
            1 -> (action as PasswordRouteHandler).invoke(pkg, proceedToSubscription, endpoint, preference)
            else -> (action as PasswordRouteHandler).invoke(pkg, proceedToSubscription, endpoint, preference)
        }
    }
}
