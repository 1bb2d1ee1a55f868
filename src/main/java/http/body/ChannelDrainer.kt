/*
 * Suspends while reading everything left in the owner's channel and returns that result.
 */
package http.body

class ChannelDrainer(private val owner: CastChannel) {

    suspend fun drain(): Any? {
        val readRemainingResult = owner.channel.readRemaining(Long.MAX_VALUE)
        return readRemainingResult
    }
}
