package c.v.b;

/**
 * Stand-in for Kotlin's Function0: a function of no arguments.
 */
public interface a<R> {

    Object invoke();
}
