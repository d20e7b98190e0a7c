/*
 * Abstract base whose package-private constructor limits subclassing to this package.
 */
package app.forms;

public abstract class BaseResource {

    BaseResource() {
    }
}
