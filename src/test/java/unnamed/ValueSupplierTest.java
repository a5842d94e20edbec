/*
 * Pins ValueSupplier.invoke. Indexes 0 and 1 hand back the very object passed in, index 2 throws
 * NullPointerException, and a value that is not an i0 ends in ClassCastException.
 */
package unnamed;

import c.a.a.a.w0.b.i0;

import org.junit.Test;

import pt.syvitix.app.AppTestBase;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

/** The supplier returns its value for index 0 or 1 and throws for any other. */
public class ValueSupplierTest extends AppTestBase {

    @Test
    public void returnsValueForIndexZeroOrOneElseThrows() {
        // An empty anonymous i0 gives a distinct object whose identity assertSame can check.
        i0 value = new i0() { };

        assertSame(value, new ValueSupplier(0, value).invoke());
        assertSame(value, new ValueSupplier(1, value).invoke());
        assertThrows(NullPointerException.class, () -> new ValueSupplier(2, value).invoke());
        assertThrows(ClassCastException.class, () -> new ValueSupplier(0, "text").invoke());
    }
}
