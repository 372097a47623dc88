/*
 * Classifies the direction from the first point to the second by exact coordinate equality. An
 * equal x counts as vertical: above when first.y is larger, below when it is smaller.
 */
package app.sweep;

import app.geom.Point;

class PointPair {

    private Point first;
    private Point second;

    PointPair(Point first, Point second) {
        this.first = first;
        this.second = second;
    }

    private boolean sameX() {
        return first.x == second.x;
    }

    boolean isAbove() {
        return sameX() && first.y > second.y;
    }

    boolean isBelow() {
        return sameX() && first.y < second.y;
    }

    boolean isLeft() {
        return !sameX() && first.x < second.x;
    }

    boolean isRight() {
        return !sameX() && first.x > second.x;
    }

    /**
     * Identical points, such as (1,1) and (1,1), are neither above nor below, and sameX rules out
     * left and right, so they get 3.
     */
    int quadrant() {
        if (isAbove()) return 0;
        if (isBelow()) return 1;
        if (isRight()) return 2;
        return 3; /* isleft()-or-invalid */
    }

    static boolean hasSameX(PointPair pair) {
        return pair.sameX();
    }
}
