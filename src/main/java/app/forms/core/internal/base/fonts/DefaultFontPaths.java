/*
 * Supplies the directories to search for font files, chosen by the platform code from
 * PlatformDetector. Windows gets one fonts folder and macOS a fixed list of folders, while other
 * systems get the dir entries of fontconfig files. For those systems, readFontConfigPaths reads
 * each existing config file through readDirectoryList. When no entries are found, it falls back to
 * the fontDirs list, keeping only those that exist as directories. A single instance is shared
 * through getInstance, and setFontConfig is ignored.
 */
package app.forms.core.internal.base.fonts;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.port.system.core.io.Directory;
import app.forms.port.system.core.io.FileChecker;
import app.forms.port.system.core.io.FileSystem;
import lib.runtime.core.internal.compat.system.collections.Collation;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.collections.ResizableList;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * A default system font directory locator.
 */
public class DefaultFontPaths implements FontPathProvider {
	/**
	 * Creates a new instance of DefaultFontPaths class.
	 */
	private DefaultFontPaths() {
	}
	
	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static FontPathProvider sharedInstance;

	private static String[] readDirectoryList(String configFile) {
		ResizableList<String> list = new ResizableList<String>();
		DocumentImpl document = new DocumentImpl();
		// Reads the whole file as UTF-8 text and parses it; every node matched by the "dir"
		// selector adds its text content, in document order.
		document.parseString(new String(FileChecker.readBytes(configFile), StandardCharsets.UTF_8));

		Iterator iterator = document.compileSelector("dir").iterator();
		try {
			while (iterator.hasNext()) {
				String path = ((XmlNode) iterator.next()).getTextContent();
				// A leading "~/" stands for the user's home directory.
				if (StringUtils2.startsWith(path, "~")) {
					// Drops the first two characters and joins the rest to the user.home property,
					// e.g. "~/.fonts" becomes user.home combined with ".fonts".
					path = FileSystem.combine(System.getProperty("user.home"),
	                    StringUtils2.removeRange(path, 0, 2));
				}

				list.addItem(path);
			}
		} finally {
			// Releases the iterator when it holds disposable resources.
			if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
				((Disposable2) iterator).dispose();
			}
		}

		return list.toArray(new String[0]);
	}

	/**
	 * Gets a locator object from shared instance.
	 */
	public static FontPathProvider getInstance() {
		if (DefaultFontPaths.sharedInstance == null) {
			DefaultFontPaths.sharedInstance = new DefaultFontPaths();
		}

		return DefaultFontPaths.sharedInstance;
	}

	private static String getWindowsFontDir() {
		try {
			// Joins the WINDIR environment value with "Fonts"; if a SecurityException refuses
			// access, the single entry is StringUtils2.EMPTY.
			return FileSystem.combine(FolderLocator.getEnvValue("WINDIR"), "Fonts");
		} catch (SecurityException ex) {
			return StringUtils2.EMPTY;
		}
	}

	private String[] readFontConfigPaths()
	{
		String[] configFiles = {
			"/etc/fonts/fonts.conf",
			FileSystem.combine(System.getProperty("user.home"), ".fonts.conf"),
			FileSystem.combine(System.getProperty("user.home"), ".config/fontconfig/fonts.conf")
		};

        ResizableList<String> paths = new ResizableList<String>();

		// Entries from all existing files build up in order; a file that fails to read or parse is
		// logged and skipped, so the other files still count.
		for (String configFile : configFiles) {
			try {
				if (FileChecker.exists(configFile)) {
					paths.appendAll(DefaultFontPaths.readDirectoryList(configFile));
				}
			} catch (Exception ex) {
				Logger2.logMessage(StringUtils2.format("Error occurs on reading file: '{0}'.{1}",
					configFile, ex.getMessage()));
			}
		}

		// The fallback runs only when no file gave any entry, and each candidate is kept only if
		// it exists as a directory.
		if (paths.isEmpty()) {
			for (String fontDir : this.fontDirs) {
				try {
					if (Directory.isDirectory(fontDir)) {
						paths.addItem(fontDir);
					}
				} catch (Exception ex) {
					Logger2.logMessage(StringUtils2.format("Error occurs in FontsSubsystem.readFontConfigurationFiles.\r\nDirectory: {0}\r\nMessage: {1}",
						fontDir, ex.getMessage()));
				}
			}
		}

		return paths.toArray(new String[0]);
	}

	/**
	 * Fallback font directories used when no fontconfig file lists any.
	 */
	private String[] fontDirs =
	{
        "/usr/share/fonts",
        FileSystem.combine(System.getProperty("user.home"), ".fonts"),
        "/usr/local/share/fonts",
        "/usr/X11R6/lib/X11/fonts",
        "/usr/openwin/lib/X11/fonts",
        "/opt/kde3/share/fonts",
        "/usr/share/X11/fonts",
        "/run/current-system/sw/share/X11-fonts"
    };

	/**
	 * Does nothing; this locator uses no font configuration.
	 */
	@Override
	public final void setFontConfig(Collation config) {
	}

	/**
	 * Gets default font directories.
	 */
	@Override
	public final String[] getFontPaths() {
		switch (PlatformDetector.getPlatform()) {
			case 0: // Windows
				return new String[]{getWindowsFontDir()};

			case 1: // Linux and other Unix systems
				return readFontConfigPaths();

			case 2: // macOS
        return new String[]{
            FileSystem.combine(System.getProperty("user.home"), "Library/Fonts/"),
            "/Library/Fonts/",
            "/Network/Library/Fonts/",
            "/System/Library/Fonts/",
            "/System Folder/Fonts/"
        };
		}

		// Reached for any platform code other than 0, 1 or 2.
		throw new InvalidStateException("Unknown operating system.");
	}
}
