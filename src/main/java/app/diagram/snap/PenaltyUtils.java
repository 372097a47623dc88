/*
 * Declares PenaltyUtils, a package-private class with no members or behavior.
 */
package app.diagram.snap;

class PenaltyUtils {
    }
