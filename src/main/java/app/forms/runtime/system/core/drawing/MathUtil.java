/*
 * Empty abstract type with no members; it cannot be instantiated directly.
 */
package app.forms.runtime.system.core.drawing;

public abstract class MathUtil {
}
