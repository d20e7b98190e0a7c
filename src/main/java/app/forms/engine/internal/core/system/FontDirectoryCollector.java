/*
 * Gathers the directories that hold installed font files by finding an fc-list executable on PATH
 * and running it as "fc-list : file". Each output line mentioning .otf, .ttf or .ttc is reduced to
 * a file path. Readable files contribute their parent directory to a sorted set. That set is then
 * collapsed so only top-level directories remain, and directories matching an exclude prefix are
 * dropped. Surviving paths are appended to the caller's list. Any exception is logged and ends
 * collection, keeping whatever was already added.
 */
package app.forms.engine.internal.core.system;

import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.core.diagnostics.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeMap;

public final class FontDirectoryCollector {

    public static void collectFontDirs(String[] extraExcludes, final ResizableList<String> results) {
        String execPath = null;
        // The first PATH entry containing fc-list wins. If none has it, the method returns without
        // touching results.
        for (String part : System.getenv("PATH").split(File.pathSeparator)) {
            File exec = new File(part + File.separator + "fc-list");
            if (exec.exists()) {
                execPath = exec.getAbsolutePath();
                break;
            }
        }
        if (execPath == null) {
            return;
        }

        try {
            String home = System.getProperty("user.home");
            Process process = (new ProcessBuilder(execPath, ":", "file")).start();
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            TreeMap<String, String> uniqueDirs = new TreeMap<String, String>();
            while (line != null) {
                if (line.contains(".otf") || line.contains(".ttf") || line.contains(".ttc")) {
                    // A leading "~" is expanded to the user's home. Note that replace substitutes
                    // every "~" in the line, not only the first.
                    if (line.startsWith("~")) {
                        line = line.replace("~", home);
                    }
                    // Line starts with "/path/to/font.ttf:", cut that away.
                    int pos = line.lastIndexOf(':');
                    // When a line has no colon, the last two characters are cut off instead.
                    if (pos == -1) pos = line.length() - 2;
                    File file = new File(line.substring(0, pos));
                    if (!file.exists() || !file.isFile() || !file.canRead()) {
                        Logger2.logInfo("Does not exists or have no access to font: " + file.getPath());
                        // The next line must be fetched here because continue skips the read at
                        // the bottom of the loop.
                        line = reader.readLine();
                        continue;
                    }
                    String dir = file.getParent();
                    // The TreeMap serves as a sorted set of directories: several fonts in one
                    // directory collapse into a single key.
                    uniqueDirs.put(dir, dir);
                }
                line = reader.readLine();
            }
            // The wait happens only after all output is drained, so the process is never blocked
            // on a full output pipe while waiting.
            process.waitFor();

            //Filter unique directories
            String lastDir = null;
            // TreeMap keys come sorted, so a subdirectory follows its parent and is skipped by the
            // prefix test, which includes the separator so "/a/fonts2" does not match "/a/fonts".
            for (String dir : uniqueDirs.keySet()) {
                if (lastDir == null || !dir.startsWith(lastDir + File.separator)) {
                    String path = dir;
                    if (path.startsWith("~")) {
                        path = path.replace("~", home);
                    }
                    // An exclude matches by plain string prefix, so "/usr/share" also excludes
                    // "/usr/share2".
                    for (String s : extraExcludes) {
                        if (path.startsWith(s)) {
                            path = null; // skip
                            break;
                        }
                    }
                    if (path != null) {
                        results.add(path);
                    }
                    // lastDir is updated even when the directory was excluded, so that directory's
                    // subdirectories are skipped as well rather than added in its place.
                    lastDir = dir;
                }
            }
        } catch (Exception e) {
            Logger2.logInfo("Error during the font directory collecting: " + e.getMessage());
            return;
        }
    }
}
