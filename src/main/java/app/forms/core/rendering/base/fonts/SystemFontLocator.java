/*
 * Lists font directories for the platform class that FontRegistry reports, and names Times New
 * Roman as the default font. The candidate Unix-style directory list is built once in a static
 * initializer, which also expands its home-relative entry.
 */
package app.forms.core.rendering.base.fonts;

final class SystemFontLocator implements FontLocator {
    private static final String[] fontDirs;

    static {
        String[] arrStrArr = new String[4];
        arrStrArr[0] = "/usr/share/fonts";
        arrStrArr[1] = "~/.fonts";
        arrStrArr[2] = "/usr/local/share/fonts";
        arrStrArr[3] = "/usr/X11R6/lib/X11/fonts";
        fontDirs = arrStrArr;
        // The expansion runs once at class load, so a later change to user.home or HOME has no
        // effect.
        fontDirs[1] = unTilde(fontDirs[1]);
    }

    private static String unTilde(String str) {
        if (!str.isEmpty() && str.charAt(0) == '~') {
            // user.home is tried first, and HOME only when user.home is null or empty; with
            // neither set, the path keeps its tilde. Example: "~/.fonts" with home "/home/u"
            // becomes "/home/u/.fonts".
            String tildeHome = System.getProperty("user.home");

            if (tildeHome == null || tildeHome.isEmpty()) {
                tildeHome = System.getenv("HOME");
                if (tildeHome == null || tildeHome.isEmpty()) return str;
            }

            return tildeHome + str.substring(1);
        }
        return str;
    }

    @Override
    public final String[] getFallbackPaths() {
        switch (app.forms.system.drawing.impl.util.FontRegistry.classifyFontStatus()) {
            case 0:
                return new String[]{app.forms.system.drawing.impl.util.FontRegistry.getWindowsFontDir()};
            case 1:
                app.forms.core.collections.ResizableList<String> resizableList = new app.forms.core.collections.ResizableList<>();
                for (String str : fontDirs) {
                    // Only candidates that exist as directories are kept; collectFontDirs may then
                    // add more to the same list.
                    if (app.forms.port.system.core.io.Directory.isDirectory(str)) {
                        resizableList.add(str);
                    }
                }
                app.forms.engine.internal.core.system.FontDirectoryCollector.collectFontDirs(fontDirs, resizableList);
                return resizableList.toArray(new String[0]);
            case 2:
                return new String[]{"/Library/Fonts"};
            default:
                throw new app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException("Unknown operating system.");
        }
    }

    @Override
    public final String getDefaultName() {
        return "Times New Roman";
    }
}
