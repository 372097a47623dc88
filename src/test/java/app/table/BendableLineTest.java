/*
 * Builds a straight edge line between two 20 by 20 nodes on a TableBoard and checks bend insertion
 * and removal, hit tests and box tests as selection changes, bounds growth, painting into an
 * image, and a write and read round trip. Bends are placed by hand, so each expected result can be
 * traced from the coordinates.
 */
package app.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import app.io.InvalidFormatException;
import app.reflect.Node;
import org.junit.jupiter.api.Test;

class BendableLineTest {

    /** A line from (10,10) to (210,10), as a TableBoard makes it for an edge. */
    private static BendableLine line(TableBoard g) {
        Node a = g.createNode(), b = g.createNode();
        g.setBounds(a, 0, 0, 20, 20);
        g.setBounds(b, 200, 0, 20, 20);
        return (BendableLine) g.edgeRealizer(g.createEdge(a, b));
    }

    @Test
    void findBendAtInsertsIntoTheHitSegmentAndRemoveBendTakesItOut() {
        BendableLine line = line(new TableBoard());
        assertNull(line.findBendAt(100, 30));
        Bend mid = line.findBendAt(100, 12);
        Bend first = line.findBendAt(50, 11);
        Bend last = line.findBendAt(160, 11);
        assertEquals(List.of(first, mid, last), new ArrayList<>(line.bends));
        // The last argument picks the side of the anchor bend: 0 inserts before it, 1 after it.
        Bend before = line.addPoint(30, 10, first, 0);
        Bend after = line.addPoint(180, 10, last, 1);
        assertEquals(List.of(before, first, mid, last, after), new ArrayList<>(line.bends));
        assertSame(mid, line.removeBend(mid));
        assertEquals(List.of(before, first, last, after), new ArrayList<>(line.bends));
    }

    @Test
    void hitsUsesThePathUnselectedAndTheBendSegmentsSelected() {
        TableBoard g = new TableBoard();
        BendableLine line = line(g);
        assertTrue(line.hits(100, 10));
        assertFalse(line.hits(6, 6));
        g.setBounds(g.firstNode(), 0, 100, 20, 20);
        assertFalse(line.hits(100, 10));
        g.setBounds(g.firstNode(), 0, 0, 20, 20);
        line.addPoint(110, 60, null, 0);
        line.setBendStyle((byte) 1);
        // With bend style 1 the unselected line does not count (110,58), about 2 units from the
        // bend segments, as a hit; once selected it does, while (110,66) stays too far.
        assertFalse(line.hits(110, 58));
        line.setSelected(true);
        assertTrue(line.hits(110, 58));
        assertFalse(line.hits(110, 66));
    }

    @Test
    void boundsAndBoxTestsCountBendsAndPortsOnlyAsSelectionAllows() {
        BendableLine line = line(new TableBoard());
        // The box must hold the whole line: 300 wide does, 100 wide does not.
        assertTrue(line.inBox(new Rectangle2D.Double(0, 0, 300, 100)));
        assertFalse(line.inBox(new Rectangle2D.Double(0, 0, 100, 100)));
        Bend bend = line.addPoint(110, 60, null, 0);
        line.setBendStyle((byte) 1);
        Rectangle2D bounds = new Rectangle2D.Double(10, 10, 0, 0);
        line.growBounds(bounds);
        // Unselected, growing the bounds stops short of the bend at y 60; once the line is
        // selected they reach exactly 60.
        assertTrue(bounds.getMaxY() < 60);
        Rectangle2D around = new Rectangle2D.Double(100, 50, 20, 20), atSource = new Rectangle2D.Double(0, 0, 15, 15);
        assertFalse(line.inBox(around));
        bend.setSelected(true);
        // A selected bend inside the box suffices, and so does selecting the line, which also
        // counts the source end at (10,10) inside atSource.
        assertTrue(line.inBox(around));
        bend.setSelected(false);
        line.setSelected(true);
        line.growBounds(bounds);
        assertEquals(60, bounds.getMaxY());
        assertTrue(line.inBox(around));
        assertTrue(line.inBox(atSource));
        assertTrue(line.inBox(new Rectangle2D.Double(0, -100, 300, 200)));
    }

    @Test
    void paintDrawsTheLineAndTheBendHandles() {
        BendableLine line = line(new TableBoard());
        line.addPoint(110, 30, null, 0).setSelected(true);
        BufferedImage image = new BufferedImage(220, 40, BufferedImage.TYPE_INT_ARGB);
        line.paint(image.createGraphics());
        // The line runs from (10,10) to the bend (110,30), so at x 60 it passes y 20, one of rows
        // 19 to 21 must be painted; the selected bend's handle covers (112,32), and (60,5) stays
        // transparent.
        assertTrue((image.getRGB(60, 19) | image.getRGB(60, 20) | image.getRGB(60, 21)) != 0);
        assertNotEquals(0, image.getRGB(112, 32));
        assertEquals(0, image.getRGB(60, 5));
    }

    @Test
    void writeAndReadRoundTripAndABadTagIsRejected() throws Exception {
        BendableLine line = line(new TableBoard());
        line.addPoint(50, 20, null, 0);
        line.addPoint(90, 30, null, 0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            line.write(out);
        }
        BendableLine copy = line(new TableBoard());
        // The copy ends with both bends in order, the second at (90,30); a stream holding only the
        // byte 1 is rejected with InvalidFormatException.
        copy.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, copy.bends.size());
        Bend second = (Bend) copy.bends.elementAt(1);
        assertEquals(90, second.getX());
        assertEquals(30, second.getY());
        bytes.reset();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeByte(1);
        }
        assertThrows(InvalidFormatException.class, () -> copy.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))));
    }
}
