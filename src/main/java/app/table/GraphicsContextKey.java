/*
 * Defines one shared Java2D rendering-hint key that accepts only GraphicsContextValue instances as
 * values, so a hints map refuses any other value stored under it.
 */
package app.table;

import java.awt.RenderingHints;

class GraphicsContextKey
  extends RenderingHints.Key
{
  private static final long key = KeyRegistry.get(-4433068615009350617L, -8275961001617291121L, null).derive(52675506600780L);

  static final GraphicsContextKey KEY = new GraphicsContextKey();

  private GraphicsContextKey() {
    super(6002);
  }

  public boolean isCompatibleValue(Object value)
  {
    return value instanceof GraphicsContextValue;
  }

  public String toString()
  {
    long mixedKey = key ^ 0x6A811F6DE6D5L;return "Graphics context key";
  }
}
