package time

/** Wall-clock time in milliseconds since the Unix epoch. */
class EpochTimeProvider {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
