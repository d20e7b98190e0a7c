/*
 * Holds one mutable static integer with no initializer, so it starts at zero.
 */
package engine.document;

public class Version {
    public static int value;
}
