package app.immutable.trie

import app.support.util.AppUtils2

/**
 * Iterates a 32-way trie whose leaves are arrays of 32 elements; height counts levels including
 * the leaf, and path[0] is always the root.
 */
class PersistentVectorIterator(
    root: Array<Any?>,
    startIndex: Int,
    endIndex: Int,
    var height: Int
) : TrieIterator(startIndex, endIndex, 0) {

    // Arrays from the root down to the current leaf, one per level.
    var path = arrayOfNulls<Any?>(height)
    var atEnd = startIndex == endIndex // starting at the end: the path is filled for the last element

    init {
        path[0] = root
        // When starting at the end, the path is filled for index endIndex - 1, since endIndex
        // itself has no leaf slot.
        fillPath(startIndex - atEnd.toInt(), 1)
    }

    /**
     * The low 5 bits of index select the slot within the leaf, e.g. index 37 reads slot 5 of the
     * second leaf.
     */
    fun currentElement() = (path[height - 1] as Array<Any?>)[index and 0x1f]

    fun fillPath(index: Int, fromLevel: Int): Unit {
        // Walks down from path[fromLevel - 1] to the leaf, following the 5-bit segments of index
        var shift = (height - fromLevel) * 5
        var level = fromLevel
        while (level < height) {
            path[level] = (path[level - 1] as Array<Any?>)[AppUtils2.extractBits(index, shift)]
            shift -= 5
            level++
        }
    }

    /** Moves from one array to the next - either left or right, depending on `side` */
    fun moveToNextBranch(side: Int) {
        var shiftLevel = 0
        // Counts trailing 5-bit segments equal to side; all 0 after a forward step means a leaf
        // boundary was crossed, all 31 after a backward step likewise.
        while (AppUtils2.extractBits(index, shiftLevel) == side) {
            shiftLevel += 5
        }
        // Zero means the new index is in the same leaf, so the path is unchanged.
        if (shiftLevel > 0) {
            // We have a transition to the next array here
            val stepToParentLevel = height - 1 - (shiftLevel / 5)
            fillPath(index, stepToParentLevel + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val result = currentElement()
        index++
        if (index == endIndex) {
            // Past the last element: the path stays on the last leaf
            atEnd = true
            return result
        }
        // Runs after the increment, so index already names the next element.
        moveToNextBranch(0/* sideRight */)
        return result
    }

    override fun previous(): Any? {
        if (!hasPrevious()) throw NoSuchElementException()
        index--
        if (atEnd) {
            // The path still points at the last leaf, so no move is needed
            atEnd = false
            return currentElement()
        }
        // Runs after the decrement, refilling the path when index moved into the previous leaf.
        moveToNextBranch(31/* sideLeft */)
        return currentElement()
    }
}

private fun Boolean.toInt() = if (this) 1 else 0
