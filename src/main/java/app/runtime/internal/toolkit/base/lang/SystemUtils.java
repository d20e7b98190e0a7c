/*
 * Reads JVM system properties into public static fields once, at class load, then derives
 * Java-version and operating-system flags by prefix matching on the specification version, os.name
 * and os.version. All reads go through readProperty, which turns a SecurityException into null
 * after reporting it on Action.capturedErr. The prefix helpers treat a null property as false.
 * Order in loadSystemProperties matters: the strings are set before the flags, and combined flags
 * such as isUnix and isAndroid read flags set just above them.
 */
package app.runtime.internal.toolkit.base.lang;

import java.io.File;
import java.lang.reflect.Method;

public final class SystemUtils {
    /**
     * Each string is null when its property is unset or could not be read.
     */
    public static String fileEncoding;
    public static String fileSeparator;
    public static String javaHome;
    public static String javaIoTmpDir;
    public static String javaLibraryPath;
    public static String javaRuntimeName;
    public static String javaRuntimeVersion;
    public static String javaSpecName;
    public static String javaSpecVendor;
    public static String javaSpecVersion;
    public static String javaPrefsFactory;
    public static String javaVendor;
    public static String javaVendorUrl;
    public static String javaVersion;
    public static String javaVmInfo;
    public static String javaVmName;
    public static String javaVmSpecName;
    public static String javaVmSpecVendor;
    public static String javaVmSpecVersion;
    public static String javaVmVendor;
    public static String javaVmVersion;
    public static String lineSeparator;
    public static String osArch;
    public static String osName;
    public static String osVersion;
    public static String osPatchLevel;
    public static String pathSeparator;
    public static String userCountryOrRegion;
    public static String userDir;
    public static String userHome;
    public static String userLanguage;
    public static String userName;
    public static String userTimezone;
    /**
     * All flags stay false until loadSystemProperties has run.
     */
    public static boolean isAndroid;
    public static boolean isMac;
    public static boolean isMacOsX;
    public static boolean isJava11;
    public static boolean isJava12;
    public static boolean isJava13;
    public static boolean isJava14;
    public static boolean isJava15;
    public static boolean isJava16;
    public static boolean isJava17;
    public static boolean isJava18;
    public static boolean isAix;
    public static boolean isHpUx;
    public static boolean isIrix;
    public static boolean isLinux;
    public static boolean isOs400;
    public static boolean isFreeBsd;
    public static boolean isOpenBsd;
    public static boolean isNetBsd;
    public static boolean isOs2;
    public static boolean isSolaris;
    public static boolean isSunOs;
    public static boolean isUnix;
    public static boolean isWindows;
    public static boolean isWindows98;
    public static boolean isWindows95;
    public static boolean isWindowsNt;
    public static boolean isWindowsMe;
    public static boolean isWindowsCe;
    public static boolean isWindowsXp;
    public static boolean isWindowsVista;
    public static boolean isWindows7;
    public static boolean isWindows8;
    public static boolean isWindows81;
    public static boolean isWindowsServer2008;
    public static boolean isWindows2008R2;
    public static boolean isWindows2000;
    public static boolean isWindows2003;
    public static boolean isWindowsServer2012;

    static {
        // Any first use of the class fills every field; a SecurityException during a read also
        // makes the class load Action.
        loadSystemProperties();
    }

    /**
     * The result comes from a plain prefix test, so a spec version of "1.8" sets only isJava18,
     * and a version such as "11" matches none of the "1.x" prefixes.
     */
    private static boolean isJavaSpecPrefix(String javaSpecPrefix) {
        return javaSpecVersion != null && javaSpecVersion.startsWith(javaSpecPrefix);
    }

    /**
     * On Android this tries a tmp folder under external storage. Everywhere else, or on any
     * failure, it returns java.io.tmpdir, read fresh from the property rather than taken from the
     * javaIoTmpDir field.
     */
    public static File getTempDirectory() {
        if (isAndroid) {
            try {
                // The class is loaded by name, so no Android class is needed to compile this code;
                // the method is static, hence invoke(null).
                Class environment = Class.forName("android.os.Environment");
                Method method = environment.getMethod("getExternalStorageDirectory");
                File externalStorage = (File) method.invoke(null);
                File tmp = new File(externalStorage, "tmp");
                // mkdir returns false both when tmp already exists and when it cannot be created.
                // An existing tmp directory is reused; otherwise the external storage root is
                // returned.
                if (tmp.mkdir() || tmp.isDirectory())
                    return tmp;
                return externalStorage;
            } catch (Exception exception) {
                // A missing class or method, a failed call or an unexpected return type all land
                // here.
                return new File(System.getProperty("java.io.tmpdir"));
            }
        }

        return new File(System.getProperty("java.io.tmpdir"));
    }

    public static void loadSystemProperties() {
        fileEncoding = readProperty("file.encoding");
        fileSeparator = readProperty("file.separator");
        javaHome = readProperty("java.home");
        javaIoTmpDir = readProperty("java.io.tmpdir");
        javaLibraryPath = readProperty("java.library.path");
        javaRuntimeName = readProperty("java.runtime.name");
        javaRuntimeVersion = readProperty("java.runtime.version");
        javaSpecName = readProperty("java.specification.name");
        javaSpecVendor = readProperty("java.specification.vendor");
        javaSpecVersion = readProperty("java.specification.version");
        javaPrefsFactory = readProperty("java.util.prefs.PreferencesFactory");
        javaVendor = readProperty("java.vendor");
        javaVendorUrl = readProperty("java.vendor.url");
        javaVersion = readProperty("java.version");
        javaVmInfo = readProperty("java.vm.info");
        javaVmName = readProperty("java.vm.name");
        javaVmSpecName = readProperty("java.vm.specification.name");
        javaVmSpecVendor = readProperty("java.vm.specification.vendor");
        javaVmSpecVersion = readProperty("java.vm.specification.version");
        javaVmVendor = readProperty("java.vm.vendor");
        javaVmVersion = readProperty("java.vm.version");
        lineSeparator = readProperty("line.separator");
        osArch = readProperty("os.arch");
        osName = readProperty("os.name");
        osVersion = readProperty("os.version");
        osPatchLevel = readProperty("sun.os.patch.level");
        pathSeparator = readProperty("path.separator");
        String country = readProperty("user.country");
        // When user.country is unset the value comes from user.region; otherwise user.country is
        // read a second time.
        userCountryOrRegion = readProperty(country == null ? "user.region" : "user.country");
        userDir = readProperty("user.dir");
        userHome = readProperty("user.home");
        userLanguage = readProperty("user.language");
        userName = readProperty("user.name");
        userTimezone = readProperty("user.timezone");
        isJava11 = isJavaSpecPrefix("1.1");
        isJava12 = isJavaSpecPrefix("1.2");
        isJava13 = isJavaSpecPrefix("1.3");
        isJava14 = isJavaSpecPrefix("1.4");
        isJava15 = isJavaSpecPrefix("1.5");
        isJava16 = isJavaSpecPrefix("1.6");
        isJava17 = isJavaSpecPrefix("1.7");
        isJava18 = isJavaSpecPrefix("1.8");
        isAix = isOsNamePrefix("AIX");
        isHpUx = isOsNamePrefix("HP-UX");
        isOs400 = isOsNamePrefix("OS/400");
        isIrix = isOsNamePrefix("Irix");
        // Both spellings are accepted.
        isLinux = isOsNamePrefix("Linux") || isOsNamePrefix("LINUX");
        // "Mac" is a prefix of "Mac OS X", so isMac is also true whenever isMacOsX is.
        isMac = isOsNamePrefix("Mac");
        isMacOsX = isOsNamePrefix("Mac OS X");
        isFreeBsd = isOsNamePrefix("FreeBSD");
        isOpenBsd = isOsNamePrefix("OpenBSD");
        isNetBsd = isOsNamePrefix("NetBSD");
        isOs2 = isOsNamePrefix("OS/2");
        isSolaris = isOsNamePrefix("Solaris");
        isSunOs = isOsNamePrefix("SunOS");
        // Needs the individual flags computed above it; isMac alone does not count, only isMacOsX.
        isUnix = (isAix || isHpUx || isIrix || isLinux || isMacOsX || isSolaris || isSunOs || isFreeBsd || isOpenBsd || isNetBsd || isOsNamePrefix("MPE/iX") || (isOsNamePrefix("Digital Unix")));
        // Depends on isLinux being set just above.
        isAndroid = isLinux && javaVendor.equals("The Android Project");
        isWindows = isOsNamePrefix("Windows");
        // Both the name and the version must match as prefixes. For example, os.name "Windows
        // Server 2008" with os.version "6.0" sets isWindowsServer2008 and also isWindowsVista,
        // because "Windows" prefixes that name too.
        isWindows2000 = isWindowsVersion("Windows", "5.0");
        isWindows2003 = isWindowsVersion("Windows", "5.2");
        isWindowsServer2008 = isWindowsVersion("Windows Server 2008", "6.0");
        isWindows2008R2 = isWindowsVersion("Windows Server 2008 R2", "6.1");
        isWindowsServer2012 = isWindowsVersion("Windows Server 2012", "6.2");
        // The "Windows 9" prefix covers both 95 and 98, which are then told apart by version "4.0"
        // or "4.1".
        isWindows95 = isWindowsVersion("Windows 9", "4.0");
        isWindows98 = isWindowsVersion("Windows 9", "4.1");
        isWindowsCe = isOsNamePrefix("Windows CE");
        isWindowsMe = isWindowsVersion("Windows", "4.9");
        isWindowsNt = isOsNamePrefix("Windows NT");
        isWindowsXp = isWindowsVersion("Windows", "5.1");
        isWindowsVista = isWindowsVersion("Windows", "6.0");
        isWindows7 = isWindowsVersion("Windows", "6.1");
        isWindows8 = isWindowsVersion("Windows", "6.2");
        isWindows81 = isWindowsVersion("Windows", "6.3");
    }

    /**
     * Only a SecurityException is caught; an unset property simply returns null.
     */
    private static String readProperty(String property) {
        try {
            return System.getProperty(property);
        } catch (SecurityException exception) {
            // The message goes through Action's stop-sequence buffer into the debug log rather
            // than to the console, and it may stay buffered until that stream flushes.
            Action.capturedErr.println("Caught a SecurityException reading the system property '" + property + "'; the SystemUtils property value will default to null.");
            return null;
        }
    }

    /**
     * Null-checks come first, so a missing os.name or os.version gives false rather than throwing.
     */
    private static boolean isWindowsVersion(String osNamePrefix, String osVersionMatch) {
        return osName != null && osVersion != null && osName.startsWith(osNamePrefix) && osVersion.startsWith(osVersionMatch);
    }

    private static boolean isOsNamePrefix(String osNamePrefix) {
        return osName != null && osName.startsWith(osNamePrefix);
    }
}
