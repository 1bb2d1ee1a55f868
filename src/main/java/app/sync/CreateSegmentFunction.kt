/*
 * Supplies a two-argument function that builds a new SemaphoreSegment from an id and the segment
 * before it, with one shared instance held in the companion.
 */
package app.sync

internal class CreateSegmentFunction(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : kotlin.jvm.internal.i_2(arity, owner, name, signature, flags),
    Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    /**
     * prev may be null; the new segment always gets 0 as its third argument, whatever id and prev
     * are.
     */
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        // Reads the owner's constant before a new segment is made.
        val segmentSize = SemaphoreSegments.segmentSize
        return SemaphoreSegment(id, prev, 0)
    }
    companion object {
        /**
         * Shared instance whose constructor values record arity 2, owner class SemaphoreSegments
         * and the name createSegment.
         */
        @JvmField val CREATE_SEGMENT = CreateSegmentFunction(
            2,
            SemaphoreSegments::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
