package k;

import java.io.OutputStream;

/**
 * Stand-in for the OutputStream view of Okio's Buffer: what is written goes into the buffer.
 */
public final class e_2 extends OutputStream {

    private final f_2 buffer;

    public e_2(f_2 buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        buffer.bytes.write(b);
    }
}
