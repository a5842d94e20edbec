package f.m.a;

/**
 * Stand-in for the support library's FragmentManager type as the app sees it. Its work is done by
 * the one implementation, f.m.a.j_2.
 */
public abstract class i_2 {
}
