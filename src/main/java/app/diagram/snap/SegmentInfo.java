package app.diagram.snap;

import app.geom.Box;
import app.geom.Point;
import app.reflect.Edge;
import layout.Board;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-box data for one edge's route: kinds, coords and bounds are parallel to boxes, one entry per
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

   final Edge edge;
   final Box[] boxes;
   final byte[] kinds;
   final Interval[] bounds;
   final double[] coords;


   /**
    * A start box records its start y and a horizontal box its start x. Bounds are filled as each
    * of these boxes is classified, so computeBounds only reads earlier entries.
    */
   SegmentInfo(Edge edge, Board board) {
      boolean z = Config.FLAG;
      this.edge = edge;
      this.boxes = Config.boxesOf(edge, board);
      this.kinds = new byte[boxes.length];
      this.bounds = new Interval[boxes.length];
      this.coords = new double[boxes.length];
      for (int i = 0; i < boxes.length; i++) {
         Box b = boxes[i];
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
    * Needs i > 1. This only sets an interval for box i-1 when it is fixed and box i-2 is not. If
    * boxes i and i-2 share a kind, the interval is i-1's own extent. Otherwise it collapses to one
    * value, e.g. k = 5 gives [5, 5].
    */
   private void computeBounds(int i) {
      boolean z = Config.FLAG;
      if (i > 1 && isFixedSegment(i - 1) && !isFixedSegment(i - 2)) {
         if (kinds[i] == kinds[i - 2]) {
            Box b = boxes[i - 1];
            if (kinds[i] == KIND_START) {
               bounds[i - 1] = new Interval(b.start().x(), b.end().x());
               if (!z) return;
            }
            bounds[i - 1] = new Interval(b.start().y(), b.end().y());
            if (!z) return;
         }
         double k = kinds[i] == KIND_START ? boxes[i].start().y() : boxes[i].start().x();
         bounds[i - 1] = new Interval(k, k);
      }
   }


   public boolean isFixedSegment(int i) {
      return kinds[i] == KIND_VERTICAL || kinds[i] == KIND_BEND;
   }

   /**
    * Builds one orthogonal leg per box from the first box's start. The closing leg gets no
    * estimate, so estimates ends up one shorter than segments.
    */
   private Route buildPath(Session session) {
      boolean m = Config.FLAG;
      List<Box> segments = new ArrayList<Box>(boxes.length);
      List<Double> estimates = new ArrayList<Double>(boxes.length);
      Point current = boxes[0].start();
      int i = 1;
      while (true) {
         if (i < boxes.length) {
            Point target = boxes[i].start();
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
                     double high = bounds[i].high();
                     boolean afterStart = kinds[i - 1] == KIND_START;
                     Point to = afterStart ? new Point(high, current.y()) : new Point(current.x(), high);
                     segments.add(new Box(current, to));
                     double cost = afterStart ? high - target.x() : high - target.y();
                     estimates.add(new Double(Math.abs(cost)));
                     current = to;
               }
            }
            ++i;
            if (!m) continue;
         }
         // The last leg always runs to the end of the final box.
         segments.add(new Box(current, boxes[boxes.length - 1].end()));
         break;
      }
      return new Route(edge, segments.toArray(new Box[segments.size()]), estimates, session);
   }
   static Route buildPathOf(SegmentInfo info, Session session) {
      return info.buildPath(session);
   }
}
