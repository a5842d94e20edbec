package app.reflect;

import app.error.Describable;

import java.lang.ref.SoftReference;

/**
 * Base class for a described member. Contains the information needed for
 * displaying a member and a cache for its descriptions.
 */
public abstract class MemberDescriptor implements Describable {

    /**
     * Cache for member descriptions.
     */
    public interface Cache {}

    /**
     * Implementation of the Cache interface that keeps the descriptions,
     * one per cache slot, behind a soft reference.
     */
    public final static class SoftCache implements Cache {

        /**
         * The collector may clear this referent under memory pressure; describe then formats the
         * description again.
         */
        public SoftReference ref;

        public SoftCache() {
            // There are three slots, so options.cacheSlot must be 0, 1 or 2.
            ref = new SoftReference(new String[3]);
        }
    }

    /**
     * Indicates whether this class should use caching when describing the
     * member. If set to <code>false</code>, the class will not use a cache;
     * if <code>true</code>, it will try to use caching, turning it off if
     * the cache cannot be created.
     */
    public static boolean cacheEnabled = true;

    public Cache cache;

    public String ownerName;
    public String name;
    public Class declaringClass;

    public int modifiers = -1;

    public ClassLoader loader = null;


    /**
     * Creates a member descriptor for a class feature.
     *
     * @param modifiers      feature modifiers, indicated by the corresponding reflection API
     * @param name           feature name
     * @param declaringClass declaring type for feature
     */
    public MemberDescriptor(int modifiers, String name, Class declaringClass) {
        this.modifiers = modifiers;
        this.name = name;
        this.declaringClass = declaringClass;
    }

    /**
     * Returns a formatted description of this member according to the
     * specified rules.
     */
    public String describe(ToStringOptions options) {
        String s = null;

        // The first call only creates the cache and does not read from it.
        if (cacheEnabled) {
            if (cache == null) {
                try {
                    // cacheEnabled is static, so one failure here turns caching off for every
                    // descriptor.
                    cache = new SoftCache();
                }
                catch (Throwable t) {
                    // a problem occurred with soft references,
                    // so we will simply disable caching
                    cacheEnabled = false;
                }
            }
            else {
                int o = options.cacheSlot;

                String[] info =
                        (String[])((SoftCache)cache).ref.get();

                // The referent may already be cleared, in which case the description is formatted
                // anew.
                if (info != null) {
                    s = info[o];
                }
            }
        }

        if (s == null) {
            s = format(options);
        }

        if (cacheEnabled) {
            int o = options.cacheSlot;
            SoftCache sc = ((SoftCache)cache);

            String[] info = (String[])sc.ref.get();
            // A cleared array is replaced by a fresh one, so entries in the other slots are lost.
            if (info == null) {
                info = new String[3];
                sc.ref = new SoftReference(info);
            }

            // Results are keyed only by slot, so all options that share a slot share one cached
            // string.
            info[o] = s;
        }
        return s;
    }

    public abstract String format(ToStringOptions options);

    public final String toString() {
        // Uses the default options and therefore their cache slot.
        return this.describe(ToStringOptions.DEFAULT);
    }
}
