/*
 * Groups PathNode elements under a fixed identity, keeping them both in a HashSet for duplicate
 * checks and in a NodeList for insertion order. addElement and removeElement change the two
 * collections together, so an element appears at most once in the ordered list. An items list, a
 * weight and a flag travel alongside and are reached through static accessors.
 */
package app.diagram.snap;

import app.reflect.Node;
import app.reflect.NodeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Identity comes from key, value and atTarget only. Items, elements, weight and flagged can change
 * while the set is stored in a hash collection.
 */
final class OrderedItemSet {
    private final Node key;
    private final Object value;
    private final boolean atTarget;
    private final ArrayList items;
    private final HashSet set;
    private final List orderedItems;
    private boolean flagged;
    private double weight;

    OrderedItemSet(Node key, Object value, boolean atTarget) {
        this.key = key;
        this.value = value;
        this.atTarget = atTarget;
        // The capacity of 5 only sizes the backing array; the list grows as needed.
        this.items = new ArrayList(5);
        this.set = new HashSet();
        this.orderedItems = new NodeList();
    }

    public boolean addElement(PathNode element) {
        // The set decides membership: a duplicate returns false and is not appended again, keeping
        // both collections in step.
        boolean added = this.set.add(element);
        if (added) {
            this.orderedItems.add(element);
        }

        return added;
    }

    public boolean removeElement(PathNode element) {
        boolean removed = this.set.remove(element);
        // The ordered list is touched only when the set held the element, so an unknown element
        // leaves both unchanged.
        if (removed) {
            this.orderedItems.remove(element);
        }

        return removed;
    }

    public ArrayList getItems() {
        // Returns the field itself, so callers' changes to it show in this object.
        return this.items;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && this.getClass() == other.getClass()) {
            OrderedItemSet itemSet = (OrderedItemSet)other;
            if (this.atTarget != itemSet.atTarget) {
                return false;
            }
            if (this.value != null ? !this.value.equals(itemSet.value) : itemSet.value != null) {
                return false;
            }
            if (this.key != null ? !this.key.equals(itemSet.key) : itemSet.key != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int keyHash = this.key != null ? this.key.hashCode() : 0;
        int valueHash = this.value != null ? this.value.hashCode() : 0;
        // Example: key hash 1, value hash 2 and atTarget true give 31 * (31 * 1 + 2) + 1 = 1024.
        return 31 * (31 * keyHash + valueHash) + (this.atTarget ? 1 : 0);
    }

    static ArrayList getItemsOf(OrderedItemSet itemSet) {
        return itemSet.items;
    }

    static boolean isFlagged(OrderedItemSet itemSet) {
        return itemSet.flagged;
    }

    static double setWeight(OrderedItemSet itemSet, double weight) {
        // Returns the assigned weight, like a plain assignment expression.
        return itemSet.weight = weight;
    }

    static boolean setFlagged(OrderedItemSet itemSet, boolean flagged) {
        return itemSet.flagged = flagged;
    }

    static List getOrderedItems(OrderedItemSet itemSet) {
        // Direct access bypasses addElement, so changing this list without the set from getSet
        // breaks their pairing.
        return itemSet.orderedItems;
    }

    static HashSet getSet(OrderedItemSet itemSet) {
        // Direct access to the set; membership changes made here are not mirrored in the ordered
        // list.
        return itemSet.set;
    }

    static double getWeight(OrderedItemSet itemSet) {
        return itemSet.weight;
    }
}
