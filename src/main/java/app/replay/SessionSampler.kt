/*
 * Decides once per session id whether that session is sampled, and caches the result so later
 * calls return the same answer.
 */
package app.replay

class SessionSampler(sampleRate: Number) {

    private val sampleCache = mutableMapOf<Long, Boolean>()

    private val sampleRate: Double = sampleRate.toDouble()

    fun isSampled(sessionId: Long): Boolean {
        return sampleCache.getOrPut(sessionId) {
            val sessionIdStr = sessionId.toString()
            // Computes a string hash, hash*31 + char. For id 7, "7" has code 55, so 55*31 % 100 =
            // 5, giving 0.05, which is sampled when the rate is above 0.05.
            val hash = sessionIdStr.fold(0L) { acc, char -> (acc shl 5) - acc + char.code }
            val hashed31bitInt = Math.abs(hash) * 31 % 100
            val hashNormalized = hashed31bitInt / 100.0
            hashNormalized < sampleRate
        }
    }
}
