package c.a.a.a.w0.b;

/**
 * Stand-in for a descriptor type of Kotlin's reflection library; only used as a type here.
 */
public interface i0 {
}
