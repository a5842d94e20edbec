/*
 * Holds the switches that decide how a member's text is written, plus the slot where that text is
 * cached. formatClass and appendTypes write type names by these switches: appendTypes applies
 * classOption to every type it lists. DEFAULT uses slot 0.
 */
package app.reflect;

/**
 * Rules for describing a member. Each set of rules has its own slot in a descriptor's cache.
 */
public class ToStringOptions {

    /**
     * Modifiers, no details, short names: "public static Foo.bar(..)".
     */
    public static final ToStringOptions DEFAULT = new ToStringOptions(0, true, false, true, true);

    public int cacheSlot;
    public boolean showModifiers;
    public boolean showDetails;
    /**
     * true writes return and parameter types by their short name, false by their full name.
     */
    public boolean classOption;
    /**
     * true writes the owner by its short name, false by its full name.
     */
    public boolean ownerOption;

    /**
     * @param cacheSlot 0, 1 or 2
     */
    public ToStringOptions(int cacheSlot, boolean showModifiers, boolean showDetails, boolean classOption, boolean ownerOption) {
        this.cacheSlot = cacheSlot;
        this.showModifiers = showModifiers;
        this.showDetails = showDetails;
        this.classOption = classOption;
        this.ownerOption = ownerOption;
    }

    /**
     * Writes a type by its short or full name; arrays as "int[]", nested classes as "Outer.Inner".
     */
    public String formatClass(Class type, String name, boolean shortName) {
        // Arrays recurse on the component type, so int[][] becomes formatClass(int[]) + "[]" and
        // then "int[][]". The name passed in is ignored for arrays, because Class.getName gives
        // "[[I" there.
        if (type.isArray()) {
            Class component = type.getComponentType();
            return formatClass(component, component.getName(), shortName) + "[]";
        }
        if (shortName) {
            // lastIndexOf returns -1 when there is no package, so substring(0) keeps the whole
            // name. Example: "java.util.Map$Entry" becomes "Map$Entry", then "Map.Entry".
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        return name.replace('$', '.');
    }

    /**
     * Appends the types separated by ", ".
     */
    public void appendTypes(StringBuffer buf, Class[] types) {
        // An empty array appends nothing; a single type is written without a separator.
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                buf.append(", ");
            }
            buf.append(formatClass(types[i], types[i].getName(), classOption));
        }
    }
}
