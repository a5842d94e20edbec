package k;

import java.io.OutputStream;

/**
 * Stand-in for the OutputStream view of Okio's Buffer: what is written goes into the buffer.
 */
public final class e_2 extends OutputStream {

    public final f_2 buffer;

    public e_2(f_2 buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) {
        buffer.write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] data, int offset, int count) {
        buffer.write(data, offset, count);
    }
}
