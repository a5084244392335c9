package b.e.b.d.i;

/**
 * Stand-in for Play services' location settings response.
 */
public class e_2 {
}
