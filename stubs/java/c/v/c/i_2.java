package c.v.c;

/**
 * Stand-in for Kotlin's Lambda (kotlin.jvm.internal): a function object that knows how many
 * arguments it takes.
 */
public abstract class i_2 {

    public final int arity;

    public i_2(int arity) {
        this.arity = arity;
    }
}
