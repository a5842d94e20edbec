package app.error.format;

/**
 * Something whose text form is built by a formatter with given options.
 */
public interface Formattable {
}
