package app.binding;

/**
 * Package-private and empty, so only code in app.binding can reference it.
 */
class Marker {
}
