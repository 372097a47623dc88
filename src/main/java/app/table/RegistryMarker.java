package app.table;

/**
 * Declares no members. It only tells the access constructors of the registries and the label
 * factory apart from their private ones; callers pass null.
 */
final class RegistryMarker {
}
