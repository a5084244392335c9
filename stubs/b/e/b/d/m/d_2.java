package b.e.b.d.m;

/**
 * Stand-in for a Play services task's failure listener.
 */
public interface d_2 {
    void a(Exception e);
}
