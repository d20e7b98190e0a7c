package app.forms.port.system.core.io;

import app.forms.runtime.platform.io.AsyncFileStream;
import app.forms.runtime.platform.io.StreamReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Operations on whole files (the .NET File class). Modes and access are the .NET values:
 * mode 1 create new, 2 create, 3 open, 4 open or create, 5 truncate, 6 append; access 1 read,
 * 2 write, 3 read and write.
 */
public final class FileChecker {
    private FileChecker() {
    }

    /** True when path names a file that is there (a folder is not a file). */
    public static boolean exists(String path) {
        // A null path or a folder gives false instead of throwing.
        return path != null && new File(path).isFile();
    }

    /** Deletes the file; nothing happens when it is not there. */
    public static void delete(String path) {
        if (path == null) {
            throw new ArgumentNullException("path");
        }
        try {
            // A folder that is not empty makes deleteIfExists throw, and that is rethrown below.
            Files.deleteIfExists(new File(path).toPath());
        } catch (IOException e) {
            // I/O failures are rethrown unchecked, keeping the message.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Copies source to dest; an existing dest is replaced only when overwrite is true. */
    public static void copy(String source, String dest, boolean overwrite) {
        try {
            if (overwrite) {
                Files.copy(new File(source).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                // An existing dest makes Files.copy throw FileAlreadyExistsException, which is
                // rethrown as IllegalStateException.
                Files.copy(new File(source).toPath(), new File(dest).toPath());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The whole content of the file. */
    public static byte[] readBytes(String path) {
        try {
            // The whole file is read into memory at once.
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** Opens the file for reading. */
    public static AsyncFileStream openFile(String path) {
        // Mode 3 (open) with access 1 (read).
        return new AsyncFileStream(path, 3, 1);
    }

    /** Opens the file by a mode, for reading and writing (only writing when the mode appends). */
    public static AsyncFileStream openFile(String path, int mode) {
        // Append (6) gets write-only access. Every other mode gets read and write.
        return new AsyncFileStream(path, mode, mode == 6 ? 2 : 3);
    }

    /** Opens the file by a mode, an access and a share (sharing is the platform's). */
    public static AsyncFileStream open(String path, int mode, int access, int share) {
        // share is cast to a byte, so only its low eight bits are passed.
        return new AsyncFileStream(path, mode, access, (byte) share);
    }

    /** A reader of the file's text. */
    public static StreamReader openReader(String path) {
        return new StreamReader(path);
    }
}
