/*
 * Declares an empty package-private class with no members.
 */
package app.diagram.snap;

class UnusedStub {
}
