/*
 * Keeps the current AdPlayerOwner in _cur and runs close, removeFirstOrNull and add against it
 * lock-free. Whenever that instance reports it is frozen, or close() returns false, each method
 * takes cur.next(), swings _cur to it by compare-and-set and retries on the newer instance.
 */
package app.vmap

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free list that can be closed.
 */
class LockFreeList<E : Any> {
    companion object {
        @JvmField
        val UPDATER = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeList::class.java,
            Any::class.java,
            "_cur"
        )
    }

    /**
     * Must stay volatile and keep this exact name, because the field updater finds it by name and
     * rejects non-volatile fields when the companion initialises.
     */
    @Volatile
    private var _cur: Any = AdPlayerOwner<E>(8)

    fun close() {
        while (true) {
            val cur = _cur as AdPlayerOwner<E>
            if (cur.close()) {
                return
            } else {
                // Swap in the next instance unless another thread already replaced it
                val next = cur.next()
                // Retries the swap only while _cur still holds cur; once it succeeds or another
                // thread has moved _cur on, the outer loop rereads the newer instance.
                while (!UPDATER.compareAndSet(this, cur, next) && UPDATER.get(this) === cur) {
                }
            }
        }
    }

    val isClosed: Boolean get() = (_cur as AdPlayerOwner<E>).isClosed()

    fun removeFirstOrNull(): Any? {
        while (true) {
            val cur = _cur as AdPlayerOwner<E>
            when (val removeFirstOrNull = cur.removeFirstOrNull()) {
                AdPlayerOwner.REMOVE_FROZEN -> {
                    val next = cur.next()
                    while (!UPDATER.compareAndSet(this, cur, next) && UPDATER.get(this) === cur) {
                    }
                }

                else -> return removeFirstOrNull
            }
        }
    }

    fun add(element: E): Boolean {
        while (true) {
            val cur = _cur as AdPlayerOwner<E>
            when (cur.addLast(element)) {
                0 -> {
                    return true
                }

                1 -> { // frozen
                    val next = cur.next()
                    while (!UPDATER.compareAndSet(this, cur, next) && UPDATER.get(this) === cur) {
                    }
                }

                2 -> return false // closed
            }
        }
    }

}
