/*
 * Splits an SCTE message's comma-separated text into name/value attributes and wraps them into an
 * event stamped with the message time in seconds.
 */
package app.playerdata

import app.scte.ScteMessage
import app.scte.attributes.ScteAttribute
import app.scte.events.ScteEvent

/**
 * Matches one comma-separated attribute; a quoted value may itself contain commas.
 */
val attributePattern = Regex("([^,=]+(?:=(?:\"[^\"]*\"|[^,]*))?),?")

fun ScteMessage.parseMessage(): ScteEvent {
    val keyValuePairs = attributePattern.findAll(message).map { m -> m.groupValues[1].trim() }.toList()
        .map { keyValuePair ->
            val parts = keyValuePair.split("=", limit = 2)
            // An attribute without "=" gets a null value, and quotes are stripped from both ends
            // of a value, so ID="a,b" becomes name ID, value a,b.
            ScteAttribute(parts[0], parts.getOrNull(1)?.trim('"'))
        }
    // Microseconds become seconds here; 2500000 µs gives 2.5.
    return ScteEvent(keyValuePairs, timeUs / 1E06)
}
