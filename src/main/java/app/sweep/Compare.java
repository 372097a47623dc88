package app.sweep;

final class Compare {

    private Compare() {
    }

    /**
     * True if a and b differ by less than 1.0E-6.
     */
    static boolean nearlyEqual(double a, double b) {
        return Math.abs(a - b) < 1.0E-6;
    }
}
