package app.util5

import java.util.NoSuchElementException

/**
 * Defines a set of common array functions.
 */
internal object ArrayUtils {
    /**
     * An empty int array.
     */
    val EMPTY_INT_ARRAY = IntArray(0)

    /**
     * An empty long array.
     */
    val EMPTY_LONG_ARRAY = LongArray(0)

    /**
     * An empty object array.
     */
    val EMPTY_OBJECT_ARRAY = emptyArray<Any?>()

    /**
     * Performs a binary search on the given array.
     *
     * @param elementCount the number of elements in the array
     * @param searchValue the value to search for
     * @param elements the array of elements to search for the `searchValue`.
     * @return the position the searched element is found at, or if it is not present,
     * the inverse (`inv()`) of the position it would be inserted at.
     */
    fun binarySearch(
        elementCount: Int,
        searchValue: Int,
        elements: IntArray
    ): Int {
        // Requires the first elementCount entries sorted ascending; with duplicates any matching
        // index may be returned. Example: [1, 3, 5], count 3, search 4 gives 2.inv() = -3; count 0
        // gives -1.
        var binarySearchResultIndex: Int
        var minBound = 0
        var maxBound = elementCount - 1
        while (true) {
            if (maxBound < minBound) {
                binarySearchResultIndex = minBound.inv()
                break
            }
            // `ushr` binds looser than `+`, so this is (minBound + maxBound) shifted right
            // unsigned; the sign bit counts as a value bit, so the midpoint stays correct even if
            // the sum overflows Int.
            val curIndex = minBound + maxBound ushr 1
            val currentValue = elements[curIndex]
            // Equal values pass both checks and end the search; larger values shrink the upper
            // bound.
            if (currentValue >= searchValue) {
                if (currentValue <= searchValue) {
                    binarySearchResultIndex = curIndex
                    break
                }
                maxBound = curIndex - 1
            } else {
                minBound = curIndex + 1
            }
        }
        return binarySearchResultIndex
    }

    /**
     * Performs a binary search on the given array.
     *
     * @param elements the array of elements to search for the `searchValue`.
     * @param elementCount the number of elements in the array
     * @param searchValue the value to search for
     * @return the position the searched element is found at, or if it is not present,
     * the inverse (`inv()`) of the position it would be inserted at.
     */
    fun binarySearch(
        elements: LongArray,
        elementCount: Int,
        searchValue: Long
    ): Int {
        // Same search over a LongArray; only the index and count stay Int.
        var binarySearchResultIndex: Int
        var minBound = 0
        var maxBound = elementCount - 1
        while (true) {
            if (maxBound < minBound) {
                binarySearchResultIndex = minBound.inv()
                break
            }
            val curIndex = minBound + maxBound ushr 1
            val currentValue = elements[curIndex]
            if (currentValue >= searchValue) {
                if (currentValue <= searchValue) {
                    binarySearchResultIndex = curIndex
                    break
                }
                maxBound = curIndex - 1
            } else {
                minBound = curIndex + 1
            }
        }
        return binarySearchResultIndex
    }

    /**
     * Throws an [IllegalArgumentException] with the given message.
     */
    fun throwIllegalArgument(message: String): Nothing {
        throw IllegalArgumentException(message)
    }

    /**
     * Throws an [IndexOutOfBoundsException] with the given message.
     */
    fun throwIndexOutOfBounds(message: String) {
        throw IndexOutOfBoundsException(message)
    }

    /**
     * Throws an [NoSuchElementException] with the given message.
     */
    fun throwNoSuchElement(message: String): Nothing {
        throw NoSuchElementException(message)
    }
}
