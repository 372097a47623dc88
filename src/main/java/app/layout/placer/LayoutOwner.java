package app.layout.placer;

/**
 * A layout that owns comparators of its nodes (NodeKeyComparator).
 */
interface LayoutOwner {
}
