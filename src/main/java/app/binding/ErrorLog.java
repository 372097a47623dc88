package app.binding;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs failures that are not passed back to the caller.
 */
final class ErrorLog
{
	private static final Logger LOG = Logger.getLogger("app.binding");

	private ErrorLog() { }

	static void log(Throwable t) { LOG.log(Level.WARNING, t.toString(), t); }
}
