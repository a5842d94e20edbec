package app.error;

/**
 * Something that can describe itself as text, such as a class member.
 */
public interface Describable {
}
