/*
 * Keeps PathNode steps in priority order on an IndexedHeap, and stores each step's heap node in
 * step.heapNode so that contains, remove, update and getPriority reach it without a search. Each
 * enqueue and update builds its key from the priority plus the next counter value. poll, remove
 * and clear set heapNode back to null, so contains then reports false.
 */
package app.diagram.snap;

import java.util.List;

class EventQueue {

    private static final double EPSILON = 1.0E-6d;
    private static final int CAPACITY = 4096;
    private IndexedHeap heap;
    /**
     * Grows by one on every enqueue and update, and clear does not reset it.
     */
    private int counter;

    public EventQueue() {
        this.heap = new IndexedHeap(CAPACITY, new ValueFactory(this));
    }

    public void enqueue(PathNode step, double priority) {
        int tiebreak = this.counter;
        this.counter = tiebreak + 1;
        step.heapNode = this.heap.insert(new WeightedValue(priority, tiebreak, null), step);
    }

    public boolean isEmpty() {
        return this.heap.isEmpty();
    }

    public boolean contains(PathNode step) {
        return step.heapNode != null;
    }

    public void remove(PathNode step) {
        this.heap.remove(step.heapNode);
        step.heapNode = null;
    }

    /**
     * Sets the step's heapNode to null after removal so that a later contains returns false for
     * the polled step.
     */
    public PathNode poll() {
        HeapNode top = this.heap.peek();
        this.heap.remove(top);
        PathNode step = (PathNode) top.item;
        step.heapNode = null;
        return step;
    }

    public PathNode peek() {
        return (PathNode) this.heap.peek().item;
    }

    public void update(PathNode step, double priority) {
        int tiebreak = this.counter;
        this.counter = tiebreak + 1;
        this.heap.setKey(step.heapNode, new WeightedValue(priority, tiebreak, null));
    }

    /**
     * Reads the steps through getAll before emptying the heap, so each one can have its heap link
     * cleared and be marked not open.
     */
    public void clear() {
        for (PathNode step : (List<PathNode>) getAll()) {
            step.heapNode = null;
            step.setOpen(false);
        }
        this.heap.clear();
    }

    /**
     * Reads the priority part of the key set by the last enqueue or update, so the step must still
     * be queued.
     */
    public double getPriority(PathNode step) {
        return ((WeightedValue) step.heapNode.key).value;
    }

    public void reset() {
        clear();
    }

    public List getAll() {
        return this.heap.toList();
    }

}
