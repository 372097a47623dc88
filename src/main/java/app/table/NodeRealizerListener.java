/*
 * Callback that applyConfiguration invokes with the realizer being configured.
 */
package app.table;

public abstract interface NodeRealizerListener
{
  public abstract void visit(NodeRealizer realizer);
}
