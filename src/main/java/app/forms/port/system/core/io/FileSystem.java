/*
 * Works with path strings the way the .NET Path class does, using both this platform's separator
 * and '/' when splitting. Most members only inspect the string, and only getFullPath and getRoot
 * go through java.nio paths. getTempFileName and the two property readers are the only members
 * that touch the file system or JVM settings.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.io.File;
import java.io.IOException;

/**
 * Operations on path strings (the .NET Path class): joining, splitting, making absolute, and
 * the temporary folder.
 */
public final class FileSystem {
    /** The separator of folders in a path on this platform. */
    public static final char separatorChar = File.separatorChar;
    /** The other separator accepted in paths: '/' where the separator is '\\', else '\\'. */
    public static final char altSeparatorChar = File.separatorChar == '/' ? '\\' : '/';

    private FileSystem() {
    }

    /**
     * Joins the parts with the separator; a part that is rooted starts the path again, and null
     * parts are refused. Example: combine("a", "b", "c.txt") is "a/b/c.txt" on Unix.
     */
    public static String combine(String... parts) {
        // A rooted part clears what is built so far, so combine("a", "/b", "c") gives "/b/c" on
        // Unix. Empty parts are skipped and add no separator.
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p == null) {
                throw new ArgumentNullException("path");
            }
            if (p.isEmpty()) {
                continue;
            }
            if (isPathRooted(p)) {
                sb.setLength(0);
            } else if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar
                    && sb.charAt(sb.length() - 1) != '/') {
                // A separator is added only when the text so far does not already end with one, so
                // combine("a/", "b") gives "a/b" rather than "a//b".
                sb.append(File.separatorChar);
            }
            sb.append(p);
        }
        return sb.toString();
    }

    /** The absolute, normalized form of path (". " and ".." steps taken out). */
    public static String getFullPath(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        // A blank path such as "  " is refused. A non-blank path is passed on untrimmed.
        if (path.trim().isEmpty()) {
            throw new ArgumentException("The path is not of a legal form.");
        }
        // A relative path is resolved against the JVM's working directory.
        return new File(path).toPath().toAbsolutePath().normalize().toString();
    }

    /** The file name and extension of path: what follows the last separator. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator, i is -1 and the whole path is returned. A path ending in a separator
        // gives "".
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        return path.substring(i + 1);
    }

    /** The extension of the file name in path with its dot (".afm"), or "" when it has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" gives ".gz". A name ending in a dot, such as
        // "name.", gives "".
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot);
    }

    /** The folder part of path, or null for a root or null path. */
    public static String getDirectoryName(String path) {
        if (path == null) {
            return null;
        }
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar));
        if (i < 0) {
            // A bare file name such as "a" has an empty folder part, not null.
            return "";
        }
        if (i == 0) {
            // A path with its only separator at the start: "/a" gives "/", and "/" alone gives
            // null.
            return path.length() == 1 ? null : path.substring(0, 1);
        }
        return path.substring(0, i);
    }

    /** The root of path ("/" or "C:\\"), or "" for a relative path. */
    public static String getRoot(String path) {
        if (path == null) {
            return null;
        }
        java.nio.file.Path root = new File(path).toPath().getRoot();
        return root == null ? "" : root.toString();
    }

    public static boolean isPathRooted(String path) {
        return path != null && (path.startsWith("/") || path.startsWith(File.separator)
                || (path.length() >= 2 && path.charAt(1) == ':') || new File(path).isAbsolute());
    }

    /** The temporary folder, ending with a separator. */
    public static String getTempPath() {
        String tmp = System.getProperty("java.io.tmpdir");
        // The separator is added only when java.io.tmpdir lacks one, so callers can append a file
        // name directly.
        return tmp.endsWith(File.separator) ? tmp : tmp + File.separator;
    }

    /** Makes a new empty file with a unique name in the temporary folder and gives its path. */
    public static String getTempFileName() {
        try {
            return File.createTempFile("tmp", ".tmp").getAbsolutePath();
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, keeping its message and cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The folder for this user's application data (the user's home folder). */
    public static String getUserDataPath() {
        return System.getProperty("user.home");
    }
}
