package b.e.b.d.m;

/**
 * Stand-in for a Play services task's success listener.
 */
public interface e_2 {
    void a(Object result);
}
