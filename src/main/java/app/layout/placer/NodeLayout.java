package app.layout.placer;

/**
 * The processor a NodePlacer makes for the tree below a node (an EdgeLayout under the placer's name).
 */
public interface NodeLayout extends EdgeLayout {
}
