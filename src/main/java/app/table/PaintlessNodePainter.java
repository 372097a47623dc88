/*
 * A NodePainter built from another painter whose paint call draws nothing.
 */
package app.table;

import java.awt.Graphics2D;

final class PaintlessNodePainter
  extends NodePainter
{
  PaintlessNodePainter(NodePainter painter)
  {
    super(painter);
  }

  public void paint(Graphics2D graphics, NodeRealizer realizer)
  {}
}
