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

        final double width = box.getWidth();
        // A box width of 10 and a target extent of 4 give an offset of 6.
        final double offset = width - target.getExtent();

        setOffset(offset);

        final double extent = source.getExtent();
        setExtent(extent);

        // With extent 8, width 10 and offset 6, rest is 2 and the spread is max(6, min(8, 5)) = 6.
        final double rest = extent - offset;
        setSpread(Math.max(offset, Math.min(extent, width/2.0)));

        // Wide boxes lay the bounds along the secondary axis as wide as the box, and the others along
        // the coordinate axis as high as it. Both span width + rest, which is 12 in the example above.
        if(Config.isWide (box)) {
            final double x = Math.min(box.getMinCorner().getX(), box.getMaxCorner().getX());

            if(isBackward()) {
                this.bounds = new Rect(x, getSecondary() - extent, width, width + rest);

                if(!debug) return;
                }

            this.bounds = new Rect(x, getSecondary() - width + offset, width, width + rest);
            if(!debug) return;
            }

        final double y = Math.min(box.getMinCorner().getY(), box.getMaxCorner().getY());

        if(isHorizontal()) {
            this.bounds = new Rect(getCoord() - extent, y, width + rest, width);
            
            if(!debug) return;
            }

        this.bounds = new Rect(getCoord() - width + offset, y, width + rest, width);
        }

    public Rect getBounds() {
        return this.bounds;
        }

    public Object getPayload() {
        return this.source.getPayload();
        }

    public List getSegments() {
        final List sourceSegments = this.source.getSegments();
        final List targetSegments = this.target.getSegments();

        // When one side is empty, the other side's list object itself is returned rather than a
        // copy.
        if(sourceSegments.isEmpty()) return targetSegments;
        if(targetSegments.isEmpty()) return sourceSegments;

        final ArrayList both = new ArrayList(sourceSegments.size() + targetSegments.size());
        both.addAll(sourceSegments);
        both.addAll(targetSegments);

        return both;
        }

    public NodeList getTrail() {
        final NodeList list = new NodeList();

        final double extent = getExtent();
        final double coord = getCoord();
        final double secondary = getSecondary();

        final Box box = this.source.box;
        
        // The second point lies one box width closer than the first.
        final double nearer = extent - box.getWidth();

        if(Config.isWide (box)) {
            list.add(new Point(coord, secondary + (isBackward()? -extent : extent)));
            list.add(new Point(this.target.getCoord(), secondary + (isBackward()? -nearer : nearer)));

            if(!Config.CHECKED) return list;
            }

        list.add (new Point(coord + (isHorizontal()? -extent : extent), secondary));
        list.add (new Point(coord + (isHorizontal()? -nearer : nearer), this.target.getSecondary ()));

        return list;
        }
    }
