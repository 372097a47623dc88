package app.reflect;

/**
 * Unchecked failure raised by graph code.
 */
public class Failure extends RuntimeException {
}
