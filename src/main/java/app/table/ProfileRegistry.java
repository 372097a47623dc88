/*
 * Keeps named route profiles, each a RouteSettings holding sixteen strategy slots, and applies
 * them to a RouteManager. A profile is registered from a map keyed by Class objects, read back one
 * slot at a time by Class, and bound to a manager, which then runs the profile's initializer and
 * is invalidated. Every Class key is obtained lazily from RouteManager.class$ and cached in a
 * RouteManager static field. As a result, register, get and buildDefaultClasses all compare
 * against the same Class objects. A separate default configuration is built at construction and
 * kept apart from the named profiles.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry {

    /**
     * Maps each name to its RouteSettings. register adds or replaces entries, unregister removes
     * them, and get and bind read from it.
     */
    Map profiles;

    /**
     * Read-only live view of the profile names, so it reflects later register and unregister calls
     * without being rebuilt.
     */
    Set profileNames;

    /**
     * Built in the constructor with only a bend handler and a path calculator; package callers
     * reach it through getDefaultConfig.
     */
    private final RouteSettings defaultConfig;

    private static final long mask = LongPool.combine(-1767877438205450529L, 2991152233953260856L, null).advance(83547531083040L);

    private ProfileRegistry() {
        long key = mask ^ 0x63f8d94c4052L;
        // The default config is never put into profiles, so DEFAULT is neither listed in
        // profileNames nor found by get or bind unless registered separately.
        defaultConfig = new RouteSettings("DEFAULT");
        // These are the same default implementations that buildDefaultClasses hands out, each a
        // separate instance.
        defaultConfig.bendHandler = new DefaultBendHandler();
        defaultConfig.pathCalculator = new DefaultPathCalculator();
        profiles = new HashMap();
        profileNames = Collections.unmodifiableSet(profiles.keySet());
    }

    /**
     * Returns default instances for exactly the two slots register requires, the bend handler and
     * the path calculator. So register(name, buildDefaultClasses()) passes both checks and leaves
     * the other fourteen slots null.
     */
    public Map buildDefaultClasses() {
        long key = mask ^ 0x49178d7b03f0L;
        // A new HashMap each call, so a caller may add slots to it before passing it to register
        // without affecting other callers.
        Map result = new HashMap();
        final Class bendHandlerClass;
        try {
            // First use resolves the class through RouteManager.class$ and stores it in the static
            // field. Later calls reuse that cached object, which keeps the identity comparisons in
            // get consistent.
            if (RouteManager.class$a$g$H == null) {
                bendHandlerClass = RouteManager.class$a$g$H = RouteManager.class$("a.g.H");
            } else {
                bendHandlerClass = RouteManager.class$a$g$H;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // Each call creates a new handler instance, so profiles built from separate calls share
        // none.
        result.put(bendHandlerClass, new DefaultBendHandler());
        final Class pathCalculatorClass;
        try {
            if (RouteManager.class$a$g$b5 == null) {
                pathCalculatorClass = RouteManager.class$a$g$b5 = RouteManager.class$("a.g.b5");
            } else {
                pathCalculatorClass = RouteManager.class$a$g$b5;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        result.put(pathCalculatorClass, new DefaultPathCalculator());
        return result;
    }

    /**
     * Builds a RouteSettings named name by copying each of the sixteen slots from map, keyed by
     * that slot's Class object. Absent keys leave the slot null. A value that is not of the slot's
     * type fails its cast with ClassCastException before anything is stored.
     */
    public void register(final String name, final Map map) {
        long key = mask ^ 0x3d414e53f060L;
        // A new settings object per call, so re-registering a name never mutates a settings object
        // that a manager may already hold.
        RouteSettings settings = new RouteSettings(name);
        final Class painterClass;
        try {
            if (RouteManager.class$a$g$jd == null) {
                painterClass = RouteManager.class$a$g$jd = RouteManager.class$("a.g.jd");
            } else {
                painterClass = RouteManager.class$a$g$jd;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // Only the exact cached Class object matches as a key; an entry keyed by any other class,
        // even a subtype, is ignored.
        settings.painter = (jd) map.get(painterClass);
        final Class bendPainterClass;
        try {
            if (RouteManager.class$a$g$b7 == null) {
                bendPainterClass = RouteManager.class$a$g$b7 = RouteManager.class$("a.g.b7");
            } else {
                bendPainterClass = RouteManager.class$a$g$b7;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.bendPainter = (b7) map.get(bendPainterClass);
        final Class containsTestClass;
        try {
            if (RouteManager.class$a$g$bN == null) {
                containsTestClass = RouteManager.class$a$g$bN = RouteManager.class$("a.g.bN");
            } else {
                containsTestClass = RouteManager.class$a$g$bN;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.containsTest = (bN) map.get(containsTestClass);
        final Class intersectionTestClass;
        try {
            if (RouteManager.class$a$g$fV == null) {
                intersectionTestClass = RouteManager.class$a$g$fV = RouteManager.class$("a.g.fV");
            } else {
                intersectionTestClass = RouteManager.class$a$g$fV;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.intersectionTest = (fV) map.get(intersectionTestClass);
        final Class boundsCalculatorClass;
        try {
            if (RouteManager.class$a$g$fr == null) {
                boundsCalculatorClass = RouteManager.class$a$g$fr = RouteManager.class$("a.g.fr");
            } else {
                boundsCalculatorClass = RouteManager.class$a$g$fr;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.boundsCalculator = (fr) map.get(boundsCalculatorClass);
        final Class pathCalculatorClass;
        try {
            if (RouteManager.class$a$g$b5 == null) {
                pathCalculatorClass = RouteManager.class$a$g$b5 = RouteManager.class$("a.g.b5");
            } else {
                pathCalculatorClass = RouteManager.class$a$g$b5;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.pathCalculator = (b5) map.get(pathCalculatorClass);
        final Class labelHandlerClass;
        try {
            if (RouteManager.class$a$g$hS == null) {
                labelHandlerClass = RouteManager.class$a$g$hS = RouteManager.class$("a.g.hS");
            } else {
                labelHandlerClass = RouteManager.class$a$g$hS;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.labelHandler = (hS) map.get(labelHandlerClass);
        final Class portHandlerClass;
        try {
            if (RouteManager.class$a$g$h9 == null) {
                portHandlerClass = RouteManager.class$a$g$h9 = RouteManager.class$("a.g.h9");
            } else {
                portHandlerClass = RouteManager.class$a$g$h9;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.portHandler = (h9) map.get(portHandlerClass);
        final Class selectionHandlerClass;
        try {
            if (RouteManager.class$a$g$hs == null) {
                selectionHandlerClass = RouteManager.class$a$g$hs = RouteManager.class$("a.g.hs");
            } else {
                selectionHandlerClass = RouteManager.class$a$g$hs;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.selectionHandler = (hs) map.get(selectionHandlerClass);
        final Class dataHandlerClass;
        try {
            if (RouteManager.class$a$g$eX == null) {
                dataHandlerClass = RouteManager.class$a$g$eX = RouteManager.class$("a.g.eX");
            } else {
                dataHandlerClass = RouteManager.class$a$g$eX;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.dataHandler = (eX) map.get(dataHandlerClass);
        final Class bendHandlerClass;
        try {
            if (RouteManager.class$a$g$H == null) {
                bendHandlerClass = RouteManager.class$a$g$H = RouteManager.class$("a.g.H");
            } else {
                bendHandlerClass = RouteManager.class$a$g$H;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // buildDefaultClasses supplies a DefaultBendHandler under this same key.
        settings.bendHandler = (H) map.get(bendHandlerClass);
        final Class arrowPainterClass;
        try {
            if (RouteManager.class$a$g$er == null) {
                arrowPainterClass = RouteManager.class$a$g$er = RouteManager.class$("a.g.er");
            } else {
                arrowPainterClass = RouteManager.class$a$g$er;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.arrowPainter = (er) map.get(arrowPainterClass);
        final Class highlightPainterClass;
        try {
            if (RouteManager.class$a$g$s == null) {
                highlightPainterClass = RouteManager.class$a$g$s = RouteManager.class$("a.g.s");
            } else {
                highlightPainterClass = RouteManager.class$a$g$s;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.highlightPainter = (s) map.get(highlightPainterClass);
        final Class initializerClass;
        try {
            if (RouteManager.class$a$g$k3 == null) {
                initializerClass = RouteManager.class$a$g$k3 = RouteManager.class$("a.g.k3");
            } else {
                initializerClass = RouteManager.class$a$g$k3;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // This is the initializer that bind calls with the manager after installing these
        // settings.
        settings.initializer = (k3) map.get(initializerClass);
        final Class creationHandlerClass;
        try {
            if (RouteManager.class$a$g$kZ == null) {
                creationHandlerClass = RouteManager.class$a$g$kZ = RouteManager.class$("a.g.kZ");
            } else {
                creationHandlerClass = RouteManager.class$a$g$kZ;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.creationHandler = (kZ) map.get(creationHandlerClass);
        final Class mouseHandlerClass;
        try {
            if (RouteManager.class$a$g$ls == null) {
                mouseHandlerClass = RouteManager.class$a$g$ls = RouteManager.class$("a.g.ls");
            } else {
                mouseHandlerClass = RouteManager.class$a$g$ls;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        settings.mouseHandler = (ls) map.get(mouseHandlerClass);
        // Both required slots are checked only after every slot is read, and the profile is stored
        // only after both pass, so a failed call leaves profiles unchanged.
        try {
            if (settings.pathCalculator == null) {
                // The path calculator is checked before the bend handler, so a map missing both
                // reports the path calculator.
                throw new IllegalArgumentException("Need PathCalculator instance!");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (settings.bendHandler == null) {
                throw new IllegalArgumentException("Need BendHandler instance!");
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // An existing profile of the same name is replaced; this method does not touch managers
        // bound earlier.
        profiles.put(name, settings);
    }

    /**
     * Returns the slot of the named profile whose Class key is type, testing slots in the order
     * register fills them; a matched slot may itself hold null. An unknown name returns null. A
     * type that is none of the sixteen cached classes also returns null, since comparison is by
     * identity and subtypes do not match.
     */
    public Object get(final String name, final Class type) {
        long key = mask ^ 0x1b993297b340L;
        // HashMap lookup, so a null name finds a profile only if one was registered under null.
        RouteSettings settings = (RouteSettings) profiles.get(name);
        try {
            // An unknown name ends the lookup before any Class is resolved.
            if (settings == null) {
                return null;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // Each branch resolves its Class just before comparing, so a type matched early never
        // triggers lookups of later classes.
        final Class painterClass;
        try {
            if (RouteManager.class$a$g$jd == null) {
                painterClass = RouteManager.class$a$g$jd = RouteManager.class$("a.g.jd");
            } else {
                painterClass = RouteManager.class$a$g$jd;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == painterClass) {
                return settings.painter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class bendPainterClass;
        try {
            if (RouteManager.class$a$g$b7 == null) {
                bendPainterClass = RouteManager.class$a$g$b7 = RouteManager.class$("a.g.b7");
            } else {
                bendPainterClass = RouteManager.class$a$g$b7;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == bendPainterClass) {
                return settings.bendPainter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class containsTestClass;
        try {
            if (RouteManager.class$a$g$bN == null) {
                containsTestClass = RouteManager.class$a$g$bN = RouteManager.class$("a.g.bN");
            } else {
                containsTestClass = RouteManager.class$a$g$bN;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == containsTestClass) {
                return settings.containsTest;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class intersectionTestClass;
        try {
            if (RouteManager.class$a$g$fV == null) {
                intersectionTestClass = RouteManager.class$a$g$fV = RouteManager.class$("a.g.fV");
            } else {
                intersectionTestClass = RouteManager.class$a$g$fV;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == intersectionTestClass) {
                return settings.intersectionTest;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class boundsCalculatorClass;
        try {
            if (RouteManager.class$a$g$fr == null) {
                boundsCalculatorClass = RouteManager.class$a$g$fr = RouteManager.class$("a.g.fr");
            } else {
                boundsCalculatorClass = RouteManager.class$a$g$fr;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == boundsCalculatorClass) {
                return settings.boundsCalculator;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class pathCalculatorClass;
        try {
            if (RouteManager.class$a$g$b5 == null) {
                pathCalculatorClass = RouteManager.class$a$g$b5 = RouteManager.class$("a.g.b5");
            } else {
                pathCalculatorClass = RouteManager.class$a$g$b5;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            // Example: after register("p", buildDefaultClasses()), asking for the painter class
            // returns null because that map had no painter, while this class returns the
            // DefaultPathCalculator placed there.
            if (type == pathCalculatorClass) {
                return settings.pathCalculator;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class labelHandlerClass;
        try {
            if (RouteManager.class$a$g$hS == null) {
                labelHandlerClass = RouteManager.class$a$g$hS = RouteManager.class$("a.g.hS");
            } else {
                labelHandlerClass = RouteManager.class$a$g$hS;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == labelHandlerClass) {
                return settings.labelHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class portHandlerClass;
        try {
            if (RouteManager.class$a$g$h9 == null) {
                portHandlerClass = RouteManager.class$a$g$h9 = RouteManager.class$("a.g.h9");
            } else {
                portHandlerClass = RouteManager.class$a$g$h9;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == portHandlerClass) {
                return settings.portHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class selectionHandlerClass;
        try {
            if (RouteManager.class$a$g$hs == null) {
                selectionHandlerClass = RouteManager.class$a$g$hs = RouteManager.class$("a.g.hs");
            } else {
                selectionHandlerClass = RouteManager.class$a$g$hs;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == selectionHandlerClass) {
                return settings.selectionHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class dataHandlerClass;
        try {
            if (RouteManager.class$a$g$eX == null) {
                dataHandlerClass = RouteManager.class$a$g$eX = RouteManager.class$("a.g.eX");
            } else {
                dataHandlerClass = RouteManager.class$a$g$eX;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == dataHandlerClass) {
                return settings.dataHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class bendHandlerClass;
        try {
            if (RouteManager.class$a$g$H == null) {
                bendHandlerClass = RouteManager.class$a$g$H = RouteManager.class$("a.g.H");
            } else {
                bendHandlerClass = RouteManager.class$a$g$H;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == bendHandlerClass) {
                // bendHandler and pathCalculator are non-null for any registered profile, since
                // register rejects maps without them.
                return settings.bendHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class arrowPainterClass;
        try {
            if (RouteManager.class$a$g$er == null) {
                arrowPainterClass = RouteManager.class$a$g$er = RouteManager.class$("a.g.er");
            } else {
                arrowPainterClass = RouteManager.class$a$g$er;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == arrowPainterClass) {
                return settings.arrowPainter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class highlightPainterClass;
        try {
            if (RouteManager.class$a$g$s == null) {
                highlightPainterClass = RouteManager.class$a$g$s = RouteManager.class$("a.g.s");
            } else {
                highlightPainterClass = RouteManager.class$a$g$s;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == highlightPainterClass) {
                return settings.highlightPainter;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class initializerClass;
        try {
            if (RouteManager.class$a$g$k3 == null) {
                initializerClass = RouteManager.class$a$g$k3 = RouteManager.class$("a.g.k3");
            } else {
                initializerClass = RouteManager.class$a$g$k3;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == initializerClass) {
                return settings.initializer;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class creationHandlerClass;
        try {
            if (RouteManager.class$a$g$kZ == null) {
                creationHandlerClass = RouteManager.class$a$g$kZ = RouteManager.class$("a.g.kZ");
            } else {
                creationHandlerClass = RouteManager.class$a$g$kZ;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == creationHandlerClass) {
                return settings.creationHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        final Class mouseHandlerClass;
        try {
            if (RouteManager.class$a$g$ls == null) {
                mouseHandlerClass = RouteManager.class$a$g$ls = RouteManager.class$("a.g.ls");
            } else {
                mouseHandlerClass = RouteManager.class$a$g$ls;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        try {
            if (type == mouseHandlerClass) {
                return settings.mouseHandler;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }
        // Reached when type matches none of the sixteen classes.
        return null;
    }

    /**
     * Gives the construction-time default, which is separate from every named profile.
     */
    RouteSettings getDefaultConfig() {
        return defaultConfig;
    }

    // Applies the named profile to the manager; an unregistered name is rejected.
    public void bind(final RouteManager routeManager, final String name) {
        // Looked up by name on each call. A name re-registered since the last bind yields its
        // newest settings object, which fails the identity test below and gets installed.
        final RouteSettings settings = (RouteSettings) profiles.get(name);
        if (settings != null) {
            // Binding the settings object a manager already holds returns at once, skipping the
            // initializer and invalidation.
            if (RouteManager.getSettings(routeManager) == settings) {
                return;
            }
            // Settings are installed before the initializer runs, so the initializer sees the new
            // profile through the manager.
            RouteManager.setSettings(routeManager, settings);
            // initializer is optional; a profile registered without one only swaps settings and
            // invalidates.
            if (RouteManager.getSettings(routeManager).initializer != null) {
                RouteManager.getSettings(routeManager).initializer.initialize(routeManager);
            }
            // Invalidation comes last, after both the settings and the initializer have taken
            // effect.
            routeManager.invalidate();
            if (!NodeRealizer.checksEnabled) {
                return;
            }
        }
        // Reached for an unknown name, including one removed by unregister.
        throw new IllegalArgumentException();
    }

    /**
     * Callers get the unmodifiable view, so attempts to change it throw
     * UnsupportedOperationException.
     */
    public Set getProfileNames() {
        return profileNames;
    }

    /**
     * Removing an unknown name does nothing; only the map entry is removed, and no manager is
     * touched.
     */
    public void unregister(final String name) {
        profiles.remove(name);
    }

    /**
     * Delegates to the private constructor, so only code in this package can create registries.
     */
    ProfileRegistry(final RegistryMarker marker) {
        this();
    }
}
