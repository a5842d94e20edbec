package j;

/**
 * Stand-in for OkHttp's RequestBody.
 */
public abstract class c0 {
}
