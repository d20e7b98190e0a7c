package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.port.system.core.io.FileChecker;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AsyncFileStream;

/// <summary>
/// Represent a stream for direct operations with a file.
/// </summary>
public final class LocalFile extends PixelStreamWrapper {
    
    /// <summary>
    /// Initializes a new instance of the <see cref="LocalFile"/> class.
    /// </summary>
    private LocalFile(AsyncFileStream target, boolean f1, boolean f2, boolean f3, boolean enabled) {
        // The three flag arguments f1, f2 and f3 are not used.
        super(target, true, enabled);
        // The path is captured now, so releaseResources can delete the file after the stream is
        // closed.
        this.path = target.getPath();
    }
    
    /// <summary>
    /// Contains the physical path of the corresponding file.
    /// </summary>
    private final String path;
    
    /// <summary>
    /// Gets a value indicating whether the physical file should be deleted when this object is disposed.
    /// </summary>
    private final boolean deleteOnDispose = false;
    
    /// <summary>
    /// Indicates whether the file still has to be deleted.
    /// </summary>
    private boolean pending = false;
    
    /// <summary>
    /// Creates a file stream for the specified path.
    /// </summary>
    /// <param name="entry">The path to the file.</param>
    static LocalFile forPath(String entry, boolean write) {
        // Both null and empty paths are rejected, and the message names "fileLocation".
        if (StringUtils2.isNullOrEmpty(entry)) {
            throw new ArgumentNullException("fileLocation");
        }
        // The write flag is not used; the open arguments are always the same.
        AsyncFileStream stream = FileChecker.open(entry, 3, 3, 3);
        return new LocalFile(stream, false, false, true, true);
    }
    
    @Override
    
    /// <inheritdoc/>
    protected final void onRelease() {
        // Both flags start false and are never changed, so deletion does not happen with the shown
        // code.
        if (this.deleteOnDispose && this.pending) {
            FileChecker.delete(this.path);
            this.pending = false;
        }
        // The base release runs after the optional delete.
        super.onRelease();
    }
}
