package app.reflect;

/**
 * Unchecked failure raised by graph code.
 */
public class Failure extends RuntimeException {

	public Failure() { }

	public Failure(String message) { super(message); }
}
