package app.table;

/**
 * The bend handler a route profile starts with.
 */
public class DefaultBendHandler implements H {
}
