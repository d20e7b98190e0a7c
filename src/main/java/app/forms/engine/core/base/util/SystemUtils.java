/*
 * Copies JVM system properties into public static fields and derives operating-system and
 * Java-version flags from them. The static initializer runs initProperties once at class load, and
 * calling it again re-reads every property and recomputes every flag. Each read goes through
 * getSystemProperty, so a property blocked by a security manager becomes null, and the prefix
 * helpers treat a null name or version as no match. getTempDirectory uses the Android flag to
 * choose between external storage and java.io.tmpdir.
 */
package app.forms.engine.core.base.util;

import java.io.File;
import java.lang.reflect.Method;

public final class SystemUtils {
    /**
     * None of these fields has an initializer, so the values written by the static block are not
     * reset by declaration order; each holds what the last initProperties run read or derived.
     */
    public static boolean isAix;
    public static boolean isAndroid;
    public static boolean isFreeBsd;
    public static boolean isHpUx;
    public static boolean isIrix;
    public static boolean isJava11;
    public static boolean isJava12;
    public static boolean isJava13;
    public static boolean isJava14;
    public static boolean isJava15;
    public static boolean isJava16;
    public static boolean isJava17;
    public static boolean isJava18;
    public static boolean isLinux;
    public static boolean isMacOs;
    public static boolean isMacOsX;
    public static boolean isNetBsd;
    public static boolean isOpenBsd;
    public static boolean isOs2;
    public static boolean isOs400;
    public static boolean isSolaris;
    public static boolean isSunOs;
    public static boolean isUnix;
    public static boolean isWindows;
    public static boolean isWindows2000;
    public static boolean isWindows2003;
    public static boolean isWindows2008;
    public static boolean isWindowsServer2008R2;
    public static boolean isWindowsServer2012;
    public static boolean isWindows95;
    public static boolean isWindows98;
    public static boolean isWindowsCe;
    public static boolean isWindowsMe;
    public static boolean isWindowsNt;
    public static boolean isWindowsVista;
    public static boolean isWindowsXp;
    public static boolean isWindows7;
    public static boolean isWindows8;
    public static boolean isWindows81;
    public static boolean isWindows10;
    public static String javaHome;
    public static String javaIoTmpDir;
    public static String javaPreferencesFactory;
    public static String javaSpecificationVersion;
    public static String javaVersion;
    public static String osArch;
    public static String osName;
    public static String osVersion;
    public static String userCountry;
    public static String userDir;
    public static String userHome;


    /**
     * Prefix match, so "1.1" also matches a string such as "1.10"; false when the property could
     * not be read.
     */
    private static boolean isJavaSpecVersion(String versionPrefix) {
        return javaSpecificationVersion != null && javaSpecificationVersion.startsWith(versionPrefix);
    }


    /**
     * Case-sensitive prefix test on os.name; a null name never matches.
     */
    private static boolean isOsNamePrefix(String prefix) {
        return osName != null && osName.startsWith(prefix);
    }


    /**
     * Both the name and the version must be readable and must match their prefixes.
     */
    private static boolean isOsNameAndVersion(String osNamePrefix, String osVersionPrefix) {
        return osName != null && osVersion != null &&
                osName.startsWith(osNamePrefix) && osVersion.startsWith(osVersionPrefix);
    }


    /**
     * Turns a SecurityException into null plus a warning on standard error; any other exception
     * still propagates.
     */
    private static String getSystemProperty(String property) {
        try {
            return System.getProperty(property);
        } catch (SecurityException ex) {
            System.err.println("Caught a SecurityException reading the system property '" + property +
                    "'; the SystemUtils property value will default to null.");
            return null;
        }
    }


    /**
     * On Android, asks android.os.Environment through reflection for external storage and prefers
     * a tmp subdirectory there, creating it if needed. Otherwise, or if any step throws, it
     * returns java.io.tmpdir.
     */
    public static File getTempDirectory() {
        if (isAndroid) {
            try {
                // Can throw a variety of reflection exceptions.
                Class c = Class.forName("android.os.Environment");
                Method m = c.getMethod("getExternalStorageDirectory");
                File base = (File) m.invoke(null);
                File temp = new File(base, "tmp");
                // mkdir returns false when tmp already exists, so an existing tmp subdirectory is
                // also reused; base is returned only when tmp is not a directory.
                if (temp.mkdir() || temp.isDirectory()) {
                    return temp;
                }
                return base;
            } catch (Exception e) {
                // Fall back to "normal" java.io.tmpdir-based directory.
            }
        }
        // The property is read fresh rather than from javaIoTmpDir, and a SecurityException here
        // is not caught as it is in getSystemProperty.
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static String fileEncoding;
    public static String fileSeparator;
    public static String javaLibraryPath;
    public static String javaRuntimeName;
    public static String javaRuntimeVersion;

    public static String javaSpecificationName;
    public static String javaSpecificationVendor;

    public static String javaVendor;
    public static String javaVendorUrl;

    public static String javaVmInfo;
    public static String javaVmName;
    public static String javaVmSpecificationName;
    public static String javaVmSpecificationVendor;
    public static String javaVmSpecificationVersion;
    public static String javaVmVendor;
    public static String javaVmVersion;
    public static String lineSeparator;
    public static String osPatchLevel;
    public static String pathSeparator;

    public static String userLanguage;
    public static String userName;
    public static String userTimezone;

    static {
        // Runs once when the class is first initialized, so every field is filled before any flag
        // is read.
        initProperties();
    }

    /**
     * Initialize the values.
     */
    public static void initProperties() {
        // Raw properties are read first, because every flag computed below is derived from them.
        fileEncoding = getSystemProperty("file.encoding");
        fileSeparator = getSystemProperty("file.separator");
        javaHome = getSystemProperty("java.home");
        javaIoTmpDir = getSystemProperty("java.io.tmpdir");
        javaLibraryPath = getSystemProperty("java.library.path");
        javaRuntimeName = getSystemProperty("java.runtime.name");
        javaRuntimeVersion = getSystemProperty("java.runtime.version");

        javaSpecificationName = getSystemProperty("java.specification.name");
        javaSpecificationVendor = getSystemProperty("java.specification.vendor");
        javaSpecificationVersion = getSystemProperty("java.specification.version");

        javaPreferencesFactory = getSystemProperty("java.util.prefs.PreferencesFactory");

        javaVendor = getSystemProperty("java.vendor");
        javaVendorUrl = getSystemProperty("java.vendor.url");
        javaVersion = getSystemProperty("java.version");

        javaVmInfo = getSystemProperty("java.vm.info");
        javaVmName = getSystemProperty("java.vm.name");
        javaVmSpecificationName = getSystemProperty("java.vm.specification.name");
        javaVmSpecificationVendor = getSystemProperty("java.vm.specification.vendor");
        javaVmSpecificationVersion = getSystemProperty("java.vm.specification.version");
        javaVmVendor = getSystemProperty("java.vm.vendor");
        javaVmVersion = getSystemProperty("java.vm.version");
        lineSeparator = getSystemProperty("line.separator");
        osArch = getSystemProperty("os.arch");
        osName = getSystemProperty("os.name");
        osVersion = getSystemProperty("os.version");
        osPatchLevel = getSystemProperty("sun.os.patch.level");
        pathSeparator = getSystemProperty("path.separator");
        // The inner read picks the key, user.country when it is set and user.region otherwise; the
        // value of that key is then read.
        userCountry = getSystemProperty(getSystemProperty("user.country") == null ? "user.region" : "user.country");
        userDir = getSystemProperty("user.dir");
        userHome = getSystemProperty("user.home");
        userLanguage = getSystemProperty("user.language");
        userName = getSystemProperty("user.name");
        userTimezone = getSystemProperty("user.timezone");

        // Prefix tests against java.specification.version; none of them matches a version without
        // a leading "1.", such as "11".
        isJava11 = isJavaSpecVersion("1.1");
        isJava12 = isJavaSpecVersion("1.2");
        isJava13 = isJavaSpecVersion("1.3");
        isJava14 = isJavaSpecVersion("1.4");
        isJava15 = isJavaSpecVersion("1.5");
        isJava16 = isJavaSpecVersion("1.6");
        isJava17 = isJavaSpecVersion("1.7");
        isJava18 = isJavaSpecVersion("1.8");

        isAix = isOsNamePrefix("AIX");
        isHpUx = isOsNamePrefix("HP-UX");
        isOs400 = isOsNamePrefix("OS/400");
        isIrix = isOsNamePrefix("Irix");
        isLinux = isOsNamePrefix("Linux") || isOsNamePrefix("LINUX");
        // "Mac" matches every name that starts with it, so isMacOs is also true whenever isMacOsX
        // is.
        isMacOs = isOsNamePrefix("Mac");
        isMacOsX = isOsNamePrefix("Mac OS X");

        isFreeBsd = isOsNamePrefix("FreeBSD");
        isOpenBsd = isOsNamePrefix("OpenBSD");
        isNetBsd = isOsNamePrefix("NetBSD");

        isOs2 = isOsNamePrefix("OS/2");
        isSolaris = isOsNamePrefix("Solaris");
        isSunOs = isOsNamePrefix("SunOS");
        // Must come after the individual flags it combines; two further Unix-like names are
        // matched directly.
        isUnix = isAix || isHpUx || isIrix || isLinux || isMacOsX || isSolaris ||
                isSunOs || isFreeBsd || isOpenBsd || isNetBsd || isOsNamePrefix("MPE/iX")
                || isOsNamePrefix("Digital Unix");
        // Needs isLinux already set and reads the vendor captured above.
        isAndroid = isLinux && javaVendor.equals("The Android Project");


        // Windows releases are told apart by os.version prefix, so isWindows2000 is true for any
        // name starting with "Windows" whose version starts with "5.0".
        isWindows = isOsNamePrefix("Windows");
        isWindows2000 = isOsNameAndVersion("Windows", "5.0");
        isWindows2003 = isOsNameAndVersion("Windows", "5.2");
        isWindows2008 = isOsNameAndVersion("Windows Server 2008", "6.0");
        isWindowsServer2008R2 = isOsNameAndVersion("Windows Server 2008 R2", "6.1");
        isWindowsServer2012 = isOsNameAndVersion("Windows Server 2012", "6.2");
        isWindows95 = isOsNameAndVersion("Windows 9", "4.0");
        isWindows98 = isOsNameAndVersion("Windows 9", "4.1");
        isWindowsCe = isOsNamePrefix("Windows CE");
        isWindowsMe = isOsNameAndVersion("Windows", "4.9");
        isWindowsNt = isOsNamePrefix("Windows NT");
        isWindowsXp = isOsNameAndVersion("Windows", "5.1");
        isWindowsVista = isOsNameAndVersion("Windows", "6.0");
        isWindows7 = isOsNameAndVersion("Windows", "6.1");
        isWindows8 = isOsNameAndVersion("Windows", "6.2");
        isWindows81 = isOsNameAndVersion("Windows", "6.3");
        // Version prefix "10" also matches a longer version such as "10.1", as every test here is
        // a prefix test.
        isWindows10 = isOsNameAndVersion("Windows", "10");
    }

}
