package n;

/**
 * Stand-in for Retrofit's Retrofit class. The converter factories only pass it along.
 */
public final class y {
}
