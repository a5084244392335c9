package b.e.b.d.d.b;

import b.e.b.d.m.g;

/**
 * Stand-in for Play services' bridge from a pending result to a task that succeeds with the given
 * response.
 */
public class q {

    public static g a(Object pendingResult, Object response) {
        return new g(response);
    }
}
