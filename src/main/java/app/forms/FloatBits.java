/*
 * Declares the FloatBits type, which has no fields or methods.
 */
package app.forms;

public class FloatBits {
}
