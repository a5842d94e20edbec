package app.reflect;

import app.error.format.Formattable;

import java.lang.reflect.Modifier;

/**
 * Represents a class method in such a way that the input and output types are
 * discoverable and clear, as well as the class where it is declared and the
 * modifiers that define it.
 * <p>
 * For methods, the type of the value it returns is also present.
 */
public class MethodMember extends Member implements Formattable {

    public Class returnType;

    public MethodMember(int modifiers, String name, Class owner, Class[] paramTypes, String[] paramNames, Class[] exceptions, Class returnType) {
        super(modifiers, name, owner, paramTypes, paramNames, exceptions);
        this.returnType = returnType;
    }

    @Override
    public String format(ToStringOptions options) {
        StringBuffer buf = new StringBuffer();

        // modifiers must be set before a description can be made
        if (modifiers == -1) {
            // -1 is the field default in MemberDescriptor, so a descriptor whose modifiers were
            // never set fails here.
            throw new NullPointerException();
        }

        String modifierStr = "";

        if (options.showModifiers) {
            String s = Modifier.toString(modifiers);

            // Modifier.toString gives "" for 0, so the trailing space is added only when some
            // modifier is present.
            if (s.length() != 0) {
                modifierStr = s + " ";
            }
        }

        buf.append(modifierStr);

        // The return type appears only in detailed mode, with one space between it and the owner.
        if (options.showDetails) {
            buf.append(options.formatClass(returnType, returnType.getName(), options.classOption));
        }

        if (options.showDetails) {
            buf.append(" ");
        }

        // The owner name is computed once and kept in the field for later calls.
        if (ownerName == null) {
            ownerName = declaringClass.getName();
        }
        buf.append(options.formatClass(declaringClass, ownerName, options.ownerOption))
                .append(".")
                .append(name);

        String paramTypeStr;
        // Without details, parameters collapse to "()" or "(..)", e.g. "public static Foo.bar(..)"
        // for one or more parameters.
        if (! options.showDetails) {
            paramTypeStr = (paramTypes.length == 0) ? "()" : "(..)";
        }
        else {
            buf.append("(");
            options.appendTypes(buf, paramTypes);
            // In detailed mode the types are written between the parentheses, and only the closing
            // one is left to append.
            paramTypeStr = ")";
        }

        buf.append(paramTypeStr);
        return buf.toString();
    }
}
