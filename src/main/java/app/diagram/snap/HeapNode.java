package app.diagram.snap;

/**
 * A slot of an IndexedHeap: the key it is ordered by, the item it holds and its index in the heap
 * array.
 */
class HeapNode {
    Object key;
    Object item;
    int index;

    HeapNode(Object key, Object item, int index) {
        this.key = key;
        this.item = item;
        this.index = index;
    }
}
