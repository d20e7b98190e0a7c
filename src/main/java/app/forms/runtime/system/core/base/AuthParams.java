/*
 * Abstract base with no state; only subclasses can call its protected constructor.
 */
package app.forms.runtime.system.core.base;

public abstract class AuthParams {
    protected AuthParams() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

}
