package app.diagram.snap;

import app.geom.Box;
import app.geom.Point;
import app.reflect.Edge;
import layout.Board;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-box data for one edge's route: kinds, coords and bounds are parallel to edges, one entry per
 * box.
 */
class SegmentInfo {

   /**
    * Start and horizontal mark the boxes the path reaches along y and along x (Config.isSourceBox
    * and isTargetBox); vertical and bend count as fixed segments (see isFixedSegment).
    */
   static final byte KIND_START = 0;
   static final byte KIND_HORIZONTAL = 1;
   static final byte KIND_VERTICAL = 2;
   static final byte KIND_BEND = 3;

   final Edge graph;
   final Box[] edges;
   final byte[] kinds;
   final Interval[] bounds;
   final double[] coords;


   /**
    * A start box records its start y and a horizontal box its start x. Bounds are filled as each
    * of these boxes is classified, so computeBounds only reads earlier entries.
    */
   SegmentInfo(Edge graph, Board board) {
      boolean z = Config.FLAG;
      this.graph = graph;
      this.edges = Config.boxesOf(graph, board);
      this.kinds = new byte[edges.length];
      this.bounds = new Interval[edges.length];
      this.coords = new double[edges.length];
      for (int i = 0; i < edges.length; i++) {
         Box b = edges[i];
         boolean start = Config.isSourceBox(b);
         if (start || Config.isTargetBox(b)) {
            kinds[i] = start ? KIND_START : KIND_HORIZONTAL;
            coords[i] = start ? b.start().y() : b.start().x();
            computeBounds(i);
            if (!z) continue;
         }
         if (Config.isBendNode(b.node())) {
            kinds[i] = KIND_VERTICAL;
            if (z) kinds[i] = KIND_BEND;
         }
         else {
            kinds[i] = KIND_BEND;
         }
         // Other boxes take x when the box before them is a start box, and y otherwise.
         coords[i] = kinds[i - 1] == KIND_START ? b.start().x() : b.start().y();
         if (z) break;
      }
   }


   /**
    * Needs y > 1. This only sets an interval for box y-1 when it is fixed and box y-2 is not. If
    * boxes y and y-2 share a kind, the interval is y-1's own extent. Otherwise it collapses to one
    * value, e.g. k = 5 gives [5, 5].
    */
   private void computeBounds(int y) {
      boolean z = Config.FLAG;
      if (y > 1 && isFixedSegment(y - 1) && !isFixedSegment(y - 2)) {
         if (kinds[y] == kinds[y - 2]) {
            Box b = edges[y - 1];
            if (kinds[y] == KIND_START) {
               bounds[y - 1] = new Interval(b.start().x(), b.end().x());
               if (!z) return;
            }
            bounds[y - 1] = new Interval(b.start().y(), b.end().y());
            if (!z) return;
         }
         double k = kinds[y] == KIND_START ? edges[y].start().y() : edges[y].start().x();
         bounds[y - 1] = new Interval(k, k);
      }
   }


   public boolean isFixedSegment(int m) {
      return kinds[m] == KIND_VERTICAL || kinds[m] == KIND_BEND;
   }

   /**
    * Builds one orthogonal leg per box from the first box's start. The closing leg gets no
    * estimate, so estimates ends up one shorter than segments.
    */
   private Route buildPath(Session session) {
      boolean m = Config.FLAG;
      List<Box> segments = new ArrayList<Box>(edges.length);
      List<Double> estimates = new ArrayList<Double>(edges.length);
      Point current = edges[0].start();
      int i = 1;
      while (true) {
         if (i < edges.length) {
            Point target = edges[i].start();
            byte kind = kinds[i];
            if (m) break;
            // each kind adds one orthogonal leg; under the flag a kind also runs the following kinds' handling
            handled: {
               switch (kind) {
                  case KIND_START:
                     // kinds[i-2] is read only when box i-1 is fixed, because of short-circuit
                     // evaluation.
                     if (!isFixedSegment(i - 1) || kinds[i - 2] != KIND_HORIZONTAL) {
                        // Keep x and move to the target's y. The estimate is the x distance still
                        // left, e.g. current (0,0) and target (4,3) give via (0,3) and estimate 4.
                        Point via = new Point(current.x(), target.y());
                        segments.add(new Box(current, via));
                        estimates.add(new Double(Math.abs(current.x() - target.x())));
                        current = via;
                        if (!m) break handled;
                     } else {
                        break handled;
                     }
                  case KIND_HORIZONTAL:
                     if (!isFixedSegment(i - 1) || kinds[i - 2] != KIND_START) {
                        Point via = new Point(target.x(), current.y());
                        segments.add(new Box(current, via));
                        estimates.add(new Double(Math.abs(current.y() - target.y())));
                        current = via;
                        if (!m) break handled;
                     } else {
                        break handled;
                     }
                  default:
                     // Fixed boxes move to the upper end of their interval: along x after a start
                     // box, along y otherwise.
                     double delta = bounds[i].high();
                     boolean prev = kinds[i - 1] == KIND_START;
                     Point to = prev ? new Point(delta, current.y()) : new Point(current.x(), delta);
                     segments.add(new Box(current, to));
                     double cost = prev ? delta - target.x() : delta - target.y();
                     estimates.add(new Double(Math.abs(cost)));
                     current = to;
               }
            }
            ++i;
            if (!m) continue;
         }
         // The last leg always runs to the end of the final box.
         segments.add(new Box(current, edges[edges.length - 1].end()));
         break;
      }
      return new Route(graph, segments.toArray(new Box[segments.size()]), estimates, session);
   }
   static Route buildPathOf(SegmentInfo info, Session session) {
      return info.buildPath(session);
   }
}
