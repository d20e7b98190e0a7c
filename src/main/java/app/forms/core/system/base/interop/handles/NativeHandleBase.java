/*
 * Abstract base with a protected constructor and a finalizer that only calls the inherited one.
 */
package app.forms.core.system.base.interop.handles;

public abstract class NativeHandleBase {
    protected NativeHandleBase() {
    }


    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }


}
