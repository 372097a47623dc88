package app.binding;

/**
 * Empty marker interface (PathWeightComparator implements it).
 */
public interface Marker {
}
