package app.geom;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A border profile: segments [from, to] along one axis, each at a value on the other axis. Tree
 * placers use it as the outline of placed subtrees, to stack and shift further boxes against it.
 */
public class Interval {

	/** Segments {from, to, value}, sorted by from and not overlapping. */
	private List<double[]> segments = new ArrayList<>();

	/** One segment over the whole axis at value. */
	public Interval(double value) {
		this(-Double.MAX_VALUE, Double.MAX_VALUE, value);
	}

	public Interval(double from, double to, double value) {
		segments.add(new double[] {from, to, value});
	}

	/** A copy of this profile; every caller passes false for both flags. */
	public Interval copy(boolean unused1, boolean unused2) {
		Interval c = new Interval(0);
		c.segments.clear();
		for (double[] s : segments) c.segments.add(s.clone());
		return c;
	}

	/**
	 * Widens every segment by before at its low end and after at its high end. Where widened
	 * segments meet, the larger value wins if larger is set, else the smaller one.
	 */
	public void grow(double before, double after, boolean larger) {
		List<double[]> old = segments;
		old.sort(Comparator.comparingDouble(s -> larger ? s[2] : -s[2]));
		segments = new ArrayList<>();
		for (double[] s : old) put(s[0] - before, s[1] + after, s[2]);
	}

	/** Same as grow. */
	public void enlarge(double before, double after, boolean larger) { grow(before, after, larger); }

	/** Lays the segment [from, to] at value over the profile, replacing what lay there. */
	public void extend(double from, double to, double value) { put(from, to, value); }

	/** Same as extend. */
	public void merge(double from, double to, double value) { put(from, to, value); }

	/** Makes the profile the single segment [from, to] at value. */
	public void set(double from, double to, double value) {
		segments.clear();
		segments.add(new double[] {from, to, value});
	}

	/** Same as set. */
	public void addSegment(double from, double to, double value) { set(from, to, value); }

	/** Cuts the profile to [from, to]; the last argument is not used. */
	public void clamp(double from, double to, int unused) {
		List<double[]> out = new ArrayList<>();
		for (double[] s : segments) {
			if (s[1] >= from && s[0] <= to) out.add(new double[] {Math.max(s[0], from), Math.min(s[1], to), s[2]});
		}
		segments = out;
	}

	/**
	 * The least value difference (other minus this) where the two profiles overlap along the axis,
	 * i.e. how far other may move toward this one; Double.MAX_VALUE if they do not overlap.
	 */
	public double distanceTo(Interval other) {
		double d = Double.MAX_VALUE;
		for (double[] a : segments) {
			for (double[] b : other.segments) {
				if (a[0] < b[1] && b[0] < a[1]) d = Math.min(d, b[2] - a[2]);
			}
		}
		return d;
	}

	/** The value of the profile: that of its single segment, or the largest one. */
	public double getPosition() {
		double v = -Double.MAX_VALUE;
		for (double[] s : segments) v = Math.max(v, s[2]);
		return v;
	}

	/** Same as getPosition(). */
	public double getValue() { return getPosition(); }

	private void put(double from, double to, double value) {
		List<double[]> out = new ArrayList<>();
		for (double[] s : segments) {
			if (s[1] <= from || s[0] >= to) {
				out.add(s);
				continue;
			}
			if (s[0] < from) out.add(new double[] {s[0], from, s[2]});
			if (s[1] > to) out.add(new double[] {to, s[1], s[2]});
		}
		out.add(new double[] {from, to, value});
		out.sort(Comparator.comparingDouble(s -> s[0]));
		segments = out;
	}
}
