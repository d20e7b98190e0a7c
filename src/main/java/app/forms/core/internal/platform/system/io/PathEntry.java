/*
 * Describes one path, keeping the path as given, a full name that is either resolved through
 * FileSystem.getFullPath or left as given, and the last path segment split into name and parent
 * directory. Deletion works on the path as given, not the full name.
 */
package app.forms.core.internal.platform.system.io;

import app.forms.port.system.core.io.FileSystem;
import app.forms.runtime.core.system.OperatingSystem;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class PathEntry extends FileSystemInfo {
    private String name;
    private String directory;

    PathEntry(String s, boolean b)
    {
        checkPath(s);
        originalPath = s;
        fullName = b ? FileSystem.getFullPath(s) : s;
        // b2 is the index of the last character of the segment. A single trailing separator is
        // stepped over only when the path is longer than two characters; for example, in "/a/b/"
        // b2 moves from 4 to 3.
        int b2 = originalPath.length() - 1;
        if (b2 > 1 && originalPath.charAt(b2) == FileSystem.separatorChar) {
            b2--;
        }
        final int lastIndexOfCharFrom = StringUtils2.lastIndexOfCharAt(originalPath, FileSystem.separatorChar, b2);
        // No separator, or a path that is just one separator such as "/", leaves the whole path as
        // the name with no directory.
        if (lastIndexOfCharFrom == -1 || (lastIndexOfCharFrom == 0 && b2 == 0)) {
            name = originalPath;
            directory = null;
        }
        else {
            // For "/a/b/", the last separator at or before index 3 is at index 2, so the name is
            // "b" and the directory is "/a".
            name = StringUtils2.substringRange(originalPath, lastIndexOfCharFrom + 1, b2 - lastIndexOfCharFrom);
            // For "/a", the separator is at index 0, so the directory is the root separator,
            // except on Windows where the text before it is taken.
            directory = ((lastIndexOfCharFrom != 0 || OperatingSystem.isWindows) ? StringUtils2.substringRange(originalPath, 0, lastIndexOfCharFrom) : String.valueOf(FileSystem.separatorChar));
            // A bare drive such as "C:" keeps its trailing separator.
            if (OperatingSystem.isWindows && directory.length() == 2 && directory.charAt(1) == ':' && Character.isLetter(directory.charAt(0))) {
                directory = StringUtils2.appendChar(directory, FileSystem.separatorChar);
            }
        }
    }

    @Override
    public final String getFullName() {
        return fullName;
    }

    @Override
    public final void delete() {
        delete(false);
    }

    public final void delete(final boolean b) {
        // The flag is passed straight to DirectoryUtil.delete, and the no-argument delete passes
        // false.
        DirectoryUtil.delete(originalPath, b);
    }

    @Override
    public final String toString() {
        return fullName;
    }
}
