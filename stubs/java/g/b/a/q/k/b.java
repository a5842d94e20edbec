package g.b.a.q.k;

/** Stand-in for Glide's transition type; the stand-in loader passes none (null). */
public interface b {
}
