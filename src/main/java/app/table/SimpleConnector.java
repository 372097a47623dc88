/*
 * A Connector on a canvas, constructed with false for the superclass flag.
 */
package app.table;

public class SimpleConnector extends Connector {

    public SimpleConnector(final Canvas canvas) {
        super(canvas, false);
    }
}
