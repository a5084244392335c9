/*
 * Holds one shared request code, 49, as a mutable static field.
 */
package app.core;

public class AppConstants {
    public static int requestCode = 49;
}
