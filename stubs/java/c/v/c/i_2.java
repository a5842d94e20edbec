package c.v.c;

/**
 * Stand-in for Kotlin's Lambda (kotlin.jvm.internal): the base of a function object, built with
 * the number of arguments it takes (nothing here reads it).
 */
public abstract class i_2 {

    public i_2(int arity) {
    }
}
