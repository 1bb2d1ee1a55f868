/*
 * Keeps HeapNode objects in an array-backed binary min-heap ordered by compareTo, where slot i has
 * children at 2i+1 and 2i+2. Each swap or placement writes the slot back into node.index, and add
 * and removeAt set or clear the node's owner. add doubles the array when it is full and sifts the
 * new node up. removeAt fills the hole with the last node and sifts it up or down.
 */
package util.heap

import app.password.HeapNode

public open class BinaryHeap {
    public var items: Array<HeapNode?>? = null
    @Volatile
    public var size: Int = 0
        public get
        private set

    public fun add(node: HeapNode) {
        node.setOwner(this)
        val arr = items ?: arrayOfNulls<HeapNode>(4).also { items = it }
        // Growth starts at 4 slots and then doubles to 8, 16 and so on; copyOf pads the new slots
        // with null.
        val pos = if (size >= arr.size) {
            arr.copyOf(size * 2).also { items = it }
        } else arr
        val index = size++
        pos[index] = node
        node.index = index
        siftUp(index)
    }

    public fun removeAt(i: Int): HeapNode {
        val items = this.items!!
        size--
        var idx = i
        // Move the last element into the freed slot, then restore the heap order.
        if (i < size) {
            swap(i, size)
            // Example: for i = 5 the parent is 2; when i = 0 the upward check is skipped and only
            // the downward pass runs.
            val parent = (i - 1) / 2
            val cur = i
            if (i > 0 && items[i]!!.compareTo(items[parent]!!) < 0) {
                swap(i, parent)
                siftUp(parent)
            } else {
                idx = cur
                while (true) {
                    var child = idx * 2 + 1
                    if (child >= size) break
                    if (child + 1 < size && items[child + 1]!!.compareTo(items[child]!!) < 0) {
                        child++
                    }
                    if (items[idx]!!.compareTo(items[child]!!) <= 0) break
                    swap(idx, child)
                    idx = child
                }
            }
        }
        // After the swap the removed node sits at the old last slot, which is now outside size, so
        // it is detached here.
        val result = items[size]!!
        result.setOwner(null)
        result.index = -1
        items[size] = null
        return result
    }

    public fun siftUp(i: Int) {
        var ci = i
        while (ci > 0) {
            val pi = (ci - 1) / 2
            val arr = items!!
            if (arr[pi]!!.compareTo(arr[ci]!!) <= 0) break
            swap(ci, pi)
            ci = pi
        }
    }

    public fun swap(i: Int, j: Int) {
        val arr = items!!
        val t = arr[j]
        arr[j] = arr[i]
        arr[i] = t
        arr[j]!!.index = j
        arr[i]!!.index = i
    }
}
