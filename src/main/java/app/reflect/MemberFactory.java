/*
 * Turns textual member signatures into reflection objects tied to one owning class. loadClass
 * resolves names: it maps primitive names through a fixed table, treats "*" as no class, and
 * returns the ClassNotFoundException class instead of throwing. parseMethod splits colon-separated
 * lists, parses hex modifiers and builds a MethodMember. createInvokable hands out numbered
 * NamedMember objects. The static createCall methods pair a member with a target and arguments in
 * a BoundCall.
 */
package app.reflect;

import app.error.Describable;
import app.error.Invocation;
import app.error.Invocation.Invokable;
import app.error.format.Formattable;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Creates member descriptors and calls for a given class.
 */
public final class MemberFactory {

    /**
     * Loaded on the first failed lookup and reused for every later failure.
     */
    public static Class cachedClassNotFound;
    /**
     * Class.forName does not resolve primitive names such as "int", so these are looked up here
     * first.
     */
    public static Hashtable primitiveTypes = new Hashtable();

    /**
     * Shared zero-length argument array for calls with no extra argument.
     */
    public static Object[] noArgs = new Object[0];

    public String  name;
    public Class   owner;
    /**
     * Id counter for NamedMember objects; the post-increment in createInvokable gives the first
     * member id 0, then 1, and so on.
     */
    public int     nextId;
    public ClassLoader loader;


    static
    {
        primitiveTypes.put("void", Void.TYPE);
        primitiveTypes.put("boolean", Boolean.TYPE);
        primitiveTypes.put("byte", Byte.TYPE);
        primitiveTypes.put("char", Character.TYPE);
        primitiveTypes.put("short", Short.TYPE);
        primitiveTypes.put("int", Integer.TYPE);
        primitiveTypes.put("long", Long.TYPE);
        primitiveTypes.put("float", Float.TYPE);
        primitiveTypes.put("double", Double.TYPE);
    }

    /**
     * Loads a class without throwing an exception, using a given class loader.
     * In case of failure, a cached ClassNotFoundException class is returned.
     * 
     * @param   className name of class to load, or "*" for none
     * @param   loader class loader to load the class with, or null
     * @return  class reference, null for "*", or the ClassNotFoundException class
     */
    public static Class loadClass(String className, ClassLoader loader) {
        if (className.equals("*")) {
            return null;
        }

        Class type = (Class)primitiveTypes.get(className);
        if (type != null) {
            return type;
        }

        try {
            if (loader == null) {
                return Class.forName(className);
            }
            else {
                // With an explicit loader the class is found without being initialized; the
                // one-argument form uses the caller's loader and initializes the class.
                return Class.forName(className, false, loader);
            }
        }
        catch (ClassNotFoundException x) {
            if (cachedClassNotFound == null) {
                try {
                    cachedClassNotFound =
                            Class.forName("java.lang.ClassNotFoundException");
                }
                catch (ClassNotFoundException sx) {
                    throw new NoClassDefFoundError(sx.getMessage());
                }
            }
            // A failed lookup returns this Class instead of throwing; e.g. loadClass("x.Missing",
            // null) returns ClassNotFoundException.class.
            return cachedClassNotFound;
        }
    }

    public static Invocation createCall(Invokable member, Object target, Object arg) {
        return new BoundCall(member, target, arg, noArgs);
    }

    public static Invocation createCallWithArg(Invokable member, Object target, Object arg, Object extraArg) {
        return new BoundCall(member, target, arg, new Object[] {extraArg});
    }

    public Invokable createInvokable(String memberName, Describable descriptor, int overload) {
        return new BoundCall.NamedMember(nextId++, memberName, descriptor, new MethodLocator(owner, name, overload));
    }
    public MemberFactory(String name, Class cls) {
        this.name = name;
        this.owner = cls;
        nextId = 0;
        // parseMethod resolves every type name through this loader, as seen from the owning class.
        loader = cls.getClassLoader();
    }

    public Formattable parseMethod(String modifiers, String methodName, String typeName, String paramTypes, String paramNames, String exceptions, String returnType) {
        // Modifiers arrive in hex; e.g. "9" parses to 9, which is public static.
        int modifierFlags = Integer.parseInt(modifiers, 16);
        Class cls = loadClass(typeName, loader);

        StringTokenizer st;

        // An empty string yields zero tokens and an empty array; e.g. "int:java.lang.String"
        // yields int and String.
        st = new StringTokenizer(paramTypes, ":");
        Class[] types = new Class[st.countTokens()];
        for (int i = 0; i < types.length; i++) {
            types[i] = loadClass(st.nextToken(), loader);
        }
        
        st = new StringTokenizer(paramNames, ":");
        String[] fields = new String[st.countTokens()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = st.nextToken();
        }

        st = new StringTokenizer(exceptions, ":");
        Class[] exceptionTypes = new Class[st.countTokens()];
        for (int i = 0; i < exceptionTypes.length; i++) {
            exceptionTypes[i] = loadClass(st.nextToken(), loader);
        }

        Class returnTypeClass = loadClass(returnType, loader);

        return new MethodMember(modifierFlags, methodName, cls, types, fields, exceptionTypes, returnTypeClass);
    }
}
