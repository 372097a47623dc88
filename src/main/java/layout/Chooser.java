package layout;

import app.reflect.Edge;

/**
 * Hands out port candidates one at a time.
 */
interface Chooser {

	Candidate takeNext();

	Candidate takeBestFor(Edge edge, boolean tail, int side);

	Candidate takeBestWithin(Edge edge, boolean head, double left, double right, int side);
}
