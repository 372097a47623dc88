/*
 * Four int codes for layout direction, numbered 0 through 3.
 */
package app.table;

public interface Orientation {
    static final int TOP_TO_BOTTOM = 0;
    static final int LEFT_TO_RIGHT = 1;
    static final int BOTTOM_TO_TOP = 2;
    static final int RIGHT_TO_LEFT = 3;
}
