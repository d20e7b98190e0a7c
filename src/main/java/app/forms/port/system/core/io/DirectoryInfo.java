/*
 * Represents one directory, splitting its absolute path into a last-component name and a parent
 * path when constructed. originalPath, resolved through FileSystem.getFullPath, backs every
 * file-system call, while fullPath keeps the caller's text unless the absolute flag is set and is
 * what toString returns. Creating, deleting and listing are delegated to the static Directory
 * helpers, and listing results are wrapped back into DirectoryInfo and FileInfo objects.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

import java.io.File;

@Annotation2
public final class DirectoryInfo extends FileSystemInfo {
    public DirectoryInfo(String path) {
        this(path, false);
    }

    public DirectoryInfo(String path, boolean isAbsolute) {
        validatePath(path);
        originalPath = FileSystem.getFullPath(path);
        fullPath = (isAbsolute) ? FileSystem.getFullPath(path) : path;

        int lastIndex = originalPath.length() - 1;

        // ignore a trailing separator
        if (lastIndex > 1 && originalPath.charAt(lastIndex) == FileSystem.separatorChar) {
            --lastIndex;
        }
        // With / as separator, "/data/logs/" has lastIndex moved to the s, dirIndex 5, name "logs"
        // and parent "/data".
        int dirIndex = StringUtils2.lastIndexOfCharAt(originalPath, FileSystem.separatorChar, lastIndex);

        // No separator at all, or a path that is only the root "/": the whole path becomes the
        // name and there is no parent.
        if (dirIndex == -1 || (dirIndex == 0 && lastIndex == 0)) {
            name = originalPath;
            parentPath = null;
            return;
        }
        name = StringUtils2.substringRange(originalPath, dirIndex + 1, lastIndex - dirIndex);
        // Outside Windows, a directory directly under the root gets "/" as its parent instead of
        // an empty string.
        parentPath = (dirIndex == 0 && !FolderLocator.isWindows)
                ? StringUtils2.toStringSafe((FileSystem.separatorChar))
                : StringUtils2.substringRange(originalPath, 0, dirIndex);
        // On Windows a drive parent such as C: gets its separator back as C:\, since a bare drive
        // letter names the drive's current directory, not its root.
        if (FolderLocator.isWindows && parentPath.length() == 2
                && parentPath.charAt(1) == ':'
                && Character.isLetter(parentPath.charAt(0))) {
            parentPath = StringUtils2.appendChar(parentPath, FileSystem.separatorChar);
        }
    }

    private String name;

    private String parentPath;

    public final DirectoryInfo[] getDirectories() {
        // "*" matches every subdirectory name.
        return searchDirectories("*");
    }

    @Override
    public final String getFullPath() {
        return originalPath;
    }

    public final void delete(boolean recursive) {
        Directory.delete(originalPath, recursive);
    }

    public final DirectoryInfo[] searchDirectories(String searchPattern) {
        if (searchPattern == null) {
            throw new ArgumentNullException("searchPattern");
        }

        // A missing directory throws here rather than yielding the empty array
        // Directory.searchDirectories would return.
        if (!exists()) {
            throw new IoErrors.PathNotOnDiskException(originalPath);
        }

        String[] names = Directory.searchDirectories(originalPath, searchPattern);
        DirectoryInfo[] dirs = new DirectoryInfo[names.length];
        int k = 0;

        for (String snames : names) {
            // Each name is already joined onto originalPath, so every DirectoryInfo gets an
            // absolute path.
            dirs[k] = new DirectoryInfo(snames);
            ++k;
        }

        return dirs;
    }

    public final void create() {
        Directory.createDirectory(originalPath);
    }

    public final FileInfo[] searchFiles(String searchPattern) {
        if (searchPattern == null) {
            throw new ArgumentNullException("searchPattern");
        }

        if (!exists()) {
            throw new IoErrors.PathNotOnDiskException(originalPath);
        }

        String[] names = Directory.searchFiles(originalPath, searchPattern);
        FileInfo[] files = new FileInfo[names.length];
        int k = 0;

        for (String snames : names) {
            files[k] = new FileInfo(snames);
            ++k;
        }

        return files;
    }

    /**
     * Sets or clears the directory's hidden attribute through the file system's DOS attribute
     * view; a file system without that view (as on Linux) throws UnsupportedOperationException.
     */
    public final void setHidden(boolean hidden) {
        try {
            java.nio.file.Files.setAttribute(new File(originalPath).toPath(), "dos:hidden", hidden);
        } catch (java.io.IOException e) {
            throw new IoErrors.IOException2(e.getMessage(), e);
        }
    }

    public final boolean exists() {
        return (new File(originalPath)).exists();
    }

    @Override
    public final String toString() {
        // Returns the caller's original text, which may be relative, not originalPath.
        return fullPath;
    }


    public final FileInfo[] getFiles() {
    	// "*" matches every file name, including ones without an extension.
    	return searchFiles("*");
    }
}
