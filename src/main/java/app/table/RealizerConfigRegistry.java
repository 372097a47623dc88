/*
 * Keeps named realizer configurations and attaches them to GenericNodeRealizer instances. Each
 * configuration is built once from a map of interface class to implementation and stored by name.
 * It is then looked up either one type at a time through getImplementation, or whole through
 * setRealizerConfig. Attaching a configuration stores it on the realizer, runs its listener if
 * there is one, and then invalidates the realizer's contents and layout.
 */
package app.table;

import app.table.support.LabelConfig;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry
{
  /**
   * This configuration is never placed in configs, so name lookups and getConfigNames do not see
   * it.
   */
  private final RealizerConfig defaultConfig;

  Map configs;

  /**
   * A live, unmodifiable view of the map's keys, so it follows later additions and removals
   * without copying.
   */
  Set configNames;

  private static final long key = KeyRegistry.get(-4077261352245055724L, 1095601027441782832L, null).derive(170924808365319L);

  private RealizerConfigRegistry()
  {
    long mixedKey = key ^ 0x31DB6F880A74L;this.defaultConfig = new RealizerConfig("DEFAULT");
    this.configs = new HashMap();
    this.configNames = Collections.unmodifiableSet(this.configs.keySet());
  }

  public Map createConfigMap()
  {
    return new HashMap();
  }

  /**
   * The map is read only during this call, so later edits to it do not change the stored
   * configuration. An existing entry under the same name is replaced.
   */
  public void addConfiguration(String name, Map implementations)
  {
    this.configs.put(name, createConfiguration(name, implementations));
  }

  /**
   * The requested class is matched by identity, so a subtype or supertype of a listed interface
   * returns null, as does an unknown name. For example, EdgeConfig.class returns that
   * configuration's edgeConfig field.
   */
  public Object getImplementation(String name, Class type)
  {
    long mixedKey = key ^ 0xB1808B80777L;RealizerConfig config = (RealizerConfig)this.configs.get(name);if (config == null)
    {
      return null;
    }
    if (type == NodeConfigRef.class) {
      return config.nodeConfigRef;
    }
    if (type == EdgeConfig.class) {
      return config.edgeConfig;
    }
    if (type == ColorConfig.class) {
      return config.colorConfig;
    }
    if (type == PointConfig.class) {
      return config.pointConfig;
    }
    if (type == ArrowConfig.class) {
      return config.arrowConfig;
    }
    if (type == UserConfig.class) {
      return config.userConfig;
    }
    if (type == EdgeConfigRef.class) {
      return config.edgeConfigRef;
    }
    if (type == NodeConfig.class) {
      return config.nodeConfig;
    }
    if (type == GroupConfig.class) {
      return config.groupConfig;
    }
    if (type == PortConfig.class) {
      return config.portConfig;
    }
    if (type == TextConfig.class) {
      return config.textConfig;
    }
    if (type == LabelConfig.class) {
      return config.labelConfig;
    }
    if (type == NodeLabelConfig.class) {
      return config.nodeLabelConfig;
    }
    if (type == NodeRealizerListener.class) {
      return config.listener;
    }
    if (type == KeyConfig.class) {
      return config.keyConfig;
    }
    if (type == HintConfig.class) {
      return config.hintConfig;
    }
    if (type == ShapeConfig.class) {
      return config.shapeConfig;
    }
    return null;
  }

  RealizerConfig getDefaultConfig()
  {
    return this.defaultConfig;
  }

  RealizerConfig getConfiguration(String name)
  {
    long mixedKey = key ^ 0x5595A5A71D63L;RealizerConfig config = (RealizerConfig)this.configs.get(name);

    if (config == null) {
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
    }
    return config;
  }

  public void setRealizerConfig(GenericNodeRealizer realizer, String name)
  {
    RealizerConfig config = getConfiguration(name);
    // The comparison is by reference, so reapplying the configuration already attached repeats
    // neither the listener nor the invalidation. An unknown name throws before the realizer is
    // touched.
    if (realizer.config != config) {
      realizer.config = config;
      applyConfiguration(realizer);
    }
  }

  public Set getConfigNames()
  {
    return this.configNames;
  }

  public void removeConfiguration(String name)
  {
    // Realizers that already hold the removed configuration keep their reference to it.
    this.configs.remove(name);
  }

  static void applyConfiguration(GenericNodeRealizer realizer) {
    // realizer.config must already be set. The listener runs before contents and layout are
    // invalidated, so any changes it makes are covered by that invalidation.
    NodeRealizerListener listener = realizer.config.listener;

    if (listener != null) {
      listener.visit(realizer);
    }
    realizer.invalidateContents();
    realizer.invalidateLayout();
  }

  static void configureRealizer(GenericNodeRealizer realizer, String name, Map implementations)
  {
    // The configuration built here is not stored in configs, so getConfigNames does not list it
    // and it never equals a registered configuration in setRealizerConfig.
    realizer.config = createConfiguration(name, implementations);
    applyConfiguration(realizer);
  }

  private static RealizerConfig createConfiguration(String name, Map implementations)
  {
    // Each field is read from the map by its interface class. A missing entry leaves the field
    // null, and a value of another type fails with ClassCastException.
    long mixedKey = key ^ 0x3021A09754FFL;RealizerConfig config = new RealizerConfig(name);
    config.nodeConfigRef = ((NodeConfigRef)implementations.get(NodeConfigRef.class));
    config.edgeConfig = ((EdgeConfig)implementations.get(EdgeConfig.class));
    config.colorConfig = ((ColorConfig)implementations.get(ColorConfig.class));
    config.pointConfig = ((PointConfig)implementations.get(PointConfig.class));
    config.arrowConfig = ((ArrowConfig)implementations.get(ArrowConfig.class));
    config.userConfig = ((UserConfig)implementations.get(UserConfig.class));
    config.edgeConfigRef = ((EdgeConfigRef)implementations.get(EdgeConfigRef.class));
    config.nodeConfig = ((NodeConfig)implementations.get(NodeConfig.class));
    config.groupConfig = ((GroupConfig)implementations.get(GroupConfig.class));
    config.portConfig = ((PortConfig)implementations.get(PortConfig.class));
    config.textConfig = ((TextConfig)implementations.get(TextConfig.class));
    config.labelConfig = ((LabelConfig)implementations.get(LabelConfig.class));
    config.nodeLabelConfig = ((NodeLabelConfig)implementations.get(NodeLabelConfig.class));
    config.listener = ((NodeRealizerListener)implementations.get(NodeRealizerListener.class));
    config.keyConfig = ((KeyConfig)implementations.get(KeyConfig.class));
    config.hintConfig = ((HintConfig)implementations.get(HintConfig.class));
    config.shapeConfig = ((ShapeConfig)implementations.get(ShapeConfig.class));
    return config;
  }

  RealizerConfigRegistry(RegistryMarker marker)
  {
    // Package-level route to the private constructor; the marker argument is not used.
    this();
  }
}
