/*
 * Sets an analytics event builder's name to the language-change event; one shared stateless
 * instance is exposed.
 */
package app.action

import app.analytics4.EventBuilder

internal class LanguageChangeTracker : (EventBuilder) -> Unit {
    override fun invoke(event: EventBuilder) {
        event.name = "language.change"
    }

    companion object {
        val instance: Function1<EventBuilder, Unit> = LanguageChangeTracker()
    }
}
