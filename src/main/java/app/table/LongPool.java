package app.table;

/**
 * The same residue as KeyRegistry under another name (combine is inherited).
 */
public final class LongPool extends KeyRegistry {

	private LongPool() { }

	public static KeyRegistry create(long a, long b, Object unused) { return combine(a, b, unused); }

	public static KeyRegistry of(long a, long b, Object unused) { return combine(a, b, unused); }
}
