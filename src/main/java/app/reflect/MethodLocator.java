/*
 * A plain record of owner class, name and overload index; the constructor stores each value
 * unchanged and checks none of them.
 */
package app.reflect;

/**
 * Where a member comes from: the owner class, the name its factory was made with, and which of
 * the overloads it is.
 */
public class MethodLocator {

    public Class owner;
    public String name;
    public int overload;

    public MethodLocator(Class owner, String name, int overload) {
        this.owner = owner;
        this.name = name;
        this.overload = overload;
    }
}
