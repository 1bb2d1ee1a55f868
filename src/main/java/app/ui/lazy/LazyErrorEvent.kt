package app.ui.lazy

import app.analytics4.EventBuilder

/**
 * Tracks a billing error by its raw code (store response codes, or the negative codes the billing
 * manager gives its own failures).
 */
class LazyErrorEvent(private val code: Int) : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "billing_error"
        event.putProperty("error_code", code.toString())
    }
}
