package k;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for Okio's Buffer as the converter uses it: bytes are written through {@link e_2} and
 * {@link #T} takes them all out.
 */
public final class f_2 {

    final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /**
     * Reads and removes every byte held.
     */
    public byte[] T() {
        byte[] all = bytes.toByteArray();
        bytes.reset();
        return all;
    }
}
