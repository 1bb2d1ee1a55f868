/*
 * Holds a shared builder action that names an analytics event.
 */
package app.flow6

import app.analytics4.EventBuilder

object BeginPhoneEntryTracker {
    val TRACKER: (EventBuilder) -> Unit = { track -> track.name = "svod_begin_phone_entry" }
}
