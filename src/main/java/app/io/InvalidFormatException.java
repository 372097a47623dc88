package app.io;

import java.io.IOException;

/**
 * Thrown when a stream holds data in a format the reader does not know.
 */
public class InvalidFormatException extends IOException {
}
