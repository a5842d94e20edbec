package k;

import java.io.InputStream;

/**
 * Stand-in for Okio's BufferedSource: bytes read in order, here as an InputStream.
 */
public abstract class h_2 extends InputStream {
}
