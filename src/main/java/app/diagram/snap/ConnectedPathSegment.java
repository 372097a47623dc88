package app.diagram.snap;

import app.geom.Box;
import app.geom.Point;
import app.geom.Rect;
import app.reflect.NodeList;
import java.util.ArrayList;
import java.util.List;

//
// A route point joining a source and a target edge segment.
public class ConnectedPathSegment extends RoutePoint {
    private EdgeSegment source;
    private EdgeSegment target;
    private Rect bounds;

    public ConnectedPathSegment(EdgeSegment source, EdgeSegment target, boolean flagged) {
        // Net, coordinates and kind come from the source, and the geometry comes from the source
        // box width and both extents.
        super(source.getNet(), source.getCoord(), source.getSecondary(), source.getKind());

        final boolean debug = Config.CHECKED;

        this.source = source;
        this.target = target;

        setFlagged(flagged);

        final Box box = source.box;

        final double d0 = box.getWidth();
        final double d1 = target.getExtent();
        // A box width of 10 and a target extent of 4 give an offset of 6.
        final double offset = d0 - d1;

        setOffset(offset);

        final double e0 = source.getExtent();
        setExtent(e0);

        // With e0 8, d0 10 and offset 6, e1 is 2 and the spread is max(6, min(8, 5)) = 6.
        final double e1 = e0 - offset;
        final double spread = Math.max(offset, Math.min(e0, d0/2.0));

        setSpread(spread);

        // Wide boxes lay the bounds along the secondary axis with width d0, and the others along
        // the coordinate axis with height d0. Both span d0 + e1, which is 12 in the example above.
        if(Config.isWide (box)) {
            final double x = Math.min(box.getMinCorner().getX(), box.getMaxCorner().getX());

            if(isBackward()) {
                this.bounds = new Rect(x, getSecondary() - e0, d0, d0 + e1);

                if(!debug) return;
                }

            this.bounds = new Rect(x, getSecondary() - d0 + offset, d0, d0 + e1);
            if(!debug) return;
            }

        final double y = Math.min(box.getMinCorner().getY(), box.getMaxCorner().getY());

        if(isHorizontal()) {
            this.bounds = new Rect(getCoord() - e0, y, d0 + e1, d0);
            
            if(!debug) return;
            }

        this.bounds = new Rect(getCoord() - d0 + offset, y, d0 + e1, d0);
        }

    public Rect getBounds() {
        return this.bounds;
        }

    public Object getPayload() {
        return this.source.getPayload();
        }

    public List getSegments() {
        final List s1 = this.source.getSegments();
        final List s2 = this.target.getSegments();

        // When one side is empty, the other side's list object itself is returned rather than a
        // copy.
        if(s1.isEmpty()) return s2;
        if(s2.isEmpty()) return s1;

        final ArrayList both = new ArrayList(s1.size() + s2.size());
        both.addAll(s1);
        both.addAll(s2);

        return both;
        }

    public NodeList getTrail() {
        final NodeList list = new NodeList();

        final double e0 = getExtent();
        final double coord = getCoord();
        final double secondary = getSecondary();

        final Box box = this.source.box;
        
        // The second point lies one box width closer than the first.
        final double e1 = e0 - box.getWidth();

        if(Config.isWide (box)) {
            list.add(new Point(coord, secondary + (isBackward()? -e0 : e0)));
            list.add(new Point(this.target.getCoord(), secondary + (isBackward()? -e1 : e1)));

            if(!Config.CHECKED) return list;
            }

        list.add (new Point(coord + (isHorizontal()? -e0 : e0), secondary));
        list.add (new Point(coord + (isHorizontal()? -e1 : e1), this.target.getSecondary ()));

        return list;
        }
    }
