/*
 * Resolves operating-system facts for the runtime: the host name, environment variables, a
 * platform id with an OS version, and the paths of well-known user and system folders chosen by an
 * integer location id. detectLocation maps SystemUtils OS flags to a PlatformVersion, parsing the
 * OS version text when no fixed version applies. getFolder runs Windows "reg query" commands
 * through queryRegistry, or builds home-relative paths on other systems, with resolveXdgDir
 * reading XDG settings. Environment lookups go through loadEnvironment, which fills a static cache
 * once with lowercased keys and reuses it for every later call.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.runtime.platform.io.StreamReader;
import app.forms.util.data.common.lists.ByteList;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import app.forms.port.system.core.io.Directory;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import app.forms.engine.core.base.util.SystemUtils;
import app.forms.core.collections.ResizableList;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * All members are static; envCache is the only state that is filled lazily, on the first
 * environment lookup.
 */
public class FolderLocator {
    /**
     * Null until loadEnvironment first runs; after that it is never rebuilt, and its keys are
     * always lowercased names.
     */
    private static Hashtable2 envCache;
    private static Hashtable2 emptyEnv = new Hashtable2();
    /**
     * Holds SystemUtils.lineSeparator, not an OS name; getLineSeparator returns this value.
     */
    public static String osName = SystemUtils.lineSeparator;
    /**
     * Copied from SystemUtils when the class initializes; getFolder tests this copy, while
     * detectLocation reads SystemUtils.isWindows directly.
     */
    public static boolean isWindows = SystemUtils.isWindows;
    
    public static String localHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (UnknownHostException e) {
            // A failed local-host lookup is rethrown as ManagedException, with the original
            // exception kept as the cause.
            throw new ManagedException(e.getMessage(), e);
        }
    }
    
    /**
     * Splits the text into groups at '.' or '-' and turns up to four of them into a Version. For
     * example, "10.0.19045" gives the groups 10, 0 and 19045, so the result is Version(10, 0,
     * 19045).
     */
    private static Version parseVersion(String value) {
        // The appended '.' acts as a final separator, so the last group is stored without a check
        // after the loop.
        String text = value.trim() + ".";
        final ResizableList<String> groups = new ResizableList<String>();
        String buffer = StringUtils2.EMPTY;
        for (final char ch : text.toCharArray()) {
            // A space ends parsing without storing the pending buffer: in "5.1 Service Pack" only
            // the group 5 is kept, so the result is Version(5, 0).
            if (ch == ' ') {
                break;
            }
            if (ch == '.' || ch == '-') {
                if (StringUtils2.isNullOrEmpty(buffer)) {
                    // a separator with nothing collected is kept as text once a group exists
                    if (groups.size() != 0) {
                        // With "1..2", the second '.' goes into the buffer and the groups become 1
                        // and ".2".
                        buffer += ch;
                    }
                    continue;
                }
                groups.add(buffer);
                buffer = StringUtils2.EMPTY;
            }
            else {
                // Characters before the first group are skipped until a digit appears, so "v2.6"
                // parses as 2 and 6.
                if (groups.size() == 0 && !Character.isDigit(ch)) {
                    continue;
                }
                buffer += ch;
            }
        }
        // Only four slots exist, so groups after the fourth are ignored; unused slots stay 0.
        final int[] vers = { 0, 0, 0, 0 };
        int cnt = groups.size();
        if (cnt > 4) {
            cnt = 4;
        }
        for (int i = 0; i < cnt; ++i) {
            final String g = groups.get(i);
            // r starts at 0, so vers[i] stays 0 unless tryParseIntDefault writes a parsed value
            // into r.
            final int[] r = { 0 };
            IntConversions.tryParseIntDefault(g, r);
            vers[i] = r[0];
        }
        // A single group yields Version(major, 0) because vers[1] is still 0. No groups at all,
        // for example when the text holds no digit, falls to the default case, Version(0, 0).
        switch (cnt) {
            case 1:
            case 2: {
                return new Version(vers[0], vers[1]);
            }
            case 3: {
                return new Version(vers[0], vers[1], vers[2]);
            }
            case 4: {
                return new Version(vers[0], vers[1], vers[2], vers[3]);
            }
            default: {
                return new Version(0, 0);
            }
        }
    }
    
    /**
     * Wraps a fixed major and minor number into a PlatformVersion for the OS branches that do not
     * parse text.
     */
    private static PlatformVersion versionedFolder(final int platformId, final int major, final int minor, final String patchLevel) {
        return newFolderInfo(platformId, new Version(major, minor), patchLevel);
    }
    
    private static PlatformVersion newFolderInfo(final int platformId, final Version version, final String patchLevel) {
        return new PlatformVersion(platformId, version, patchLevel);
    }
    
    /**
     * Returns the platform id and version for the running OS, taken from SystemUtils flags. A
     * fixed version is used where a flag matches, and a parse of SystemUtils.osVersion otherwise.
     * The patch level is passed through unchanged.
     */
    public static PlatformVersion detectLocation() {
        final String osname = SystemUtils.osName;
        final String version = SystemUtils.osVersion;
        final String patchLevel = SystemUtils.osPatchLevel;
        // The flags are tested in order and the first true one wins, so the order of these checks
        // decides the result when more than one flag holds.
        if (SystemUtils.isWindows) {
            if (SystemUtils.isWindows95) {
                return versionedFolder(1, 4, 0, patchLevel);
            }
            if (SystemUtils.isWindows98) {
                return versionedFolder(1, 4, 10, patchLevel);
            }
            if (SystemUtils.isWindowsMe) {
                return versionedFolder(1, 4, 90, patchLevel);
            }
            if (SystemUtils.isWindowsCe) {
                return versionedFolder(3, 3, 0, patchLevel);
            }
            if (SystemUtils.isWindowsNt) {
                // Within the NT branch, only the exact text "4.0" gives version 4.0; every other
                // NT version string gives 3.51.
                if (version.equals("4.0")) {
                    return versionedFolder(2, 4, 0, patchLevel);
                }
                return versionedFolder(2, 3, 51, patchLevel);
            }
            else {
                if (SystemUtils.isWindowsXp) {
                    return versionedFolder(2, 5, 1, patchLevel);
                }
                if (SystemUtils.isWindowsVista) {
                    return versionedFolder(2, 6, 0, patchLevel);
                }
                if (SystemUtils.isWindows7) {
                    return versionedFolder(2, 6, 1, patchLevel);
                }
                if (SystemUtils.isWindows8) {
                    return versionedFolder(2, 6, 2, patchLevel);
                }
                if (SystemUtils.isWindows81) {
                    return versionedFolder(2, 6, 3, patchLevel);
                }
                if (SystemUtils.isWindows2000) {
                    return versionedFolder(2, 5, 0, patchLevel);
                }
                if (SystemUtils.isWindows2003) {
                    return versionedFolder(2, 5, 2, patchLevel);
                }
                if (SystemUtils.isWindows2008) {
                    // This gives the same id and version as the Vista check, and it is reached
                    // only when all the earlier flags are false.
                    return versionedFolder(2, 6, 0, patchLevel);
                }
                if (SystemUtils.isWindowsServer2008R2) {
                    return versionedFolder(2, 6, 1, patchLevel);
                }
                if (SystemUtils.isWindowsServer2012) {
                    return versionedFolder(2, 6, 2, patchLevel);
                }
                // A Windows system with none of the listed flags keeps platform id 2 and takes its
                // version from the parsed OS version text.
                return newFolderInfo(2, parseVersion(version), patchLevel);
            }
        }
        else if (SystemUtils.isMacOsX) {
            return newFolderInfo(6, parseVersion(version), patchLevel);
        }
        else if (SystemUtils.isUnix) {
            return newFolderInfo(4, parseVersion(version), patchLevel);
        }
        else {
            if (SystemUtils.isMacOs) {
                return newFolderInfo(7, parseVersion(version), patchLevel);
            }
            if (SystemUtils.isOs2) {
                return newFolderInfo(8, parseVersion(version), patchLevel);
            }
            // Any system matching none of these flags fails here, with the name, version and patch
            // level in the message.
            throw new InvalidStateException(StringUtils2.format("Unrecognized OS: {0}, {1}, {2}", osname, version, patchLevel));
        }
    }
    
    /**
     * Builds envCache on the first call, lowercasing every key so that getEnvValue can match names
     * without regard to case.
     */
    private static Hashtable2 loadEnvironment() {
        if (FolderLocator.envCache == null) {
            FolderLocator.envCache = new Hashtable2();
            for (final Map.Entry<String, String> entry : System.getenv().entrySet()) {
                FolderLocator.envCache.put(entry.getKey().toLowerCase(), entry.getValue());
            }
            // The shell fallback below runs only when the JVM supplies no environment variables at
            // all.
            if (!FolderLocator.envCache.isEmpty()) {
                return FolderLocator.envCache;
            }
            // no environment from the JVM: read it from the shell instead
            final Runtime r = Runtime.getRuntime();
            final String os = System.getProperty("os.name").toLowerCase();
            String opt;
            // The "windows 9" check must come before the generic "windows" test, because those
            // names also contain "windows".
            if (os.contains("windows 9")) {
                opt = "command.com /c set";
            }
            else if (os.contains("nt") || os.contains("windows")) {
                opt = "cmd.exe /c set";
            }
            else {
                opt = "env";
            }
            try {
                final Process pr = r.exec(opt);
                final BufferedReader buffer = new BufferedReader(new InputStreamReader(pr.getInputStream()));
                while (true) {
                    final String line = buffer.readLine();
                    if (line == null) {
                        break;
                    }
                    // Each line is split at its first '=', so a value that itself contains '='
                    // keeps it intact.
                    final int idx = line.indexOf('=');
                    final String key = line.substring(0, idx);
                    final String value = line.substring(idx + 1);
                    FolderLocator.envCache.set(key.toLowerCase(), value);
                }
            }
            catch (IOException e) {
                // envCache is already non-null at this point, so after this exception later calls
                // return the partly filled table without running the command again.
                throw new IoErrors.IOException2(e.getMessage(), e);
            }
        }
        return FolderLocator.envCache;
    }
    
    public static String getHostName() {
        return localHostName();
    }
    
    /**
     * The name is lowercased to match the lowercased cache keys, so "Path" and "PATH" find the
     * same entry.
     */
    public static String getEnvValue(final String name) {
        final Hashtable2 registry = loadEnvironment();
        return (String)registry.getItem(name.toLowerCase());
    }
    
    public static String getLineSeparator() {
        return osName;
    }
    
    public static String getUserName() {
        return SystemUtils.userName;
    }
    
    public static String getCurrentDirectory() {
        return Directory.getCurrentDirectory();
    }
    
    /**
     * Maps a location id to a folder path. On Windows most ids read a value from the user
     * shell-folders registry key, and a few read environment variables instead. On other systems
     * the path is built from the user's home directory. Ids without a mapping give an empty
     * string.
     */
    public static String getFolder(final int locationId) {
        String path = "";
        if (FolderLocator.isWindows) {
            String command;
            switch (locationId) {
                case 2: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Programs";
                    break;
                }
                case 16: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Desktop";
                    break;
                }
                // Id 17, like any id without a case, returns the initial empty path.
                case 17: {
                    return path;
                }
                case 43: {
                    return getEnvValue("CommonProgramFiles");
                }
                case 28: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "\"Local AppData\"";
                    // For this id and the other registry cases that return directly, a null or
                    // empty registry result falls back to an environment variable.
                    path = queryRegistry(command);
                    if (path == null || path.isEmpty()) {
                        return System.getenv("LOCALAPPDATA");
                    }
                    return path;
                }
                case 39: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "\"My Pictures\"";
                    break;
                }
                case 26: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "AppData";
                    path = queryRegistry(command);
                    if (path == null || path.isEmpty()) {
                        return System.getenv("APPDATA");
                    }
                    return path;
                }
                case 35: {
                    command = "reg query \"HKLM\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "\"Common AppData\"";
                    path = queryRegistry(command);
                    if (path == null || path.isEmpty()) {
                        return System.getenv("ALLUSERSPROFILE");
                    }
                    return path;
                }
                case 33: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Cookies";
                    break;
                }
                case 34: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "History";
                    break;
                }
                case 6: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Favorites";
                    break;
                }
                case 11: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "\"Start Menu\"";
                    break;
                }
                case 7: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Startup";
                    break;
                }
                case 21: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Templates";
                    break;
                }
                case 38: {
                    return getEnvValue("ProgramFiles");
                }
                case 0: {
                    // Id 0 runs the same Desktop query as id 16.
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Desktop";
                    break;
                }
                case 37: {
                    // The path is built from the SystemRoot environment variable followed by
                    // "\System32".
                    return getEnvValue("SystemRoot") + "\\System32";
                }
                case 32: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Cache";
                    break;
                }
                case 5: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Personal";
                    path = queryRegistry(command);
                    if (path == null || path.isEmpty()) {
                        return System.getenv("USERPROFILE") + File.separator + "Documents";
                    }
                    return path;
                }
                case 9: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "SendTo";
                    break;
                }
                case 13: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "\"My Music\"";
                    break;
                }
                case 8: {
                    command = "reg query \"HKCU\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\" /v " + "Recent";
                    break;
                }
                default: {
                    return path;
                }
            }
            // Only the cases that break out of the switch reach this shared query, and each of
            // them has set its command.
            path = queryRegistry(command);
        }
        else {
            // path is preset to ~/.local/share, which is the result for id 28 and is replaced by
            // every other case that breaks.
            final String home = SystemUtils.userHome;
            final String local = FileSystem.combine(home, ".local");
            path = FileSystem.combine(local, "share");
            final String config = FileSystem.combine(home, ".config");
            // Either Mac flag enables the macOS layout under the home directory.
            final boolean osx = SystemUtils.isMacOs || SystemUtils.isMacOsX;
            switch (locationId) {
                case 16: {
                    path = resolveXdgDir(config, home, "XDG_DESKTOP_DIR", "Desktop");
                    break;
                }
                case 39: {
                    if (osx) {
                        final String apps = "Pictures";
                        path = FileSystem.combine(home, apps);
                        break;
                    }
                    final String name = "Pictures";
                    final String fallback = "XDG_PICTURES_DIR";
                    // Outside macOS, the pictures folder comes from XDG_PICTURES_DIR or
                    // user-dirs.dirs, with ~/Pictures as the default.
                    return resolveXdgDir(config, home, fallback, name);
                }
                case 26: {
                    path = config;
                    break;
                }
                case 6: {
                    if (osx) {
                        final String library = FileSystem.combine(home, "Library");
                        path = FileSystem.combine(library, "Favorites");
                        break;
                    }
                    // Favorites, cache (32) and applications (38) exist only for macOS here; on
                    // other systems they return an empty string.
                    return StringUtils2.EMPTY;
                }
                case 32: {
                    if (osx) {
                        path = FileSystem.combine(FileSystem.combine(home, "Library"), "Caches");
                        break;
                    }
                    return StringUtils2.EMPTY;
                }
                case 21: {
                    path = resolveXdgDir(config, home, "XDG_TEMPLATES_DIR", "Templates");
                    break;
                }
                case 38: {
                    if (osx) {
                        path = "/Applications";
                        break;
                    }
                    return StringUtils2.EMPTY;
                }
                case 35: {
                    path = "/usr/share";
                    break;
                }
                case 13: {
                    if (osx) {
                        final String apps2 = "Music";
                        path = FileSystem.combine(home, apps2);
                        break;
                    }
                    final String name2 = "Music";
                    final String fallback2 = "XDG_MUSIC_DIR";
                    return resolveXdgDir(config, home, fallback2, name2);
                }
                case 5: {
                    path = home;
                    break;
                }
                case 0: {
                    path = resolveXdgDir(config, home, "XDG_DESKTOP_DIR", "Desktop");
                    break;
                }
                // Nothing is assigned because path already holds the ~/.local/share value set
                // before the switch.
                case 28: {
                    // path already holds ~/.local/share
                    break;
                }
                default: {
                    return StringUtils2.EMPTY;
                }
            }
        }
        return path;
    }
    
    /**
     * Reads the stream in 1024-byte chunks until read returns -1, and returns the bytes collected.
     */
    private static byte[] readAllBytes(final InputStream stream) {
        final ByteList result = new ByteList();
        final int chunkSize = 1024;
        final byte[] buffer = new byte[chunkSize];
        int readBytes;
        try {
            do {
                readBytes = stream.read(buffer);
                if (readBytes > 0) {
                    result.appendRange(buffer, 0, readBytes);
                }
            } while (readBytes != -1);
        }
        catch (IOException ex) {}
        return result.toArrayAndClear();
    }
    
    /**
     * Runs chcp.com to learn the console code page, then runs the given command and decodes its
     * output with that code page. It returns the last column of that output.
     */
    private static String queryRegistry(final String command) {
        try {
            // the active console code page is used to decode the command output
            final Process process = Runtime.getRuntime().exec("chcp.com");
            // Waiting for the process to finish first means its whole output is already available
            // when it is read.
            process.waitFor();
            final InputStream stream = process.getInputStream();
            byte[] content = readAllBytes(stream);
            stream.close();
            final String c = new String(content);
            // Takes the text after the last character with code 58; when that character does not
            // appear, the last five characters are used instead.
            int idx = c.lastIndexOf(58);
            int start;
            int end;
            if (idx >= 0) {
                start = idx + 1;
                end = c.length();
            }
            else {
                start = c.length() - 5;
                end = c.length();
            }
            // Every whitespace character is removed so that the remaining text can be passed to
            // Charset as a code page name.
            final String cp = c.substring(start, end).trim().replaceAll("[\r\n\t ]", "");
            final Process p = Runtime.getRuntime().exec(command);
            p.waitFor();
            final InputStream reader = p.getInputStream();
            content = readAllBytes(reader);
            reader.close();
            String s = null;
            if (!cp.isEmpty()) {
                try {
                    // The code page is used only when the platform supports it; otherwise s stays
                    // null and the default charset decodes the output below.
                    if (Charset.isSupported(cp)) {
                        s = new String(content, cp);
                    }
                }
                catch (UnsupportedEncodingException ex) {}
            }
            if (s == null) {
                s = new String(content);
            }
            // the value is the last column of the reg query output
            final String[] parts = s.split("\\s\\s+");
            if (parts.length == 0) {
                return "";
            }
            // The last part is split again at tabs, for output whose columns are separated by a
            // tab.
            final String[] tabs = parts[parts.length - 1].split("\\t");
            if (tabs.length == 0) {
                return "";
            }
            return tabs[tabs.length - 1];
        }
        catch (Exception e) {
            // Any exception ends the query, and its message is returned in place of a path.
            return e.getMessage();
        }
    }
    
    /**
     * Finds a user directory by checking, in order, the environment variable, the matching key in
     * configDir/user-dirs.dirs, and finally home/defaultName.
     */
    private static String resolveXdgDir(final String configDir, final String home, final String envName, final String defaultName) {
        final String val = getEnvValue(envName);
        // An unset or empty variable falls through to the settings file.
        if (val != null && !StringUtils2.equalsSafe(val, StringUtils2.EMPTY)) {
            return val;
        }
        final String file = FileSystem.combine(configDir, "user-dirs.dirs");
        if (!FileChecker.exists(file)) {
            // Without a settings file, the default folder under home is returned at once.
            return FileSystem.combine(home, defaultName);
        }
        try {
            final StreamReader reader = new StreamReader(file);
            try {
                String line =  reader.readLine();
                while (line != null) {
                    line = StringUtils2.trimWhitespace(line);
                    final int idx = StringUtils2.indexOf(line, '=');
                    // The '=' must come after index 8, so shorter keys are skipped; every
                    // XDG_*_DIR name is at least nine characters long.
                    if (idx > 8) {
                        final String key = StringUtils2.substringRange(line, 0, idx);
                        if (StringUtils2.equalsSafe(key, envName)) {
                            // Surrounding double quotes are removed, so
                            // XDG_MUSIC_DIR="$HOME/Music" yields $HOME/Music.
                            String value = StringUtils2.trimChars(StringUtils2.substringFrom(line, idx + 1), '"');
                            boolean isRelative = false;
                            if (StringUtils2.startsWith(value, "$HOME/")) {
                                // Removing the six-character "$HOME/" prefix leaves "Music", which
                                // is then joined to home.
                                value = StringUtils2.substringFrom(value, 6);
                                isRelative = true;
                            }
                            else if (!StringUtils2.startsWith(value, "/")) {
                                isRelative = true;
                            }
                            // Absolute values are returned as written; relative ones are resolved
                            // against home.
                            return isRelative ? FileSystem.combine(home, value) : value;
                        }
                    }
                    line =  reader.readLine();
                }
            }
            finally {
                // The reader is disposed on every exit from the loop, including the early return
                // for a matching key.
                reader.dispose();
            }
        }
        catch (IoErrors.FileNotFoundException2 ex) {}
        return FileSystem.combine(home, defaultName);
    }
}
