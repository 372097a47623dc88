package app.layout.placer;

/**
 * The route of a child edge as AlignedTreePlacer sets it up.
 */
interface PortAssignment {
	void setBend(Bend bend);

	/** Side of the source node the route leaves: 0 north, 1 east, 2 south, 3 west. */
	void setSourceMode(int mode);

	/** Side of the target node the route enters when no port is chosen: 0 north, 1 east, 2 south, 3 west. */
	void setTargetMode(int mode);

	void layoutTargets();
}
