package app.forms.imaging.drawing;

import app.forms.imaging.common.PublicType;
import app.imaging.engine.image.internal.runtime.exceptions.ObjectDisposedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.internal.core.runtime.Disposables;

import java.io.Closeable;

/// <summary>
/// Defines a object that holds or exposes unmanaged resources.
/// </summary>
@PublicType()
public class DisposableResource implements Disposable2, Closeable {
    
    /// <summary>
    /// Throws an <see cref="ObjectDisposedException"/>, if the object is already disposed.
    /// </summary>
    protected final void checkNotDisposed() {
        // The disposed flag is set even when onDispose or onRelease throws, so this check then
        // fails too.
        if (this.disposed) {
            throw new ObjectDisposedException(this.getClass().getSimpleName());
        }
    }
    
    /**
     * The guard skips a second dispose.
     */
    @Override
    
    /// <summary>
    /// Releases the used resources, including unmanaged ones.
    /// </summary>
    public void close() {
        if (!this.disposed) {
            this.dispose();
        }
    }
    
    @Override
    
    /// <summary>
    /// Releases the used resources, including unmanaged ones.
    /// </summary>
    public final void dispose() {
        // Cleanup runs at most once. onDispose always runs before onRelease, and onRelease is
        // skipped when onDispose throws.
        if (!this.disposed) {
            try {
                this.onDispose();
                this.onRelease();
            } finally {
                this.disposed = true;
            }
        }
        // Runs on every call, even when the object is already disposed.
        Disposables.disposing(this);
    }
    
    /// <summary>
    /// Called first when the object is disposed.
    /// </summary>
    protected void onDispose() {
    }
    
    /// <summary>
    /// Determines whether the <see cref="DisposableResource"/> instance is disposed.
    /// </summary>
    public final boolean isDisposed() {
        return this.disposed;
    }
    
    /// <summary>
    /// Called after <see cref="onDispose"/> when the object is disposed.
    /// </summary>
    protected void onRelease() {
    }
    
    @Override
    
    /// <summary>
    /// Ensures that unmanaged resources are released before the garbage collection or auto-disposal.
    /// </summary>
    protected void finalize() {
        // A dispose failure during finalization is not reported to the caller.
        if (!this.disposed) {
            this.dispose();
        }
    }
    
    /// <summary>
    /// Indicates whether the current instance is disposed.
    /// </summary>
    private volatile boolean disposed;
}
