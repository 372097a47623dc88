package app.table;

/**
 * The implementation set of one named route profile. The name is fixed, and any role may be null
 * except the path calculator and bend handler of a registered profile.
 */
final class RouteSettings {

    final String name;
    jd painter;
    b7 bendPainter;
    bN containsTest;
    fV intersectionTest;
    fr boundsCalculator;
    b5 pathCalculator;
    hS labelHandler;
    h9 portHandler;
    hs selectionHandler;
    eX dataHandler;
    H bendHandler;
    er arrowPainter;
    s highlightPainter;
    k3 initializer;
    kZ creationHandler;
    ls mouseHandler;

    RouteSettings(final String name) {
        this.name = name;
    }
}
