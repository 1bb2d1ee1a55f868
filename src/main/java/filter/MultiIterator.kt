/*
 * Presents three kinds of source behind one Iterator, chosen by the constructor: an array, an f_2
 * built over an e_2 node, or the j collection of an F_2. The kind field records which one, and
 * hasNext, next and remove branch on it. Only the e_2 form supports remove.
 */
package filter

import b0.e_2
import b0.f_2
import b0.m_2
import b0.o_2
import v0.F_2

class MultiIterator : Iterator<Any?> {
    @JvmField val kind: Int
    @JvmField val iterator: Iterator<*>

    constructor(array: Array<Any?>) {
        kind = 0
        iterator = array.iterator()
    }

    constructor(node: e_2) {
        kind = 1
        // Creates eight o_2 entries, each given this iterator, and hands them to f_2 together with
        // the node.
        val path = Array<m_2>(8) { o_2(this) }
        iterator = f_2(node, path)
    }

    constructor(accept: F_2) {
        kind = 2
        iterator = accept.j.iterator()
    }

    override fun hasNext(): Boolean = when (kind) {
        0 -> iterator.hasNext()
        // For the e_2 form, whether more elements remain is read from the field c instead of from
        // hasNext.
        1 -> (iterator as f_2).c
        else -> iterator.hasNext()
    }

    override fun next(): Any? = when (kind) {
        0 -> iterator.next()
        1 -> (iterator as f_2).next()
        else -> iterator.next()
    }

    fun remove() {
        when (kind) {
            0 -> throw UnsupportedOperationException()
            1 -> (iterator as f_2).remove()
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
