/*
 * Pairs an edge with a target box and reports the box's bounds as its routable value; static
 * accessors return either part, and the package constructor takes an extra tag it does not store.
 */
package app.diagram.snap;

import app.geom.Box;
import app.geom.Rect;
import app.geom.Routable;
import app.reflect.Edge;

class DelegatingKey implements Routable
{
  private final Box target;
  private final Edge edge;

  private DelegatingKey(final Edge edge, final Box target)
  {
    this.edge = edge;
    this.target = target;
  }

  public Rect getValue() {
    return target.getBounds();
  }

  static Edge getEdge(final DelegatingKey key)
  {
    return key.edge;
  }

  DelegatingKey(final Edge edge, final Box target, AccessTag marker)
  {
    this(edge, target);
  }

  static Box getTarget(final DelegatingKey key)
  {
    return key.target;
  }
}
