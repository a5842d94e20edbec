package j.i0;

import java.nio.charset.Charset;

/**
 * Stand-in for OkHttp's Util: the default charset.
 */
public final class c_2 {

    public static final Charset i = Charset.forName("UTF-8");
}
