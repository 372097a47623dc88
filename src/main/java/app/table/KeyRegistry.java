package app.table;

/**
 * Residue of a string-hiding runtime: classes still fetch keys from it in their static
 * initialisers, but nothing reads the values. It decodes nothing and never throws; every
 * lookup gives back the last argument unchanged.
 */
public class KeyRegistry {

	private static final KeyRegistry INSTANCE = new KeyRegistry();

	KeyRegistry() { }

	public static KeyRegistry combine(long a, long b, Object unused) { return INSTANCE; }

	public static KeyRegistry get(long a, long b, Object unused) { return INSTANCE; }

	public long advance(long k) { return k; }

	public long getKey(long k) { return k; }

	public long derive(long k) { return k; }

	public long resolve(long k) { return k; }
}
