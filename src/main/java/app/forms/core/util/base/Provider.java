/*
 * Supplies an object on demand through provide, typed as Object.
 */
package app.forms.core.util.base;

public interface Provider <T> {
    Object provide();
}
