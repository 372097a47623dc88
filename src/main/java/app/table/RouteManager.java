package app.table;

import java.awt.geom.Point2D;

/**
 * A line whose behaviour comes from a route profile: it starts on the ProfileRegistry's default
 * settings, ProfileRegistry.bind switches them, and its path comes from the profile's path
 * calculator. TableBoard.setEdgeRealizer makes it an edge's line.
 */
public class RouteManager extends LineView {

    static Class class$a$g$H, class$a$g$b5, class$a$g$jd, class$a$g$b7, class$a$g$bN, class$a$g$fV, class$a$g$fr,
            class$a$g$hS, class$a$g$h9, class$a$g$hs, class$a$g$eX, class$a$g$er, class$a$g$s, class$a$g$k3,
            class$a$g$kZ, class$a$g$ls;

    private static final ProfileRegistry registry = new ProfileRegistry(null);

    private RouteSettings settings = registry.getDefaultConfig();

    public static ProfileRegistry getProfileRegistry() {
        return registry;
    }

    static RouteSettings getSettings(final RouteManager manager) {
        return manager.settings;
    }

    static void setSettings(final RouteManager manager, final RouteSettings settings) {
        manager.settings = settings;
    }

    protected byte calculatePath(final Point2D sourcePoint, final Point2D targetPoint) {
        return settings.pathCalculator.calculatePath(this, path, sourcePoint, targetPoint);
    }

    /**
     * The role Class for a name of the form "a.g.X", the former name of app.table.X.
     */
    static Class class$(final String name) {
        try {
            return Class.forName("app.table" + name.substring(name.lastIndexOf('.')));
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
