package app.sweep;

/**
 * A stretch of the sweep that Endpoint events open and close; a Profile is one.
 */
interface Region {
}
