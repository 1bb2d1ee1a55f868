/*
 * Builds a log line only when invoked, chosen by a type code; any code other than 0, 1 or 2 gives
 * the snapshot-complete text.
 */
package app.replay

class LatencyLogMessage(private val value: Long, private val type: Int) : () -> String {
    override fun invoke() = when (type) {
        0 -> "Processing latency: $value ms"
        1 -> "Skipping snapshot processing since processing latency ($value) > (500)"
        2 -> "Adding event. size=$value"
        else -> "snapshot complete ($value ms)"
    }
}
