/*
 * Pairs an Edge with an int index as a value key for hash collections, where equality and hash
 * code use both parts and a null edge is allowed. Static accessors read and write the fields from
 * outside, and setIndex changes the hash code, so a key must not be re-indexed while it sits in a
 * hash set or map.
 */
package app.diagram.snap;

import app.reflect.Edge;

class EdgeIndexKey {
    private Edge edge;
    private int index;

    private EdgeIndexKey(Edge edge, int index) {
        this.edge = edge;
        this.index = index;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && this.getClass() == other.getClass()) {
            EdgeIndexKey key = (EdgeIndexKey)other;
            if (this.index != key.index) {
                return false;
            }
            if (this.edge != null ? !this.edge.equals(key.edge) : key.edge != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int edgeHash = this.edge != null ? this.edge.hashCode() : 0;
        // Example: edge hash 2 and index 3 give 31 * 2 + 3 = 65.
        return 31 * edgeHash + this.index;
    }

    public static EdgeIndexKey of(Edge edge, int index) {
        return new EdgeIndexKey(edge, index);
    }

    /**
     * The PenaltyUtils argument is ignored; the result matches of(edge, index).
     */
    EdgeIndexKey(Edge edge, int index, PenaltyUtils marker) {
        this(edge, index);
    }

    static Edge getEdge(EdgeIndexKey key) {
        return key.edge;
    }

    static int getIndex(EdgeIndexKey key) {
        return key.index;
    }

    /**
     * Returns the assigned index, like a plain assignment expression.
     */
    static int setIndex(EdgeIndexKey key, int index) {
        return key.index = index;
    }
}
