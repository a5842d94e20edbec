package app.error;

/**
 * Indicates that some kind of exception occurred during class initialization.
 */
public class InitializationException extends RuntimeException {
    public Throwable m_cause;

    public InitializationException(String name, Throwable cause) {
        // With a null cause the message is only the name; otherwise the cause's text follows it.
        super((cause != null) ? "Exception while initializing " + name + ": " + cause : name);

        m_cause = cause;
    }

    public Throwable getCause() {
        return m_cause;
    }
}
