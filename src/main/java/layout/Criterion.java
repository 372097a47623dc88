package layout;

/**
 * A port candidate of an edge end: the side mask it allows (1 north, 2 south, 4 east, 8 west,
 * 255 any), its priority (cost), its position along the side (bound) and across it (value), and
 * whether it is optional.
 */
public class Criterion {

	/** Keys of the providers that give an edge its candidates at the source or target end. */
	public static final Object SOURCE_CANDIDATES = "layout.Criterion.SOURCE_CANDIDATES";
	public static final Object TARGET_CANDIDATES = "layout.Criterion.TARGET_CANDIDATES";

	private final int flags;
	private final int priority;
	private final double bound;
	private final double value;
	private final boolean optional;

	public Criterion(int flags, int priority, double bound, double value, boolean optional) {
		this.flags = flags;
		this.priority = priority;
		this.bound = bound;
		this.value = value;
		this.optional = optional;
	}

	/** The side mask. */
	public int getFlags() { return flags; }

	/** Same as getFlags(). */
	public int code() { return flags; }

	/** Same as getFlags(): the comparator orders by it. */
	public int getType() { return flags; }

	public int getPriority() { return priority; }

	public double getBound() { return bound; }

	public double getValue() { return value; }

	public boolean isOptional() { return optional; }
}
