package b.e.b.a.a;

/**
 * Stand-in for the native ad template's style settings; the defaults only.
 */
public class a_2 {
}
