package app.forms.core.internal.platform.system.io;

import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Base class for file and directory information objects.
 */
public abstract class FileSystemInfo
{

    //===========================================================================================
    // Fields
    //===========================================================================================

    /**
     * The date January 1, 1601.
     */
    private static DateTime FILE_TIME_EPOCH = new DateTime(1601, 1, 1);

    /**
     * The full path of the directory or file.
     */
    protected String fullName;

    /**
     * Set to false here and never read or changed in this class.
     */
    private boolean disposed = false;

    /**
     * The original path.
     */
    protected String originalPath = null;


    //===========================================================================================
    // Constructors
    //===========================================================================================

    /**
     * Hidden constructor for the {@link FileSystemInfo} class.
     */
    protected FileSystemInfo()
    {
    }


    //===========================================================================================
    // Methods
    //===========================================================================================

    /**
     * Verifies that a file path is valid.
     *
     * @param path The path to check.
     */
    protected static void checkPath(String path) {
        // A null path is rejected before trimming, which would otherwise fail on null.
        if (path == null) {
            throw new ArgumentNullException("path");
        }

        // A path of only whitespace counts as empty and is rejected, not just a zero-length
        // string.
        if (StringUtils2.trimWhitespace(path).length() == 0) {
            throw new ArgumentOutOfRangeException("An empty file name is not valid.");
        }
    }

    /**
     * Gets the full path of the directory or file.
     *
     * @return A {@link String} containing the full path of the directory or file.
     */
    public abstract String getFullName();

    /**
     * Gets the full path of the directory or file, resolved through {@link FileSystem}.
     *
     * @return A {@link String} containing the full path of the directory or file.
     */
    public String getFullPath() {
        // Resolution is applied on every call to the subclass's full name; nothing is cached here.
        return FileSystem.getFullPath(getFullName());
    }

    /**
     * Gets the original path.
     *
     * @return A {@link String} containing the original path.
     */
    public String getOriginalPath()
    {
        return originalPath;
    }

    /**
     * Deletes the file or directory.
     */
    public abstract void delete();

}
