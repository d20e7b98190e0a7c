/*
 * Hands out unique temp-file paths and deletes them, keeping one shared registry of issued paths
 * under a single lock, so only paths it issued are ever removed.
 */
package app.forms;

import app.forms.port.system.core.io.FileSystem;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TempFileManager {
    private static final Logger log = Logger.getLogger(TempFileManager.class.getName());
    private static List<String> tempFiles;
    private static boolean closed = false;
    private static final Object tempLock = new Object();
    private static boolean initialized = false;
    private static ThreadLocal<Boolean> threadFlag = new ThreadLocal<Boolean>();
    private static ThreadLocal<?> threadContext = new ThreadLocal<Object>();
    static {
    // The logger does not forward to parent handlers, so its messages reach only handlers attached
    // to it directly.
    log.setUseParentHandlers(false);
    }
    static String createTempPath(String fmtId) {
    String tempPath;
    synchronized (tempLock) {
        if (tempFiles == null) {
        tempFiles = new ArrayList<String>();
        }
        // The path is the system temp directory, a fixed prefix, a random UUID and then fmtId, so
        // fmtId acts as a suffix such as ".pdf".
        tempPath = FileSystem.getTempPath() + "examplecorp_temp_" + java.util.UUID.randomUUID() + fmtId;
        tempFiles.add(tempPath);
        return tempPath;
    }
    }
    static void deleteTempFile(String path) {
    synchronized (tempLock) {
        // Unknown paths are ignored; the registry is created lazily, so a delete before any create
        // does nothing.
        if (tempFiles != null && tempFiles.contains(path)) {
        File tempFile = new File(path);
        // A failed delete is only logged at INFO, and the path is still dropped from the registry.
        if (tempFile.exists() && tempFile.isFile() && !tempFile.delete()) {
            log.log(Level.INFO, "Temp file can't be deleted.");
        }
        tempFiles.remove(path);
        }
    }
    }
}
