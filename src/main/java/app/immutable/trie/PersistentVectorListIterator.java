/*
 * Mutable list iterator over a PersistentVector. Elements below the tail offset are read through a
 * PersistentVectorIterator walking the trie root, and the rest come straight from the tail array.
 * Every operation first compares the vector's modCount with the count saved at construction or
 * after this iterator's own edits, and throws ConcurrentModificationException on a mismatch. add
 * and remove change the vector, then call reset to refresh the size, count and lastIndex and to
 * reposition the trie iterator through seekLeaf. set refreshes only the count and repositions.
 */
package app.immutable.trie;

import java.util.ConcurrentModificationException;
import java.util.NoSuchElementException;

public final class PersistentVectorListIterator extends TrieIterator {
    /**
     * Null when the vector has no root; every element then comes from the tail.
     */
    public PersistentVectorIterator leafIterator;
    public final PersistentVector vector;
    public int expectedModCount;
    /**
     * Index returned by the latest next or previous. It is -1 after construction, add or remove,
     * and remove and set then throw IllegalStateException.
     */
    public int lastIndex;

    public PersistentVectorListIterator(PersistentVector vector, int index) {
        super(index, vector.size, 0);
        this.vector = vector;
        this.expectedModCount = vector.modCount();
        this.lastIndex = -1;
        seekLeaf();
    }

    public final void checkForComodification() {
        if (this.expectedModCount != this.vector.modCount()) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final void add(Object o) {
        checkForComodification();
        int index = this.index;
        this.vector.add(index, o);
        // Steps past the inserted element, so next returns the element that was at the cursor
        // before the insert.
        this.index++;
        // The insert changed the vector's size and modCount, so the cached state must be rebuilt,
        // or the next call would throw.
        reset();
    }

    public final void reset() {
        PersistentVector vector = this.vector;
        this.size = vector.getSize();
        this.expectedModCount = vector.modCount();
        this.lastIndex = -1;
        seekLeaf();
    }

    public final void seekLeaf() {
        PersistentVector vector = this.vector;
        Object[] root = vector.root;
        if (root == null) {
            this.leafIterator = null;
            return;
        }
        // elements from this offset on are kept in the tail, not in the trie
        int lastElement = vector.size - 1;
        // Rounds the last index down to a multiple of 32. For example, size 70 gives last index 69
        // and offset 64, so indices 0 to 63 are in the trie and 64 to 69 are in the tail.
        int tailOffset = lastElement & -32;
        int index = this.index;
        // Clamps the trie position to the trie's end, so a cursor inside the tail leaves the trie
        // iterator exhausted.
        if (index > tailOffset) {
            index = tailOffset;
        }
        // One trie level per 5 bits of shift plus the leaf level: shift 5 gives height 2, and
        // shift 10 gives height 3.
        int height = (vector.shift / 5) + 0x1;
        PersistentVectorIterator leafIt = this.leafIterator;
        // The first call builds the trie iterator; later calls reuse it and update its fields in
        // place.
        if (leafIt == null) {
            this.leafIterator = new PersistentVectorIterator(root, index, tailOffset, height);
            return;
        }
        leafIt.index = index;
        leafIt.size = tailOffset;
        leafIt.height = height;
        Object[] path = leafIt.path;
        // Grows the path when the trie is now taller than before; a shorter trie keeps the larger
        // array.
        if (path.length < height) {
            leafIt.path = new Object[height];
        }
        Object[] newPath = leafIt.path;
        newPath[0] = root;
        // At the end, the path is filled for index minus one, the last trie element, because index
        // itself is past the trie.
        boolean atEnd = (index == tailOffset) ? true : false;
        leafIt.atEnd = atEnd;
        leafIt.fillPath(index - (atEnd ? 0x1 : 0x0), 0x1);
    }

    @Override
    public final Object next() {
        checkForComodification();
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        int index = this.index;
        this.lastIndex = index;
        PersistentVectorIterator leafIt = this.leafIterator;
        PersistentVector vector = this.vector;
        // With no trie, the outer index is a direct tail index.
        if (leafIt == null) {
            Object[] tail = vector.tail;
            this.index = index + 0x1;
            return tail[index];
        } else if (leafIt.hasNext()) {
            this.index++;
            return leafIt.next();
        } else {
            // Trie exhausted: leafIt.size is the tail offset, so index 66 with offset 64 reads
            // tail[2].
            return vector.tail[this.index++ - leafIt.size];
        }
    }

    @Override
    public final Object previous() {
        checkForComodification();
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int index = this.index;
        this.lastIndex = index - 0x1;
        PersistentVectorIterator leafIt = this.leafIterator;
        PersistentVector vector = this.vector;
        if (leafIt == null) {
            Object[] tail = vector.tail;
            index -= 0x1;
            this.index = index;
            return tail[index];
        } else {
            int leafEnd = leafIt.size;
            // Cursors past the tail offset step back inside the tail (offset 64 and index 65
            // return tail[0]); at or below the offset, the trie iterator steps back.
            if (index > leafEnd) {
                Object[] tail = vector.tail;
                index -= 0x1;
                this.index = index;
                return tail[index - leafEnd];
            } else {
                this.index = index - 1;
                return leafIt.previous();
            }
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        int removed = this.lastIndex;
        if (removed != -1) {
            this.vector.removeAt(removed);
            int last = this.lastIndex;
            // After next, lastIndex is index minus one, so the cursor moves back one. After
            // previous, lastIndex equals index, so the cursor stays.
            if (last < this.index) {
                this.index = last;
            }
            reset();
            return;
        }
        throw new IllegalStateException();
    }

    @Override
    public final void set(Object obj) {
        checkForComodification();
        int last = this.lastIndex;
        if (last != -1) {
            this.vector.set(last, obj);
            // lastIndex is not cleared, so set may be called again without another next or
            // previous.
            this.expectedModCount = this.vector.modCount();
            // Repositions the trie iterator against the vector's current root.
            seekLeaf();
            return;
        }
        throw new IllegalStateException();
    }
}
