package app.reflect;

import app.error.Describable;
import app.error.Invocation;
import app.error.Invocation.Invokable;

/**
 * Pairs a member with the objects and arguments of one call.
 *
 * @see Invokable
 */
public class BoundCall implements Invocation {

    public Invokable member;
    public Object target;
    public Object arg;
    public Object[] args;

    /**
     * args holds the extra call arguments: empty for createCall, one element for
     * createCallWithArg.
     */
    public BoundCall(Invokable member, Object target, Object arg, Object[] args) {
        this.member = member;
        this.target = target;
        this.arg = arg;
        this.args = args;
    }

    public final String toString() {
        return member.toString();
    }

    /**
     * Named member whose description wraps the description of its owner.
     */
    public static class NamedMember implements Invokable {

        public String name;
        public Describable owner;

        public NamedMember(int id, String name, Describable owner, MethodLocator locator) {
            this.name = name;
            this.owner = owner;
        }

        final public String toString() {
            final StringBuffer b = new StringBuffer();
            String s = name;

            // only the part after the last '-' is shown
            int dash = s.lastIndexOf('-');
            if (dash != -1) {
                s = s.substring(dash + 1);
            }
            // owner must be a MemberDescriptor; any other Describable fails the cast with
            // ClassCastException.
            return b.append(s).append("(")
                    .append(((MemberDescriptor)owner).describe(ToStringOptions.DEFAULT))
                    .append(")").toString();
        }
    }
}
