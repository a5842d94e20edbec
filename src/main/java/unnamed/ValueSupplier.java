package unnamed;

import c.a.a.a.w0.b.i0;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lambda returning the held value; the index selects the variant, and
 * an unknown index throws a NullPointerException.
 */
public final class ValueSupplier extends Lambda<i0> implements Function0<i0> {

    public final int index;
    public final Object value;

    public ValueSupplier(int index, Object value) {
        super(0);

        this.index = index;
        this.value = value;
    }

    @Override
    public final i0 invoke() {
        // Both known indices return the same value. A value that is not an i0 throws
        // ClassCastException here.
        switch (index) {
            case 0: {
                return (i0) value;
            }
            case 1: {
                return (i0) value;
            }
            default:
                throw null;
        }
    }
}
