package k;

import java.util.Arrays;

/**
 * Stand-in for Okio's Buffer: bytes are written at the end and read from the front.
 */
public final class f_2 extends h_2 {

    public byte[] data = new byte[256];
    public int start;
    public int end;

    public void write(byte[] source, int offset, int count) {
        if (end + count > data.length) {
            byte[] grown = new byte[Math.max(data.length * 2, end - start + count)];
            System.arraycopy(data, start, grown, 0, end - start);
            end -= start;
            start = 0;
            data = grown;
        }
        System.arraycopy(source, offset, data, end, count);
        end += count;
    }

    @Override
    public int read() {
        return start == end ? -1 : data[start++] & 0xff;
    }

    @Override
    public int read(byte[] sink, int offset, int count) {
        if (count == 0) {
            return 0;
        }
        if (start == end) {
            return -1;
        }
        int n = Math.min(count, end - start);
        System.arraycopy(data, start, sink, offset, n);
        start += n;
        return n;
    }

    /**
     * Reads and removes every byte held.
     */
    public byte[] T() {
        byte[] rest = Arrays.copyOfRange(data, start, end);
        start = 0;
        end = 0;
        return rest;
    }
}
