/*
 * Adds parameter types, parameter names and declared exceptions to MemberDescriptor's modifiers,
 * name and owner; the constructor stores the arrays it is given as they are.
 */
package app.reflect;

/**
 * A member that takes parameters: its parameter types and names and the exceptions it declares.
 */
public abstract class Member extends MemberDescriptor {

    public Class[] paramTypes;
    public String[] paramNames;
    public Class[] exceptions;

    public Member(int modifiers, String name, Class owner, Class[] paramTypes, String[] paramNames, Class[] exceptions) {
        super(modifiers, name, owner);
        this.paramTypes = paramTypes;
        this.paramNames = paramNames;
        this.exceptions = exceptions;
    }
}
