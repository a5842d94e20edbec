/*
 * Checks how MemberFactory parses a method given as strings into a MemberDescriptor. The inputs
 * are modifiers read in base 16, parameter types in Class.getName form joined by colons, and a
 * return type. The tests cover the descriptor's short toString, its describe output under several
 * ToStringOptions, and the toString of invokables and calls made from it. They also fix how
 * unknown classes, bad modifiers and a foreign Describable fail.
 */
package app.reflect;

import app.error.Describable;
import app.error.Invocation.Invokable;
import app.model.Range;

import org.junit.Test;

import pt.syvitix.app.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

/** Member descriptions and the calls that name them. */
public class MemberFactoryTest extends AppTestBase {

    /**
     * Every parsed method is named of, owned by app.model.Range, with parameter names label, start
     * and ends and an IOException throws clause. Only the modifiers, parameter types and return
     * type vary.
     */
    private final MemberFactory factory = new MemberFactory("Range.java", Range.class);

    private MemberDescriptor parse(String modifiers, String types, String returnType) {
        return (MemberDescriptor) factory.parseMethod(modifiers, "of", "app.model.Range", types,
                "label:start:ends", "java.io.IOException", returnType);
    }

    @Test
    public void describesMethodAndNamesItInCallsAsInTheReadme() {
        // "9" is public (1) plus static (8). "[I" is the Class.getName form of int[].
        MemberDescriptor m = parse("9", "java.lang.String:int:[I", "app.model.Range");

        assertEquals("public static Range.of(..)", m.toString());
        // With these options, describe writes a short return type, the full owner name and short
        // parameter types.
        assertEquals("Range app.model.Range.of(String, int, int[])",
                m.describe(new ToStringOptions(1, false, true, true, false)));
        // The kind passed to createInvokable chooses the prefix of toString: method-call gives
        // call(...) and invoke gives invoke(...).
        Invokable call = factory.createInvokable("method-call", m, 12);
        assertEquals("call(public static Range.of(..))", call.toString());
        assertEquals(call.toString(), MemberFactory.createCall(call, null, null).toString());
        assertEquals("invoke(public static Range.of(..))",
                MemberFactory.createCallWithArg(factory.createInvokable("invoke", m, 0), null, null, 1).toString());
    }

    @Test
    public void writesFullNamesNestedClassesAndNoParameters() {
        // "11" read in base 16 is 0x11 = 17, which is public (1) plus final (16). The $ in
        // Map$Entry is written as a dot.
        MemberDescriptor m = parse("11", "java.util.Map$Entry:[Ljava.lang.String;", "void");

        assertEquals("public final void app.model.Range.of(java.util.Map.Entry, java.lang.String[])",
                m.describe(new ToStringOptions(2, true, true, false, false)));
        // An empty types string gives no parameters, and modifiers 0 add nothing to the text.
        assertEquals("Range.of()", parse("0", "", "int").toString());
    }

    @Test
    public void unknownNamesBadOrUnsetModifiersAndForeignOwnersFail() {
        // loadClass returns null for "*" and the primitive class for a primitive name. For an
        // unknown name it returns the ClassNotFoundException class instead of throwing, and
        // describe then prints that class in place of each unknown type.
        assertNull(MemberFactory.loadClass("*", null));
        assertEquals(int.class, MemberFactory.loadClass("int", null));
        assertEquals(ClassNotFoundException.class, MemberFactory.loadClass("no.such.Type", null));
        assertEquals("ClassNotFoundException Range.of(ClassNotFoundException)",
                parse("0", "no.such.Type", "no.such.Other").describe(new ToStringOptions(1, true, true, true, true)));

        // "zz" is not base 16 and fails at parse time. "-1" parses, but toString then throws
        // NullPointerException.
        assertThrows(NumberFormatException.class, () -> parse("zz", "", "void"));
        assertThrows(NullPointerException.class, () -> parse("-1", "", "void").toString());
        // An invokable over a Describable that is not a MemberDescriptor fails only when printed,
        // with ClassCastException.
        Invokable foreign = factory.createInvokable("call", new Describable() { }, 0);
        assertThrows(ClassCastException.class, foreign::toString);
    }
}
