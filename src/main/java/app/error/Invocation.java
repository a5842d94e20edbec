package app.error;

/**
 * One call of a member, with the objects and arguments it was made with.
 */
public interface Invocation {

    /**
     * The member side of an invocation: what is called, not the call itself.
     */
    interface Invokable {
    }
}
