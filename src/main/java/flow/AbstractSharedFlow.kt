/*
 * Base for shared flows that keep a growable array of subscriber slots. allocateSlot and freeSlot
 * change the slots, count and search index under the instance lock. After leaving the lock they
 * call y with +1 or -1 on the E_2 held in payload, if one exists. freeSlot also resumes the
 * continuations returned by b outside the lock. The second constructor puts text, a count and a
 * map into the same fields and sets index to -1, which isAssigned reports as false.
 */
package flow

import Ve.E_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot

abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    var index = 0 // where the next slot search starts
    var slots: Any? = null // slot array, or the text given to the second constructor
    var count = 0 // number of allocated (!free) slots

    constructor()

    constructor(
        text: String?,
        initialCount: Int,
        map: Map<*, *>?
    ) {
        // Set to -1 so isAssigned returns false for this form.
        index = -1
        slots = text
        count = initialCount
        payload = map
    }

    @Suppress("UNCHECKED_CAST")
    open fun allocateSlot(): S {
        val slot: S
        val subscriptionCount: E_2?
        synchronized(this) {
            val current = this.slots as Array<S?>?
            val slots: Array<S?> = if (current == null) {
                createSlotArray().also { this.slots = it }
            } else if (count >= current.size) {
                current.copyOf(current.size * 2).also { this.slots = it }
            } else {
                current
            }

            var index = index
            var candidate: S
            // Scans circularly from the saved index, wrapping to 0 at the end and creating slots
            // lazily, until a(this) returns true.
            do {
                candidate = slots[index] ?: createSlot().also { slots[index] = it }
                index++
                if (index >= slots.size) index = 0
            } while (!(candidate as AbstractSharedFlowSlot<Any>).a(this))

            slot = candidate
            this.index = index // next search will start from this index
            count++
            subscriptionCount = payload as E_2?
        }
        // Called after the lock is released.
        subscriptionCount?.y(1)
        return slot
    }

    open fun getMap() = payload as Map<*, *>?

    // subscription count flow, or the map given to the second constructor
    var payload: Any? = null

    // Lazily creates the subscription count flow
    open fun getOrCreateFlow(): E_2 {
        return synchronized(this) {
            // On first call an E_2 is made and given the current count through a, then kept in
            // payload.
            var flow = payload as E_2?
            if (flow == null) {
                val i = count
                val overflow = BufferOverflow.DROP_OLDEST
                flow = E_2(1, Int.MAX_VALUE, overflow)
                flow.a(i)
                payload = flow
            }
            flow
        }
    }

    open fun isAssigned(): Boolean {
        return index > -1
    }

    @Suppress("UNCHECKED_CAST")
    open fun freeSlot(slot: S) {
        val target: E_2?
        val continuations: Array<Continuation<Unit>?>
        synchronized(this) {
            --this.count
            target = payload as E_2?
            if (this.count == 0) this.index = 0 // reset search index to zero

            continuations = (slot as AbstractSharedFlowSlot<Any>).b(this)
        }
        // Runs after the lock is released; null entries are skipped.
        for (continuation in continuations) {
            continuation?.resume(Unit)
        }

        // Decrement the subscriber count
        target?.y(-1)
    }

    abstract fun createSlot(): S
    abstract fun createSlotArray(): Array<S?>
    abstract fun isReady(): Boolean
    abstract fun newSubscription(): Subscription
}
