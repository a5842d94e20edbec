package g.a.b.o;

/** Stand-in for a static Volley setting that the code reads and does not use. */
public class b {

    public static int a = 0;
}
