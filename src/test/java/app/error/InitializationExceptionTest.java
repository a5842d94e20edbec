/*
 * Checks both message forms of InitializationException and that getCause returns the cause that
 * was passed in. With a cause, the message adds a prefix and the cause's toString; without one,
 * the message is just the class name.
 */
package app.error;

import org.junit.Test;

import pt.syvitix.app.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The message names the class, and the cause when there is one. */
public class InitializationExceptionTest extends AppTestBase {

    @Test
    public void messageWithAndWithoutCause() {
        IllegalStateException cause = new IllegalStateException("no config");
        InitializationException e = new InitializationException("app.Config", cause);

        // The cause's toString, "java.lang.IllegalStateException: no config", follows the class
        // name and a colon.
        assertEquals("Exception while initializing app.Config: java.lang.IllegalStateException: no config",
                e.getMessage());
        assertSame(cause, e.getCause());
        InitializationException plain = new InitializationException("app.Config", null);
        assertEquals("app.Config", plain.getMessage());
        assertNull(plain.getCause());
    }
}
