package app.diagram.snap;

import app.reflect.NodeList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One step of splitting a bundle of grouped routes that share their steps up to index: the routes
 * go on together while their next steps are the same node, or enter the same cell the same way.
 */
class PartitionStep {
    private final List infos;
    private final int index;
    private final Comparator comparator;

    PartitionStep(List infos, int index, Comparator comparator) {
        this.infos = infos;
        this.index = index;
        this.comparator = comparator;
    }

    /**
     * Groups the routes by their step after index, in the comparator's order of their edges, and
     * returns a step for each group of two or more routes that has that step; none when all part.
     */
    NodeList split() {
        List sorted = new ArrayList(this.infos);
        sorted.sort((a, b) -> this.comparator.compare(((PathInfo) a).edge, ((PathInfo) b).edge));
        List bunches = new ArrayList();
        for (Object o : sorted) {
            PathNode next = stepOf((PathInfo) o);
            List bunch = null;
            for (Object b : bunches) {
                if (next != null && sameWay(next, stepOf((PathInfo) ((List) b).get(0)))) {
                    bunch = (List) b;
                    break;
                }
            }
            if (bunch == null) {
                bunch = new ArrayList();
                bunches.add(bunch);
            }
            bunch.add(o);
        }
        NodeList parts = new NodeList();
        for (Object b : bunches) {
            List bunch = (List) b;
            if (bunch.size() > 1) {
                parts.add(new PartitionStep(bunch, this.index + 1, this.comparator));
            }
        }
        return parts;
    }

    private PathNode stepOf(PathInfo info) {
        int i = this.index + 1;
        return i < info.route.stepCount() ? info.route.getStep(i) : null;
    }

    private static boolean sameWay(PathNode a, PathNode b) {
        return a == b || b != null && a.getCell() == b.getCell() && a.getSide() == b.getSide()
                && (a.getSpan() == null || a.getSpan().matches(b.getSpan()));
    }
}
