/*
 * Finds the font directories for the current platform and keeps them in a shared FontFolders
 * instance. getFontFolders maps the platform id to a fixed path, the locator's fonts directory, or
 * the Linux candidates that exist on disk. The constructor stores that result through
 * setFontFolders. setFontFolders swaps the folder array and flag under folderLock and drops any
 * listener.
 */
package app.core.lib.engine.fonts;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.core.internal.platform.system.io.DirectoryUtil;

import java.util.LinkedList;
import java.util.List;

public final class FontFolders extends FontSource
{
    /**
     * user.home is read once, when the class initializes.
     */
    private static final String[] FONT_FOLDERS = new String[]
    {
        // Linux font folders.
        "/usr/share/fonts",
        "/usr/local/share/fonts",
        "/usr/X11R6/lib/X11/fonts",
        System.getProperty("user.home") + "/.fonts" // User fonts.
    };

    /**
     * Returns a list of the applications known fonts folders.
     * @return A list of the applications known fonts folders.
     */
    public static String[] getFontFolders()
    {
        // Any id other than 0 to 3 ends in an exception.
        switch (app.forms.imaging.fonts.SystemFontLocator.platformId())
        {
            case 0:
                return new String[] { app.forms.imaging.fonts.SystemFontLocator.fontsDirectory() };
            case 1: // Linux
                List<String> folders = new LinkedList<String>();
                for(String fontFolder : FONT_FOLDERS)
                {
                    if (DirectoryUtil.directoryExists(fontFolder))
                    {
                        folders.add(fontFolder);
                    }
                }

                // When no candidate exists, a one-element array is returned instead of an empty
                // one.
                return folders.size() == 0 ? new String[] {""} : folders.toArray(new String[folders.size()]);
            case 2: // MacOS
                return new String[] {"/Library/Fonts"};
            case 3: // AS400
                return new String[] { "/QIBM/UserData/OS400/Fonts" };
            default:
                throw new InvalidOperationException("Unknown operating system.");
        }
    }

    /*
     * Returns the shared FontFolders instance.
     */

    private static final Object LOCK = new Object();
    /**
     * Created during class initialization; the null checks under LOCK in getInstance create one
     * only if this is ever null.
     */
    private static volatile FontFolders INSTANCE = new FontFolders();
    public static FontFolders getInstance() {
        if (INSTANCE != null) {
            return INSTANCE;
        }

        synchronized (LOCK) {
            if (INSTANCE != null) {
                return INSTANCE;
            }
            return INSTANCE = new FontFolders();
        }
    }

    private String[] folders;
    private FontFolderListener listener;
    private boolean customFolders;
    private final Object folderLock = new Object();

    /**
     * A BaseException while loading is swallowed, so folders can stay null after construction.
     */
    protected FontFolders()
    {
        try
        {
            loadFolders();
        }
        catch (BaseException e)
        {
        }
    }

    private void loadFolders()
    {
        // The platform defaults are stored with customFolders set to true.
        setFontFolders(getFontFolders(), true);
    }

    public final void setFontFolders(String[] fontFolders, boolean customFolders)
    {
        if (fontFolders == null)
        {
            throw new ArgumentNullException("fontsFolders");
        }

        synchronized (this.folderLock)
        {
            // The caller's array is stored by reference, not copied.
            this.folders = fontFolders;
            this.customFolders = customFolders;
            // Any listener is dropped whenever the folders are replaced.
            if (this.listener != null)
            {
                this.listener = null;
            }
        }
    }
}
