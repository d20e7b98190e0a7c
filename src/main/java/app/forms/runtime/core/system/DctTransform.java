/*
 * Reads the JVM's os.name and os.version system properties once, when the class initializes, and
 * turns the name into fixed boolean flags by exact or prefix comparison. Every flag is derived
 * from osLabel, so osLabel must stay declared above them, because static fields initialize in
 * textual order.
 */
package app.forms.runtime.core.system;

/**
 * What the JVM reports about the operating system it runs on (os.name, os.version), read once,
 * with one flag per system family and Windows release that OperatingSystem.detect tells apart.
 */
final class DctTransform {
    static final String osLabel = property("os.name");
    static final String osName = osLabel;
    static final String versionText = property("os.version");
    /** Service pack text: Java reports none. */
    static final String suffix = "";

    /**
     * This is a prefix test, so a Windows name that matches none of the exact comparisons below
     * still sets this flag.
     */
    static final boolean windows = osLabel.startsWith("Windows");
    static final boolean windows95 = osLabel.equals("Windows 95");
    static final boolean windows98 = osLabel.equals("Windows 98");
    static final boolean windowsMe = osLabel.equals("Windows Me");
    static final boolean windowsCe = osLabel.startsWith("Windows CE");
    static final boolean windowsNt = osLabel.equals("Windows NT");
    static final boolean windows2000 = osLabel.equals("Windows 2000");
    static final boolean windowsXp = osLabel.equals("Windows XP");
    static final boolean windowsVista = osLabel.equals("Windows Vista");
    static final boolean windows7 = osLabel.equals("Windows 7");
    static final boolean windows8 = osLabel.equals("Windows 8");
    static final boolean windows81 = osLabel.equals("Windows 8.1");
    static final boolean windowsServer2003 = osLabel.equals("Windows 2003");
    static final boolean windowsVistaAlt = osLabel.equals("Windows Server 2008");
    static final boolean windows7Alt = osLabel.equals("Windows Server 2008 R2");
    static final boolean windows8Alt = osLabel.equals("Windows Server 2012");
    static final boolean macOsX = osLabel.startsWith("Mac OS X");
    static final boolean macOs = osLabel.startsWith("Mac") && !macOsX;
    static final boolean os2 = osLabel.startsWith("OS/2");
    static final boolean ibmI = osLabel.equals("OS/400");
    /**
     * This is the fallback family. It is true for Mac OS X, since macOs excludes it, and for an
     * unset os.name, which reads as the empty string.
     */
    static final boolean unix = !windows && !macOs && !os2 && !ibmI;

    private DctTransform() {
    }

    /**
     * Turns an unset property into the empty string, so the startsWith and equals calls above
     * never see null.
     */
    private static String property(String name) {
        String value = System.getProperty(name);
        return value == null ? "" : value;
    }
}
