package app.forms.core.internal.platform.system.io;

import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.io.File;

/**
 * Provides static methods for opening, checking and deleting a single file.
 */
public class FileOps
{

    //===========================================================================================
    // Methods
    //===========================================================================================

    /**
     * Opens the specified file with mode 3, access 1 and share 1.
     *
     * @param path The file to be opened.
     * @return A {@link FileStream} on the specified path.
     */
    public static FileStream openFile(String path)
    {
        // Mode, access and share are passed as raw numbers; their meaning is defined by
        // FileStream.
        return new FileStream(path,
                              3,
                              1,
                              1);
    }

    /**
     * Determines whether the specified file exists.
     *
     * @param path The file to check.
     * @return {@code true} if {@code path} names an existing file; {@code false} if it does not, or if {@code path}
     *         is {@code null} or a zero-length string.
     */
    public static boolean isExistingFile(String path) {
        if (path == null) {
            return false;
        }
        // An empty path returns false rather than resolving to the working directory.
        if (path.length() == 0) {
            return false;
        }

        File info = new File(path);
        // isFile already implies existence, so a directory at this path yields false.
        return info.isFile() && info.exists();
    }

    /**
     * Opens a {@link FileStream} on the specified path with the specified mode. Mode 6 opens with access 2, every
     * other mode with access 3; sharing is always 0.
     *
     * @param path The file to open.
     * @param mode The mode to open the file with.
     * @return A {@link FileStream} opened in the specified mode and path.
     */
    public static FileStream openWithMode(String path, int mode)
    {
        // Only mode 6 gets access 2; sharing 0 means the stream is opened without sharing.
        return new FileStream(path,
                              mode,
                              mode == 6 ? 2 : 3,
                              0);
    }

    /**
     * Creates a {@link StreamReader} for the specified path.
     *
     * @param path
     *            The path to read.
     *
     * @return A {@link StreamReader} on the specified path.
     */
    public static StreamReader openDirectory(String path) {
        return new StreamReader(path);
    }

    /**
     * Deletes the specified file.
     *
     * @param path The name of the file to be deleted.
     */
    public static void delete(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        if (StringUtils2.trimWhitespace(path).length() == 0) {
            throw new ArgumentOutOfRangeException("path");
        }

        // A missing parent directory is reported as an error, while a missing file in an existing
        // directory is silently ignored.
        String directory = FileSystem.getDirectoryName(path);
        if (!StringUtils2.isNullOrEmpty(directory) && !DirectoryUtil.directoryExists(directory)) {
            throw new DictInitializer(
                    StringUtils2.format("Could not find a part of the path \"{0}\".", path)
            );
        }

        File file = new File(path);
        // Directories are never deleted here, and a path that names nothing is a no-op.
        if (file.isFile() && file.exists()) {
            // File.delete reports failure by returning false, so it must be checked to raise an
            // error.
            if (!file.delete()) {
                throw new FileIoException("File was not deleted: " + path);
            }
        }
    }

}
