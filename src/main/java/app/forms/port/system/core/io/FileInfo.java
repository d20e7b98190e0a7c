/*
 * Represents a file path, keeping the caller's text for toString and error messages while the
 * resolved absolute path backs the existence and length queries.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

import java.io.File;

@Annotation2
public final class FileInfo extends FileSystemInfo {
    public FileInfo(String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }
        validatePath(fileName);
        fullPath = fileName;
        originalPath = FileSystem.getFullPath(fileName);
    }

    @Override
    public final String getFullPath() {
        return FileSystem.getFullPath(originalPath);
    }

    public final boolean exists() {
        return (new File(originalPath)).exists();
    }

    public final long getLength() {
        // Existence is checked first because File.length returns 0 for a missing file, which would
        // look like an empty one.
        if (!exists()) throw new IoErrors.FileNotFoundException2(StringUtils2.concatAll("Could not find file \"", fullPath, "\"."), fullPath);
        return (new File(originalPath)).length();
    }

    @Override
    public final String toString() {
        return fullPath;
    }
}
