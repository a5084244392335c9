package b.e.b.d.h.a;

/**
 * Stand-in for the Google Mobile Ads native ad options; the defaults only.
 */
public class be {
}
