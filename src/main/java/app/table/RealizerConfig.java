/*
 * Holds a named set of optional implementations, one field per supported type.
 * RealizerConfigRegistry fills each field from a class-keyed map and leaves missing ones null.
 */
package app.table;

import app.table.support.LabelConfig;

public final class RealizerConfig
{
  /**
   * Matches the map key when the configuration is added through addConfiguration.
   */
  final String name;

  EdgeConfig edgeConfig;

  TextConfig textConfig;

  NodeConfig nodeConfig;
  NodeConfigRef nodeConfigRef;
  ColorConfig colorConfig;
  PointConfig pointConfig;
  UserConfig userConfig;
  ArrowConfig arrowConfig;
  EdgeConfigRef edgeConfigRef;
  GroupConfig groupConfig;
  PortConfig portConfig;
  public LabelConfig labelConfig;
  NodeLabelConfig nodeLabelConfig;
  NodeRealizerListener listener;
  KeyConfig keyConfig;
  HintConfig hintConfig;
  ShapeConfig shapeConfig;

  RealizerConfig(String name)
  {
    this.name = name;
  }
}
