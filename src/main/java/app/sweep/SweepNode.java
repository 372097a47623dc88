/*
 * A mutable record of a node's position, order, bounds and cost; the constructor sets low and high
 * to limit, extra to cost, and index to -1.
 */
package app.sweep;

class SweepNode {
  public int index;
  public int order;
  public double x;
  public double y;
  public double low;
  public double high;
  public double lower;
  public double upper;
  public double extra;

  public SweepNode(int order, double x, double y, double limit, double cost) {
    this.x = x;
    this.y = y;
    this.order = order;
    low = limit;
    high = limit;
    extra = cost;
    index = -1;
  }
}
