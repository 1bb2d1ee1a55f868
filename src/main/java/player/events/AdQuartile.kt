package player.events

import app.advertising.Quartile

/**
 * Carries exactly one quartile value, which is never null.
 */
data class AdQuartile(val quartile : Quartile) : PlayerEvent3()
